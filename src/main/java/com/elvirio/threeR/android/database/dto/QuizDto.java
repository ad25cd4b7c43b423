package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

/**
 * クイズ情報。correct_answer は正解の選択肢番号（1～3）。
 */
public class QuizDto implements Serializable {

	private static final long serialVersionUID = -1402654442889429672L;

	/**
	 * クイズID
	 */
	private long quiz_id;

	/**
	 * 問題文
	 */
	private String question;

	/**
	 * 正解番号
	 */
	private int correct_answer;

	/**
	 * 選択肢1
	 */
	private String choices_1;

	/**
	 * 選択肢2
	 */
	private String choices_2;

	/**
	 * 選択肢3
	 */
	private String choices_3;

	/**
	 * 解説
	 */
	private String explanation;

	/**
	 * @return quiz_id
	 */
	public long getQuiz_id() {
		return quiz_id;
	}

	/**
	 * @param quiz_id
	 *            セットする quiz_id
	 */
	public void setQuiz_id(long quiz_id) {
		this.quiz_id = quiz_id;
	}

	/**
	 * @return question
	 */
	public String getQuestion() {
		return question;
	}

	/**
	 * @param question
	 *            セットする question
	 */
	public void setQuestion(String question) {
		this.question = question;
	}

	/**
	 * @return correct_answer
	 */
	public int getCorrect_answer() {
		return correct_answer;
	}

	/**
	 * @param correct_answer
	 *            セットする correct_answer
	 */
	public void setCorrect_answer(int correct_answer) {
		this.correct_answer = correct_answer;
	}

	/**
	 * @return choices_1
	 */
	public String getChoices_1() {
		return choices_1;
	}

	/**
	 * @param choices_1
	 *            セットする choices_1
	 */
	public void setChoices_1(String choices_1) {
		this.choices_1 = choices_1;
	}

	/**
	 * @return choices_2
	 */
	public String getChoices_2() {
		return choices_2;
	}

	/**
	 * @param choices_2
	 *            セットする choices_2
	 */
	public void setChoices_2(String choices_2) {
		this.choices_2 = choices_2;
	}

	/**
	 * @return choices_3
	 */
	public String getChoices_3() {
		return choices_3;
	}

	/**
	 * @param choices_3
	 *            セットする choices_3
	 */
	public void setChoices_3(String choices_3) {
		this.choices_3 = choices_3;
	}

	/**
	 * @return explanation
	 */
	public String getExplanation() {
		return explanation;
	}

	/**
	 * @param explanation
	 *            セットする explanation
	 */
	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

}
