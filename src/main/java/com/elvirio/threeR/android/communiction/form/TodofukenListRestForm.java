package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * One prefecture code and name pair. The code is a String, so its characters are kept exactly as
 * given.
 */
public class TodofukenListRestForm implements Serializable {
	
	// 都道府県コード
	private String todofuken_code = null;
	
	// 都道府県名
	private String todofuken_name = null;

	private static final long serialVersionUID = -7345915662350384765L;

	/**
	 * @return the todofuken_code
	 */
	public String getTodofuken_code() {
		return todofuken_code;
	}

	/**
	 * @param todofuken_code the todofuken_code to set
	 */
	public void setTodofuken_code(String todofuken_code) {
		this.todofuken_code = todofuken_code;
	}

	/**
	 * @return the todofuken_name
	 */
	public String getTodofuken_name() {
		return todofuken_name;
	}

	/**
	 * @param todofuken_name the todofuken_name to set
	 */
	public void setTodofuken_name(String todofuken_name) {
		this.todofuken_name = todofuken_name;
	}
	
}
