/*
 * Holds one settings record as a serializable value object: display-name strings for each feature,
 * image file name strings for the top screen, trash mail strings, and int flag fields such as
 * list_map_flag, chatbot_public_flag and the *_use_kbn values. Each getter returns its field and
 * each setter stores its argument with no conversion, range check or null check. String fields
 * read as null and int fields as 0 until their setters run, so a freshly built object reports
 * every flag as 0.
 */
package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

/**
 * Serializable is used only as a marker; every field is a String or an int, so default
 * serialization covers all of them without custom hooks.
 */
public class JichitaiSettingDto implements Serializable {
	/**
	 * Adding fields later keeps old serialized forms readable under this same value, with the new
	 * fields taking their defaults; changing the value itself makes those forms fail to load.
	 */
	private static final long serialVersionUID = 5959386776018195061L;

	/**
	 * TOP画面:地方公共団体名称
	 */
	private String jichitai_name;

	/**
	 * TOP画面:ロゴ画像
	 */
	private String logo_image_name;

	/**
	 * TOP画面:AR画像(エントランス)
	 */
	private String character_image_name1;

	/**
	 * TOP画面:AR画像(選択後画面)
	 */
	private String character_image_name2;

	/**
	 * TOP画面:ボタン画像
	 */
	private String character_image_name3;

	/**
	 * TOP画面:背景
	 */
	private String background_image_name;

	/**
	 * 名称:3Rチャットボット
	 */
	private String chatbot_name;

	/**
	 * 名称:3Rナレッジクイズ
	 */
	private String quiz_name;

	/**
	 * 名称:便利帳
	 */
	private String benricho_name;

	/**
	 * 名称:分別帳
	 */
	private String bunbetsucho_name;

	/**
	 * 名称:3R学習カレンダー
	 */
	private String calendar_name;

	/**
	 * 名称:お知らせ
	 */
	private String information_name;

	/**
	 * 名称:Q＆A
	 */
	private String faq_name;

	/**
	 * リストマップフラグ
	 */
	private int list_map_flag;

	/**
	 * トラッシュメールの利用区分
	 */
	private int trash_mail_use_flag;

	/**
	 * トラッシュメールの表示名称
	 */
	private String trash_mail_name;

	/**
	 * トラッシュメールの本文上
	 */
	private String trash_mail_text_top;

	/**
	 * トラッシュメールの本文下
	 */
	private String trash_mail_text_bottom;

	/**
	 * トラッシュメール送信先アドレス
	 */
	private String trash_mail_address;

	/**
	 * チャットボット公開フラグ
	 */
	private int chatbot_public_flag;

	/**
	 * お知らせ利用フラグ
	 */
	private int information_use_kbn;

	/**
	 * 便利帳利用フラグ
	 */
	private int benricho_use_kbn;

	/**
	 * 分別帳利用フラグ
	 */
	private int bunbetsucho_use_kbn;

	/**
	 * カレンダー利用フラグ
	 */
	private int calendar_use_kbn;

	/**
	 * 区域へのお問い合わせ先利用フラグ
	 */
	private int contact_use_kbn;

	/**
	 * 3Rナレッジクイズ利用フラグ
	 */
	private int quiz_use_kbn;

	/**
	 * FAQ利用フラグ
	 */
	private int faq_use_kbn;

	/**
	 * チャットボット単独利用フラグ
	 */
	private int chat_only_use_kbn;

	/**
	 * 地方公共団体名称
	 */
	public String getJichitai_name() {
		// Returns null when setJichitai_name was never called, since String fields start as null.
		return jichitai_name;
	}

	/**
	 * 地方公共団体名称
	 */
	public void setJichitai_name(String jichitai_name) {
		// Keeps the reference as passed, so an empty string or null is stored unchanged.
		this.jichitai_name = jichitai_name;
	}

	/**
	 * ロゴ画像
	 */
	public String getLogo_image_name() {
		// Only the stored file name string comes back; no path is built and no image is loaded
		// here.
		return logo_image_name;
	}

	/**
	 * ロゴ画像
	 */
	public void setLogo_image_name(String logo_image_name) {
		this.logo_image_name = logo_image_name;
	}

	/**
	 * AR画像(エントランス)
	 */
	public String getCharacter_image_name1() {
		return character_image_name1;
	}

	/**
	 * AR画像(エントランス)
	 */
	public void setCharacter_image_name1(String character_image_name1) {
		// The three character image names are separate fields, so setting one leaves the other two
		// untouched.
		this.character_image_name1 = character_image_name1;
	}

	/**
	 * AR画像(選択後画面)
	 */
	public String getCharacter_image_name2() {
		return character_image_name2;
	}

	/**
	 * AR画像(選択後画面)
	 */
	public void setCharacter_image_name2(String character_image_name2) {
		this.character_image_name2 = character_image_name2;
	}

	/**
	 * ボタン画像
	 */
	public String getCharacter_image_name3() {
		return character_image_name3;
	}

	/**
	 * ボタン画像
	 */
	public void setCharacter_image_name3(String character_image_name3) {
		this.character_image_name3 = character_image_name3;
	}

	/**
	 * 背景画像
	 */
	public String getBackground_image_name() {
		return background_image_name;
	}

	/**
	 * 背景画像
	 */
	public void setBackground_image_name(String background_image_name) {
		this.background_image_name = background_image_name;
	}

	/**
	 * 名称:お知らせ
	 */
	public String getInformation_name() {
		// These accessors come before the chatbot ones, an order unlike the field declarations;
		// method order has no effect on behaviour.
		return information_name;
	}

	/**
	 * 名称:お知らせ
	 */
	public void setInformation_name(String information_name) {
		this.information_name = information_name;
	}

	/**
	 * 名称:3Rチャットボット
	 */
	public String getChatbot_name() {
		return chatbot_name;
	}

	/**
	 * 名称:3Rチャットボット
	 */
	public void setChatbot_name(String chatbot_name) {
		this.chatbot_name = chatbot_name;
	}

	/**
	 * 名称:便利帳
	 */
	public String getBenricho_name() {
		return benricho_name;
	}

	/**
	 * 名称:便利帳
	 */
	public void setBenricho_name(String benricho_name) {
		this.benricho_name = benricho_name;
	}

	/**
	 * 名称:分別帳
	 */
	public String getBunbetsucho_name() {
		return bunbetsucho_name;
	}

	/**
	 * 名称:分別帳
	 */
	public void setBunbetsucho_name(String bunbetsucho_name) {
		this.bunbetsucho_name = bunbetsucho_name;
	}

	/**
	 * 名称:3R学習カレンダー
	 */
	public String getCalendar_name() {
		return calendar_name;
	}

	/**
	 * 名称:3R学習カレンダー
	 */
	public void setCalendar_name(String calendar_name) {
		this.calendar_name = calendar_name;
	}

	/**
	 * 名称:3Rナレッジクイズ
	 */
	public String getQuiz_name() {
		return quiz_name;
	}

	/**
	 * 名称:3Rナレッジクイズ
	 */
	public void setQuiz_name(String quiz_name) {
		this.quiz_name = quiz_name;
	}

	/**
	 * 名称:Q＆A
	 */
	public String getFaq_name() {
		return faq_name;
	}

	/**
	 * 名称:Q＆A
	 */
	public void setFaq_name(String faq_name) {
		// Replacing the name keeps no earlier value; only the last string set is held.
		this.faq_name = faq_name;
	}

	/**
	 * トラッシュメールの利用区分
	 */
	public int getTrash_mail_use_flag() {
		return trash_mail_use_flag;
	}

	/**
	 * トラッシュメールの利用区分
	 */
	public void setTrash_mail_use_flag(int trash_mail_use_flag) {
		// Any int is kept; no check limits this flag to particular values.
		this.trash_mail_use_flag = trash_mail_use_flag;
	}

	/**
	 * トラッシュメールの表示名称
	 */
	public String getTrash_mail_name() {
		return trash_mail_name;
	}

	/**
	 * トラッシュメールの表示名称
	 */
	public void setTrash_mail_name(String trash_mail_name) {
		this.trash_mail_name = trash_mail_name;
	}

	/**
	 * トラッシュメールの本文上
	 */
	public String getTrash_mail_text_top() {
		return trash_mail_text_top;
	}

	/**
	 * トラッシュメールの本文上
	 */
	public void setTrash_mail_text_top(String trash_mail_text_top) {
		// The top and bottom texts are stored apart, and this class never joins them.
		this.trash_mail_text_top = trash_mail_text_top;
	}

	/**
	 * トラッシュメールの本文下
	 */
	public String getTrash_mail_text_bottom() {
		return trash_mail_text_bottom;
	}

	/**
	 * トラッシュメールの本文下
	 */
	public void setTrash_mail_text_bottom(String trash_mail_text_bottom) {
		this.trash_mail_text_bottom = trash_mail_text_bottom;
	}

	/**
	 * トラッシュメール送信先アドレス
	 */
	public String getTrash_mail_address() {
		return trash_mail_address;
	}

	/**
	 * トラッシュメール送信先アドレス
	 */
	public void setTrash_mail_address(String trash_mail_address) {
		// The address string is stored as given, with no format check.
		this.trash_mail_address = trash_mail_address;
	}

	/**
	 * リストマップフラグ
	 */
	public int getList_map_flag() {
		// Reads 0 until setList_map_flag is called, as int fields default to 0.
		return list_map_flag;
	}

	/**
	 * リストマップフラグ
	 */
	public void setList_map_flag(int list_map_flag) {
		this.list_map_flag = list_map_flag;
	}

	/**
	 * チャットボット公開フラグ
	 */
	public int getChatbot_public_flag() {
		return chatbot_public_flag;
	}

	/**
	 * チャットボット公開フラグ
	 */
	public void setChatbot_public_flag(int chatbot_public_flag) {
		// Stored independently of chat_only_use_kbn; setting one flag does not change the other.
		this.chatbot_public_flag = chatbot_public_flag;
	}

	/**
	 * お知らせ利用フラグ
	 */
	public int getInformation_use_kbn() {
		// Like the other *_use_kbn getters, this returns the raw int with no conversion to a
		// boolean.
		return information_use_kbn;
	}

	/**
	 * お知らせ利用フラグ
	 */
	public void setInformation_use_kbn(int information_use_kbn) {
		this.information_use_kbn = information_use_kbn;
	}

	/**
	 * 便利帳利用フラグ
	 */
	public int getBenricho_use_kbn() {
		return benricho_use_kbn;
	}

	/**
	 * 便利帳利用フラグ
	 */
	public void setBenricho_use_kbn(int benricho_use_kbn) {
		this.benricho_use_kbn = benricho_use_kbn;
	}

	/**
	 * 分別帳利用フラグ
	 */
	public int getBunbetsucho_use_kbn() {
		return bunbetsucho_use_kbn;
	}

	/**
	 * 分別帳利用フラグ
	 */
	public void setBunbetsucho_use_kbn(int bunbetsucho_use_kbn) {
		this.bunbetsucho_use_kbn = bunbetsucho_use_kbn;
	}

	/**
	 * カレンダー利用フラグ
	 */
	public int getCalendar_use_kbn() {
		return calendar_use_kbn;
	}

	/**
	 * カレンダー利用フラグ
	 */
	public void setCalendar_use_kbn(int calendar_use_kbn) {
		// Each use flag has its own setter, so switching several takes one call per flag.
		this.calendar_use_kbn = calendar_use_kbn;
	}

	/**
	 * 区域へのお問い合わせ先利用フラグ
	 */
	public int getContact_use_kbn() {
		return contact_use_kbn;
	}

	/**
	 * 区域へのお問い合わせ先利用フラグ
	 */
	public void setContact_use_kbn(int contact_use_kbn) {
		this.contact_use_kbn = contact_use_kbn;
	}

	/**
	 * 3Rナレッジクイズ利用フラグ
	 */
	public int getQuiz_use_kbn() {
		return quiz_use_kbn;
	}

	/**
	 * 3Rナレッジクイズ利用フラグ
	 */
	public void setQuiz_use_kbn(int quiz_use_kbn) {
		this.quiz_use_kbn = quiz_use_kbn;
	}

	/**
	 * FAQ利用フラグ
	 */
	public int getFaq_use_kbn() {
		// Whatever int was last set comes back exactly, negative values included.
		return faq_use_kbn;
	}

	/**
	 * FAQ利用フラグ
	 */
	public void setFaq_use_kbn(int faq_use_kbn) {
		this.faq_use_kbn = faq_use_kbn;
	}

	/**
	 * チャットボット単独利用フラグ
	 */
	public int getChat_only_use_kbn() {
		return chat_only_use_kbn;
	}

	/**
	 * チャットボット単独利用フラグ
	 */
	public void setChat_only_use_kbn(int chat_only_use_kbn) {
		// Like every other accessor in this class, this touches only its own field and has no
		// other effect.
		this.chat_only_use_kbn = chat_only_use_kbn;
	}

}
