/*
 * Carries one FAQ entry: a question and an answer tied to both a how_to_category_id and a
 * faq_category_id, plus a long display order; each accessor only reads or writes its own field.
 */
package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

public class FaqDto implements Serializable {
	/**
	 * Changing this value makes Java serialization reject FaqDto bytes written with the old value.
	 */
	private static final long serialVersionUID = 5379417272824523860L;
	/**
	 * FAQ ID
	 */
	private long faq_id = 0;

	/**
	 * How To カテゴリID
	 */
	private long how_to_category_id = 0;

	/**
	 * FAQカテゴリID
	 */
	private long faq_category_id = 0;

	/**
	 * 質問
	 */
	private String question = null;

	/**
	 * 回答
	 */
	private String answer = null;

	/**
	 * 表示順
	 */
	private long display_order = 0;

	/**
	 * Reads 0 unless setFaq_id was called, because the field starts at 0.
	 */
	public long getFaq_id() {
		return faq_id;
	}

	public void setFaq_id(long faq_id) {
		this.faq_id = faq_id;
	}

	public long getHow_to_category_id() {
		return how_to_category_id;
	}

	public void setHow_to_category_id(long how_to_category_id) {
		this.how_to_category_id = how_to_category_id;
	}

	public long getFaq_category_id() {
		return faq_category_id;
	}

	/**
	 * Nothing checks that this faq_category_id agrees with how_to_category_id; any pair is stored
	 * as given.
	 */
	public void setFaq_category_id(long faq_category_id) {
		this.faq_category_id = faq_category_id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public long getDisplay_order() {
		return display_order;
	}

	public void setDisplay_order(long display_order) {
		this.display_order = display_order;
	}
}
