/*
 * Serializable holder for a user's quiz answer counts: a consecutive-correct streak, overall
 * answered and correct totals, and today's answered and correct totals. Every count starts at 0
 * and is read and written through plain getters and setters.
 */
package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * ユーザーのクイズ回答状況
 *
 */
public class UserQuizRestForm implements Serializable {
	/**
	 * The serialVersionUID is fixed, so serialized instances stay readable as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = -4383794283563689835L;

	// 連続回答正解数
	private int quiz_continuous_correct_count = 0;

	// 回答総数
	private int answer_count = 0;

	// 正解総数
	private int correct_count = 0;

	// 今日の回答数
	private int today_answer_count = 0;

	// 今日の正解数
	private int today_correct_count = 0;

	public int getQuiz_continuous_correct_count() {
		return quiz_continuous_correct_count;
	}

	public void setQuiz_continuous_correct_count(int quiz_continuous_correct_count) {
		this.quiz_continuous_correct_count = quiz_continuous_correct_count;
	}

	public int getAnswer_count() {
		return answer_count;
	}

	public void setAnswer_count(int answer_count) {
		this.answer_count = answer_count;
	}

	public int getCorrect_count() {
		return correct_count;
	}

	public void setCorrect_count(int correct_count) {
		this.correct_count = correct_count;
	}

	public int getToday_answer_count() {
		return today_answer_count;
	}

	public void setToday_answer_count(int today_answer_count) {
		this.today_answer_count = today_answer_count;
	}

	public int getToday_correct_count() {
		return today_correct_count;
	}

	public void setToday_correct_count(int today_correct_count) {
		this.today_correct_count = today_correct_count;
	}
}
