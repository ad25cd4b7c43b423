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
	 * @return the question
	 */
	public String getQuestion() {
		return question;
	}

	/**
	 * @return the answer
	 */
	public int getAnswer() {
		return answer;
	}

	/**
	 * @return the ans1
	 */
	public String getAns1() {
		return ans1;
	}

	/**
	 * @return the ans2
	 */
	public String getAns2() {
		return ans2;
	}

	/**
	 * @return the ans3
	 */
	public String getAns3() {
		return ans3;
	}

	/**
	 * @return the explanation
	 */
	public String getExplanation() {
		return explanation;
	}

}
