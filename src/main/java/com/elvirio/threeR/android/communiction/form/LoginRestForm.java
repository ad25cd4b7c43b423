package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * Carries only the municipality id, as a String that stays null until set.
 */
public class LoginRestForm implements Serializable  {
	
	// 自治体ID
	private String jichitai_id = null;

	private static final long serialVersionUID = 9170719783345872138L;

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
	
}
