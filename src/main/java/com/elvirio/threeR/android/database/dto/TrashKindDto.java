package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

/**
 * Base class of LocalNotificationDto, so adding, removing or retyping a field here also changes
 * the serialized form of that subclass. trash_pattern is an opaque String stored as given.
 */
public class TrashKindDto implements Serializable {

	/**
	 * Changing this breaks deserialization of earlier TrashKindDto instances.
	 */
	private static final long serialVersionUID = -7516911230370370541L;

	/**
	 * 出し方種類ID
	 */
	private long trash_kind_id;

	/**
	 * 出し方種類名
	 */
	private String trash_kind_name;

	/**
	 * アイコン画像名
	 */
	private String icon_name;

	/**
	 * 排出パターン
	 */
	private String trash_pattern;

	/**
	 * 表示順
	 */
	private int display_order;

	/**
	 * @return trash_kind_id
	 */
	public long getTrash_kind_id() {
		return trash_kind_id;
	}

	/**
	 * @param trash_kind_id
	 *            セットする trash_kind_id
	 */
	public void setTrash_kind_id(long trash_kind_id) {
		this.trash_kind_id = trash_kind_id;
	}

	/**
	 * @return trash_kind_name
	 */
	public String getTrash_kind_name() {
		return trash_kind_name;
	}

	/**
	 * @param trash_kind_name
	 *            セットする trash_kind_name
	 */
	public void setTrash_kind_name(String trash_kind_name) {
		this.trash_kind_name = trash_kind_name;
	}

	/**
	 * @return icon_name
	 */
	public String getIcon_name() {
		return icon_name;
	}

	/**
	 * @param icon_name
	 *            セットする icon_name
	 */
	public void setIcon_name(String icon_name) {
		this.icon_name = icon_name;
	}

	/**
	 * @return trash_pattern
	 */
	public String getTrash_pattern() {
		return trash_pattern;
	}

	/**
	 * @param trash_pattern
	 *            セットする trash_pattern
	 */
	public void setTrash_pattern(String trash_pattern) {
		this.trash_pattern = trash_pattern;
	}

	/**
	 * @return display_order
	 */
	public long getDisplay_order() {
		// The field and setter use int but this returns long. The value widens with no loss, yet
		// passing it back to setDisplay_order needs a cast to int.
		return display_order;
	}

	/**
	 * @param display_order
	 *            セットする display_order
	 */
	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}

}
