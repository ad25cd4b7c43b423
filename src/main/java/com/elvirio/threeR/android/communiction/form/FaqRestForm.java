/*
 * Serializable record for one FAQ: its id, how-to category id, FAQ category id, question text,
 * answer text and display order. Numeric fields default to 0 and strings to null, so an unset
 * question or answer reads as null, not as an empty string.
 */
package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * REST よくある質問画面
 *
 */
public class FaqRestForm implements Serializable {

    private static final long serialVersionUID = 4896760506059174353L;

    /** よくある質問ID */
    private long faq_id = 0L;

    /** 使い方カテゴリID */
    private long how_to_category_id = 0L;

    /** よくある質問カテゴリID */
    private long faq_category_id = 0L;

    /** 質問 */
    private String question = null;

    /** 回答 */
    private String answer = null;

    /** 表示順序 */
    private long display_order = 0L;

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

    /**
     * This is the only link from a question to its `FaqCategoryRestForm`, by equal
     * `faq_category_id` value; a question whose id matches no category is not rejected here.
     */
    public long getFaq_category_id() {
        return faq_category_id;
    }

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

    /**
     * Display order is a `long` compared as a number, so an entry with order 2 comes before one
     * with 10.
     */
    public long getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(long display_order) {
        this.display_order = display_order;
    }

}
