package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One trash kind with its icon and its list of items. The list starts empty and is only null if a
 * caller sets null.
 */
public class TrashKindListRestForm implements Serializable {

	// 分別ID
	private long trash_kind_id = 0;
	// 分別名
	private String trash_kind_name = null;
	// アイコン画像名
	private String icon_image_name = null;
	// アイコン画像
	private String icon_image = null;
	// 表示順
	private String display_order;
	// 便利帳品目リスト
	private List<TrashKindBenrichoRestForm> trash_kind_benricho_array = new ArrayList<TrashKindBenrichoRestForm>();

	private static final long serialVersionUID = 7052774839911947823L;

	/**
	 * @return the trash_kind_id
	 */
	public long getTrash_kind_id() {
		return trash_kind_id;
	}

	/**
	 * @param trash_kind_id
	 *            the trash_kind_id to set
	 */
	public void setTrash_kind_id(long trash_kind_id) {
		this.trash_kind_id = trash_kind_id;
	}

	/**
	 * @return the trash_kind_name
	 */
	public String getTrash_kind_name() {
		return trash_kind_name;
	}

	/**
	 * @param trash_kind_name
	 *            the trash_kind_name to set
	 */
	public void setTrash_kind_name(String trash_kind_name) {
		this.trash_kind_name = trash_kind_name;
	}

	/**
	 * @return the icon_image_name
	 */
	public String getIcon_image_name() {
		return icon_image_name;
	}

	/**
	 * @param icon_image_name
	 *            the icon_image_name to set
	 */
	public void setIcon_image_name(String icon_image_name) {
		this.icon_image_name = icon_image_name;
	}

	/**
	 * @return the icon_image
	 */
	public String getIcon_image() {
		// icon_image and icon_image_name are set separately, and either can be null on its own.
		return icon_image;
	}

	/**
	 * @param icon_image
	 *            the icon_image to set
	 */
	public void setIcon_image(String icon_image) {
		this.icon_image = icon_image;
	}

	/**
	 * @return the display_order
	 */
	public String getDisplay_order() {
		// display_order is a String, so sorting by it compares text: "10" sorts before "9". Parse
		// it first to get numeric order.
		return display_order;
	}

	/**
	 * @param display_order
	 *            the display_order to set
	 */
	public void setDisplay_order(String display_order) {
		this.display_order = display_order;
	}

	/**
	 * @return the trash_kind_benricho_array
	 */
	public List<TrashKindBenrichoRestForm> getTrash_kind_benricho_array() {
		// Returns the stored list itself, so callers that add to it change this object.
		return trash_kind_benricho_array;
	}

	/**
	 * @param trash_kind_benricho_array
	 *            the trash_kind_benricho_array to set
	 */
	public void setTrash_kind_benricho_array(
			List<TrashKindBenrichoRestForm> trash_kind_benricho_array) {
		this.trash_kind_benricho_array = trash_kind_benricho_array;
	}

}
