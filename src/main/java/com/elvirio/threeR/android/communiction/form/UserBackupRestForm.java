package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * Holds a restore code and its limit time, both Strings and null until set. Nothing here parses
 * limit_datetime or checks whether it has passed.
 */
public class UserBackupRestForm implements Serializable {
	
	//復元コード
	private String restore_code = null;
	
	// 制限日時
	private String limit_datetime = null;
	
	private static final long serialVersionUID = 1577616696283964634L;

	/**
	 * @return the restore_code
	 */
	public String getRestore_code() {
		return restore_code;
	}

	/**
	 * @param restore_code the restore_code to set
	 */
	public void setRestore_code(String restore_code) {
		this.restore_code = restore_code;
	}

	/**
	 * @return the limit_datetime
	 */
	public String getLimit_datetime() {
		return limit_datetime;
	}

	/**
	 * @param limit_datetime the limit_datetime to set
	 */
	public void setLimit_datetime(String limit_datetime) {
		this.limit_datetime = limit_datetime;
	}
	
	
}
