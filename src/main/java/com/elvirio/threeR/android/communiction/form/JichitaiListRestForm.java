package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * One municipality id and name pair. The id is a String, not a number, so compare it with equals
 * rather than ==.
 */
public class JichitaiListRestForm implements Serializable {
	
	// 自治体ID
	private String jichitai_id = null;
	
	// 自治体名
	private String jichitai_name = null;

	private static final long serialVersionUID = -7345915662350384765L;

	/**
	 * @return the jichitai_id
	 */
	public String getJichitai_id() {
		return jichitai_id;
	}

	/**
	 * @param jichitai_id the jichitai_id to set
	 */
	public void setJichitai_id(String jichitai_id) {
		this.jichitai_id = jichitai_id;
	}

	/**
	 * @return the jichitai_name
	 */
	public String getJichitai_name() {
		return jichitai_name;
	}

	/**
	 * @param jichitai_name the jichitai_name to set
	 */
	public void setJichitai_name(String jichitai_name) {
		this.jichitai_name = jichitai_name;
	}
	
}
