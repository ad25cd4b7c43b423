package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TodofukenRestForm implements Serializable {
	// 都道府県リスト
	private List<TodofukenListRestForm> todofuken_info_array = new ArrayList<TodofukenListRestForm>();

	private static final long serialVersionUID = -1338409567943205857L;

	/**
	 * @return the todofuken_info_array
	 */
	public List<TodofukenListRestForm> getTodofuken_info_array() {
		// Returns the held list itself, starting as an empty ArrayList rather than null.
		return todofuken_info_array;
	}

	/**
	 * @param todofuken_info_array the todofuken_info_array to set
	 */
	public void setTodofuken_info_array(
			List<TodofukenListRestForm> todofuken_info_array) {
		this.todofuken_info_array = todofuken_info_array;
	}

}
