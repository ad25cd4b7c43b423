package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * クイズ1件。answer は正解の選択肢番号（1～3）。
 */
public class QuizListRestForm implements Serializable {

	// クイズID
	private long quiz_id = 0;
	// 問題文
	private String question;
	// 正解番号
	private int answer;
	// 選択肢1
	private String ans1;
	// 選択肢2
	private String ans2;
	// 選択肢3
	private String ans3;
	// 解説
	private String explanation;

	private static final long serialVersionUID = -8375401781902674751L;

	/**
	 * @return the quiz_id
	 */
	public long getQuiz_id() {
		return quiz_id;
	}

	/**
	 * @param quiz_id the quiz_id to set
	 */
	public void setQuiz_id(long quiz_id) {
		this.quiz_id = quiz_id;
	}

	/**
	 * @return the question
	 */
	public String getQuestion() {
		return question;
	}

	/**
	 * @param question the question to set
	 */
	public void setQuestion(String question) {
		this.question = question;
	}

	/**
	 * @return the answer
	 */
	public int getAnswer() {
		return answer;
	}

	/**
	 * @param answer the answer to set
	 */
	public void setAnswer(int answer) {
		this.answer = answer;
	}

	/**
	 * @return the ans1
	 */
	public String getAns1() {
		return ans1;
	}

	/**
	 * @param ans1 the ans1 to set
	 */
	public void setAns1(String ans1) {
		this.ans1 = ans1;
	}

	/**
	 * @return the ans2
	 */
	public String getAns2() {
		return ans2;
	}

	/**
	 * @param ans2 the ans2 to set
	 */
	public void setAns2(String ans2) {
		this.ans2 = ans2;
	}

	/**
	 * @return the ans3
	 */
	public String getAns3() {
		return ans3;
	}

	/**
	 * @param ans3 the ans3 to set
	 */
	public void setAns3(String ans3) {
		this.ans3 = ans3;
	}

	/**
	 * @return the explanation
	 */
	public String getExplanation() {
		return explanation;
	}

	/**
	 * @param explanation the explanation to set
	 */
	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

}
