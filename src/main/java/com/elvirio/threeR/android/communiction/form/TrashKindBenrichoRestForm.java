package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * One item listed under a trash kind in TrashKindListRestForm. The id defaults to 0 and the name
 * to null until set.
 */
public class TrashKindBenrichoRestForm implements Serializable {
	
	// 便利帳品目ID
	private long benricho_id = 0;
	// 便利帳品目名
	private String benricho_name = null;
	
	private static final long serialVersionUID = -4810549185921306290L;
	
	/**
	 * @return the benricho_id
	 */
	public long getBenricho_id() {
		return benricho_id;
	}
	/**
	 * @param benricho_id the benricho_id to set
	 */
	public void setBenricho_id(long benricho_id) {
		this.benricho_id = benricho_id;
	}
	/**
	 * @return the benricho_name
	 */
	public String getBenricho_name() {
		return benricho_name;
	}
	/**
	 * @param benricho_name the benricho_name to set
	 */
	public void setBenricho_name(String benricho_name) {
		this.benricho_name = benricho_name;
	}
	
	
}
