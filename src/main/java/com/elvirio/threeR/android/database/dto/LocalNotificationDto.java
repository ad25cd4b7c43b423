/*
 * Extends TrashKindDto with two int reminder settings, so one object carries a trash kind's fields
 * plus its date_type and enable_flg.
 */
package com.elvirio.threeR.android.database.dto;

public class LocalNotificationDto extends TrashKindDto {

	private static final long serialVersionUID = -3384016557774536418L;

	/**
	 * リマインダー通知日種別 0:リマインダー無し 1:当日のみ 2:前日 3:当日・前日
	 */
	private int date_type;

	/**
	 * リマインダー機能有効無効フラグ 0:無効 1:有効
	 */
	private int enable_flg;

	public int getDate_type() {
		return date_type;
	}

	public void setDate_type(int date_type) {
		// Any int is stored; nothing limits it to the documented codes.
		this.date_type = date_type;
	}

	public int getEnable_flg() {
		return enable_flg;
	}

	public void setEnable_flg(int enable_flg) {
		this.enable_flg = enable_flg;
	}

}
