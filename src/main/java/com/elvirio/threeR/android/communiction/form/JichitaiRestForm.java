/*
 * Wraps a list of JichitaiListRestForm entries as one serializable object, reached through a
 * getter and setter.
 */
package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JichitaiRestForm implements Serializable {
	
	// 自治体リスト
	private List<JichitaiListRestForm> jichitai_info_array = new ArrayList<JichitaiListRestForm>();

	private static final long serialVersionUID = -7345915662350384765L;

	/**
	 * @return the jichitai_info_array
	 */
	public List<JichitaiListRestForm> getJichitai_info_array() {
		// Returns the held list itself, not a copy, so caller changes show up here.
		return jichitai_info_array;
	}

	/**
	 * @param jichitai_info_array the jichitai_info_array to set
	 */
	public void setJichitai_info_array(List<JichitaiListRestForm> jichitai_info_array) {
		this.jichitai_info_array = jichitai_info_array;
	}
	
}
