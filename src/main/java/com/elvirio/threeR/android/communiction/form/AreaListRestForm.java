package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * エリア1件。area_id が空の場合は下の階層がある。
 */
public class AreaListRestForm implements Serializable {

	// エリアID
	private String area_id;
	// エリア名
	private String area_name;
	// エリア注意書き
	private String note;

	private static final long serialVersionUID = -4372627801677899121L;

	/**
	 * @return the area_id
	 */
	public String getArea_id() {
		return area_id;
	}

	/**
	 * @return the area_name
	 */
	public String getArea_name() {
		return area_name;
	}

	/**
	 * @return the note
	 */
	public String getNote() {
		return note;
	}

}
