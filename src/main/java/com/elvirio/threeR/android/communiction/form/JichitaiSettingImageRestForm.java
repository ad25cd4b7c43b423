package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * REST 自治体設定画像。image は Base64 の画像データ。
 */
public class JichitaiSettingImageRestForm implements Serializable {

	// 画像
	private String image;

	private static final long serialVersionUID = 8144335228589602396L;

	/**
	 * @return the image
	 */
	public String getImage() {
		return image;
	}

}
