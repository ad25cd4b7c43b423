/*
 * Carries the user ID from a registration response and offers only a getter, with no setter or
 * constructor for user_id.
 */
package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * REST ユーザ登録結果
 */
public class UserRestForm implements Serializable {

	// ユーザID
	private String user_id;

	private static final long serialVersionUID = 1796961762776625668L;

	/**
	 * @return the user_id
	 */
	public String getUser_id() {
		return user_id;
	}

}
