package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * Display settings for one municipality. Each feature has a display label (*_name) and a usage
 * value (*_use_kbn), and the trash mail feature has its own flag and texts. Text fields default to
 * null and all int flags and kbn values default to 0, so an object with nothing set reads as every
 * feature at 0 and every label null. Each image comes as a pair of an *_image_name field and the
 * matching *_image field. They are set separately, and nothing here keeps them in step.
 */
public class JichitaiSettingRestForm implements Serializable {
	
    // 自治体名
    private String jichitai_name = null;
    
    // ロゴ画像名
    private String logo_image_name = null;
    
    // ロゴ画像
    private String logo_image = null;
    
    // キャラクター画像名1
    private String character_image_name1 = null;
    
    // キャラクター画像名2
    private String character_image_name2 = null;
    
    // キャラクター画像名3
    private String character_image_name3 = null;
    
    // キャラクター画像1
    private String character_image1 = null;
    
    // キャラクター画像2
    private String character_image2 = null;
    
    // キャラクター画像3
    private String character_image3 = null;
    
    // 背景画像名
    private String background_image_name = null;
    
    // 背景画像
    private String background_image = null;

    // 名称：インフォメーション
    private String information_name = null;

    // 名称：チャットボット
    private String chatbot_name = null;

    // 名称：ごみの便利帳
    private String benricho_name = null;

    // 名称：分別帳
    private String bunbetsucho_name = null;

    // 名称：カレンダー
    private String calendar_name = null;

    // 名称：クイズ
    private String quiz_name = null;

    // 名称：Q&A
    private String faq_name = null;

    // ごみ出し失敗通知使用フラグ
    private int trash_mail_use_flag = 0;

    // ごみ出し失敗通知名称
    private String trash_mail_name = null;

    // ごみ出し失敗通知タイトル上
    private String trash_mail_text_top = null;

    // ごみ出し失敗通知タイトル下
    private String trash_mail_text_bottom = null;

    // ごみ出し失敗通知メールアドレス
    private String trash_mail_address = null;

    // 一覧表示/地図表示フラグ
    private int list_map_flag = 0;

    // チャットボット公開フラグ
    private int chatbot_public_flag = 0;
    
	// インフォメーション利用区分
	private int information_use_kbn = 0;
	
	// ごみの便利帳利用区分
	private int benricho_use_kbn = 0;
	
	// 分別帳利用区分
	private int bunbetsucho_use_kbn = 0;
	
	// カレンダー利用区分
    private int calendar_use_kbn = 0;
    
    // 問い合わせ利用区分
    private int contact_use_kbn = 0;
    
    // クイズ利用区分
    private int quiz_use_kbn = 0;

    // Q&A利用区分
    private int faq_use_kbn = 0;

    // チャットボットのみ利用区分
    private int chat_only_use_kbn = 0;

	/**
	 * Keep this value fixed. A different serialVersionUID makes Java deserialization reject
	 * instances written with the old one.
	 */
	private static final long serialVersionUID = -4144411076653600809L;

	/**
	 * @return the jichitai_name
	 */
	public String getJichitai_name() {
		return jichitai_name;
	}

	/**
	 * @param jichitai_name the jichitai_name to set
	 */
	public void setJichitai_name(String jichitai_name) {
		this.jichitai_name = jichitai_name;
	}

	/**
	 * @return the logo_image_name
	 */
	public String getLogo_image_name() {
		return logo_image_name;
	}

	/**
	 * @param logo_image_name the logo_image_name to set
	 */
	public void setLogo_image_name(String logo_image_name) {
		this.logo_image_name = logo_image_name;
	}

	/**
	 * @return the logo_image
	 */
	public String getLogo_image() {
		// Holds whatever string was set. This class neither reads nor checks its content, and it
		// is independent of logo_image_name.
		return logo_image;
	}

	/**
	 * @param logo_image the logo_image to set
	 */
	public void setLogo_image(String logo_image) {
		this.logo_image = logo_image;
	}

	/**
	 * @return the character_image_name1
	 */
	public String getCharacter_image_name1() {
		// Slots 1 to 3 of character_image_name* line up with character_image1 to 3, so changing
		// one slot means setting the matching image as well.
		return character_image_name1;
	}

	/**
	 * @param character_image_name1 the character_image_name1 to set
	 */
	public void setCharacter_image_name1(String character_image_name1) {
		this.character_image_name1 = character_image_name1;
	}

	/**
	 * @return the character_image_name2
	 */
	public String getCharacter_image_name2() {
		return character_image_name2;
	}

	/**
	 * @param character_image_name2 the character_image_name2 to set
	 */
	public void setCharacter_image_name2(String character_image_name2) {
		this.character_image_name2 = character_image_name2;
	}

	/**
	 * @return the character_image_name3
	 */
	public String getCharacter_image_name3() {
		return character_image_name3;
	}

	/**
	 * @param character_image_name3 the character_image_name3 to set
	 */
	public void setCharacter_image_name3(String character_image_name3) {
		this.character_image_name3 = character_image_name3;
	}

	/**
	 * @return the character_image1
	 */
	public String getCharacter_image1() {
		// Null unless set, even when character_image_name1 is set.
		return character_image1;
	}

	/**
	 * @param character_image1 the character_image1 to set
	 */
	public void setCharacter_image1(String character_image1) {
		this.character_image1 = character_image1;
	}

	/**
	 * @return the character_image2
	 */
	public String getCharacter_image2() {
		return character_image2;
	}

	/**
	 * @param character_image2 the character_image2 to set
	 */
	public void setCharacter_image2(String character_image2) {
		this.character_image2 = character_image2;
	}

	/**
	 * @return the character_image3
	 */
	public String getCharacter_image3() {
		return character_image3;
	}

	/**
	 * @param character_image3 the character_image3 to set
	 */
	public void setCharacter_image3(String character_image3) {
		this.character_image3 = character_image3;
	}

	/**
	 * @return the background_image_name
	 */
	public String getBackground_image_name() {
		return background_image_name;
	}

	/**
	 * @param background_image_name the background_image_name to set
	 */
	public void setBackground_image_name(String background_image_name) {
		this.background_image_name = background_image_name;
	}

	/**
	 * @return the background_image
	 */
	public String getBackground_image() {
		// background_image and background_image_name are set independently; either may be null
		// while the other is not.
		return background_image;
	}

	/**
	 * @param background_image the background_image to set
	 */
	public void setBackground_image(String background_image) {
		this.background_image = background_image;
	}

	/**
	 * @return the information_name
	 */
	public String getInformation_name() {
		// Each *_name label stays null until set, so code that shows it needs a fallback for null.
		return information_name;
	}

	/**
	 * @param information_name the information_name to set
	 */
	public void setInformation_name(String information_name) {
		this.information_name = information_name;
	}

	/**
	 * @return the chatbot_name
	 */
	public String getChatbot_name() {
		return chatbot_name;
	}

	/**
	 * @param chatbot_name the chatbot_name to set
	 */
	public void setChatbot_name(String chatbot_name) {
		this.chatbot_name = chatbot_name;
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

	/**
	 * @return the bunbetsucho_name
	 */
	public String getBunbetsucho_name() {
		return bunbetsucho_name;
	}

	/**
	 * @param bunbetsucho_name the bunbetsucho_name to set
	 */
	public void setBunbetsucho_name(String bunbetsucho_name) {
		this.bunbetsucho_name = bunbetsucho_name;
	}

	/**
	 * @return the calendar_name
	 */
	public String getCalendar_name() {
		return calendar_name;
	}

	/**
	 * @param calendar_name the calendar_name to set
	 */
	public void setCalendar_name(String calendar_name) {
		this.calendar_name = calendar_name;
	}

	/**
	 * @return the quiz_name
	 */
	public String getQuiz_name() {
		return quiz_name;
	}

	/**
	 * @param quiz_name the quiz_name to set
	 */
	public void setQuiz_name(String quiz_name) {
		this.quiz_name = quiz_name;
	}

	/**
	 * @return the faq_name
	 */
	public String getFaq_name() {
		return faq_name;
	}

	/**
	 * @param faq_name the faq_name to set
	 */
	public void setFaq_name(String faq_name) {
		this.faq_name = faq_name;
	}

	/**
	 * @return the trash_mail_use_flag
	 */
	public int getTrash_mail_use_flag() {
		// 0 when never set. It is stored as an int, so the setter accepts any value, not only 0
		// and 1.
		return trash_mail_use_flag;
	}

	/**
	 * @param trash_mail_use_flag the trash_mail_use_flag to set
	 */
	public void setTrash_mail_use_flag(int trash_mail_use_flag) {
		this.trash_mail_use_flag = trash_mail_use_flag;
	}

	/**
	 * @return the trash_mail_name
	 */
	public String getTrash_mail_name() {
		return trash_mail_name;
	}

	/**
	 * @param trash_mail_name the trash_mail_name to set
	 */
	public void setTrash_mail_name(String trash_mail_name) {
		this.trash_mail_name = trash_mail_name;
	}

	/**
	 * @return the trash_mail_text_top
	 */
	public String getTrash_mail_text_top() {
		return trash_mail_text_top;
	}

	/**
	 * @param trash_mail_text_top the trash_mail_text_top to set
	 */
	public void setTrash_mail_text_top(String trash_mail_text_top) {
		this.trash_mail_text_top = trash_mail_text_top;
	}

	/**
	 * @return the trash_mail_text_bottom
	 */
	public String getTrash_mail_text_bottom() {
		return trash_mail_text_bottom;
	}

	/**
	 * @param trash_mail_text_bottom the trash_mail_text_bottom to set
	 */
	public void setTrash_mail_text_bottom(String trash_mail_text_bottom) {
		this.trash_mail_text_bottom = trash_mail_text_bottom;
	}

	/**
	 * @return the trash_mail_address
	 */
	public String getTrash_mail_address() {
		// Returned as set; no address format check is done here.
		return trash_mail_address;
	}

	/**
	 * @param trash_mail_address the trash_mail_address to set
	 */
	public void setTrash_mail_address(String trash_mail_address) {
		this.trash_mail_address = trash_mail_address;
	}

	/**
	 * @return the list_map_flag
	 */
	public int getList_map_flag() {
		// Defaults to 0, and the setter applies no range check.
		return list_map_flag;
	}

	/**
	 * @param list_map_flag the list_map_flag to set
	 */
	public void setList_map_flag(int list_map_flag) {
		this.list_map_flag = list_map_flag;
	}

	/**
	 * @return the chatbot_public_flag
	 */
	public int getChatbot_public_flag() {
		return chatbot_public_flag;
	}

	/**
	 * @param chatbot_public_flag the chatbot_public_flag to set
	 */
	public void setChatbot_public_flag(int chatbot_public_flag) {
		this.chatbot_public_flag = chatbot_public_flag;
	}

	/**
	 * @return the information_use_kbn
	 */
	public int getInformation_use_kbn() {
		// Each *_use_kbn getter returns 0 when the value was never set. The setters accept any int
		// without a range check.
		return information_use_kbn;
	}

	/**
	 * @param information_use_kbn the information_use_kbn to set
	 */
	public void setInformation_use_kbn(int information_use_kbn) {
		this.information_use_kbn = information_use_kbn;
	}

	/**
	 * @return the benricho_use_kbn
	 */
	public int getBenricho_use_kbn() {
		return benricho_use_kbn;
	}

	/**
	 * @param benricho_use_kbn the benricho_use_kbn to set
	 */
	public void setBenricho_use_kbn(int benricho_use_kbn) {
		this.benricho_use_kbn = benricho_use_kbn;
	}

	/**
	 * @return the bunbetsucho_use_kbn
	 */
	public int getBunbetsucho_use_kbn() {
		return bunbetsucho_use_kbn;
	}

	/**
	 * @param bunbetsucho_use_kbn the bunbetsucho_use_kbn to set
	 */
	public void setBunbetsucho_use_kbn(int bunbetsucho_use_kbn) {
		this.bunbetsucho_use_kbn = bunbetsucho_use_kbn;
	}

	/**
	 * @return the calendar_use_kbn
	 */
	public int getCalendar_use_kbn() {
		return calendar_use_kbn;
	}

	/**
	 * @param calendar_use_kbn the calendar_use_kbn to set
	 */
	public void setCalendar_use_kbn(int calendar_use_kbn) {
		this.calendar_use_kbn = calendar_use_kbn;
	}

	/**
	 * @return the contact_use_kbn
	 */
	public int getContact_use_kbn() {
		return contact_use_kbn;
	}

	/**
	 * @param contact_use_kbn the contact_use_kbn to set
	 */
	public void setContact_use_kbn(int contact_use_kbn) {
		this.contact_use_kbn = contact_use_kbn;
	}

	/**
	 * @return the quiz_use_kbn
	 */
	public int getQuiz_use_kbn() {
		return quiz_use_kbn;
	}

	/**
	 * @param quiz_use_kbn the quiz_use_kbn to set
	 */
	public void setQuiz_use_kbn(int quiz_use_kbn) {
		this.quiz_use_kbn = quiz_use_kbn;
	}

	/**
	 * @return the faq_use_kbn
	 */
	public int getFaq_use_kbn() {
		return faq_use_kbn;
	}

	/**
	 * @param faq_use_kbn the faq_use_kbn to set
	 */
	public void setFaq_use_kbn(int faq_use_kbn) {
		this.faq_use_kbn = faq_use_kbn;
	}

	/**
	 * @return the chat_only_use_kbn
	 */
	public int getChat_only_use_kbn() {
		// chat_only_use_kbn is separate from chatbot_public_flag and chatbot_name; setting one
		// does not change the others.
		return chat_only_use_kbn;
	}

	/**
	 * @param chat_only_use_kbn the chat_only_use_kbn to set
	 */
	public void setChat_only_use_kbn(int chat_only_use_kbn) {
		this.chat_only_use_kbn = chat_only_use_kbn;
	}

}
