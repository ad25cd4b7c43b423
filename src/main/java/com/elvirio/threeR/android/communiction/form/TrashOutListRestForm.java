package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ごみ出し期間1件と、その期間の出し方パターンのリスト。日付は "yyyy/MM/dd" 形式。
 */
public class TrashOutListRestForm implements Serializable {

	// ごみ出し期間ID
	private long trash_out_term_id = 0;
	// 適用開始日
	private String start_date;
	// 適用終了日
	private String end_date;
	// 出し方パターンリスト
	private List<TrashOutPatternListRestForm> trashout_pattern_array = new ArrayList<TrashOutPatternListRestForm>();

	private static final long serialVersionUID = 2785594934908226851L;

	/**
	 * @return the trash_out_term_id
	 */
	public long getTrash_out_term_id() {
		return trash_out_term_id;
	}

	/**
	 * @return the start_date
	 */
	public String getStart_date() {
		return start_date;
	}

	/**
	 * @return the end_date
	 */
	public String getEnd_date() {
		return end_date;
	}

	/**
	 * @return the trashout_pattern_array
	 */
	public List<TrashOutPatternListRestForm> getTrashout_pattern_array() {
		return trashout_pattern_array;
	}

}
