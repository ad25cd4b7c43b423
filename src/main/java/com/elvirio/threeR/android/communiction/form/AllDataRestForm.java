/*
 * Serializable holder for a whole data set: one jichitai settings object, an area name and note,
 * and separate lists for contact addresses and their categories, notices, quizzes, bunbetsu
 * entries, benricho entries, calendar entries, holidays, trash-out entries, trash kinds, FAQ
 * categories, FAQs, how-to categories and app info. Every list starts empty, while the settings
 * object and the two strings start null. The accessors read and replace fields directly, with no
 * copying or checks, so whoever fills the form decides what it holds.
 */
package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * REST 全データ取得画面
 *
 */
public class AllDataRestForm implements Serializable {

    /**
     * A fixed `serialVersionUID` keeps instances serialized earlier readable after compatible
     * field changes; changing the value makes previously serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -7345915662350384765L;

    /** 自治体設定 */
    private JichitaiSettingRestForm jichitai_setting_form = null;

    /** 自治体連絡先リスト */
    private List<JichitaiContactAddressListRestForm> jichitai_contact_address_array = new ArrayList<JichitaiContactAddressListRestForm>();

    /** 自治体連絡先：のカテゴリー */
    private List<JichitaiContactAddressCategoryRestForm> jichitai_contact_address_category_array = new ArrayList<JichitaiContactAddressCategoryRestForm>();

    /** エリア名 */
    private String area_name = null;

    /** エリア注意書き */
    private String area_note = null;

    /** 自治体からのお知らせリスト */
    private List<JichitaiInfoListRestForm> jichitai_infomation_array = new ArrayList<JichitaiInfoListRestForm>();

    /** クイズリスト */
    private List<QuizListRestForm> quiz_array = new ArrayList<QuizListRestForm>();

    /** 分別帳リスト */
    private List<BunbetsuchoListRestForm> bunbetsu_array = new ArrayList<BunbetsuchoListRestForm>();

    /** 便利帳リスト */
    private List<BenrichoListRestForm> benricho_array = new ArrayList<BenrichoListRestForm>();

    /** カレンダーリスト */
    private List<CalendarListRestForm> calendar_array = new ArrayList<CalendarListRestForm>();

    /** 祝日リスト */
    private List<HolidayListRestForm> holiday_array = new ArrayList<HolidayListRestForm>();

    /** 排出内容リスト */
    private List<TrashOutListRestForm> trashout_array = new ArrayList<TrashOutListRestForm>();

    /** ゴミ種別リスト */
    private List<TrashKindListRestForm> trash_kind_array = new ArrayList<TrashKindListRestForm>();

    /** よくある質問のカテゴリリスト */
    private List<FaqCategoryRestForm> faq_category_array = new ArrayList<FaqCategoryRestForm>();

    /** よくある質問 */
    private List<FaqRestForm> faq_array = new ArrayList<FaqRestForm>();

    /** 使い方カテゴリ */
    private List<HowToCategoryRestForm> how_to_category_array = new ArrayList<HowToCategoryRestForm>();

    /** アプリ情報リスト */
    private List<AppInfoRestForm> app_info_array = new ArrayList<AppInfoRestForm>();

    /**
     * Unlike the lists, the settings object has no empty default and reads null until set.
     */
    public JichitaiSettingRestForm getJichitai_setting_form() {
        return jichitai_setting_form;
    }

    public void setJichitai_setting_form(JichitaiSettingRestForm jichitai_setting_form) {
        this.jichitai_setting_form = jichitai_setting_form;
    }

    /**
     * Returns the field's own list, not a copy, so adding or removing through it changes this
     * form.
     */
    public List<JichitaiContactAddressListRestForm> getJichitai_contact_address_array() {
        return jichitai_contact_address_array;
    }

    /**
     * Stores the given reference as-is; passing null replaces the empty default, and later reads
     * then return null.
     */
    public void setJichitai_contact_address_array(List<JichitaiContactAddressListRestForm> jichitai_contact_address_array) {
        this.jichitai_contact_address_array = jichitai_contact_address_array;
    }

    public List<JichitaiContactAddressCategoryRestForm> getJichitai_contact_address_category_array() {
        return jichitai_contact_address_category_array;
    }

    public void setJichitai_contact_address_category_array(List<JichitaiContactAddressCategoryRestForm> jichitai_contact_address_category_array) {
        this.jichitai_contact_address_category_array = jichitai_contact_address_category_array;
    }

    /**
     * The area name starts null rather than empty, so readers must handle null until it is set.
     */
    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getArea_note() {
        return area_note;
    }

    public void setArea_note(String area_note) {
        this.area_note = area_note;
    }

    public List<JichitaiInfoListRestForm> getJichitai_infomation_array() {
        return jichitai_infomation_array;
    }

    public void setJichitai_infomation_array(List<JichitaiInfoListRestForm> jichitai_infomation_array) {
        this.jichitai_infomation_array = jichitai_infomation_array;
    }

    public List<QuizListRestForm> getQuiz_array() {
        return quiz_array;
    }

    public void setQuiz_array(List<QuizListRestForm> quiz_array) {
        this.quiz_array = quiz_array;
    }

    public List<BunbetsuchoListRestForm> getBunbetsu_array() {
        return bunbetsu_array;
    }

    public void setBunbetsu_array(List<BunbetsuchoListRestForm> bunbetsu_array) {
        this.bunbetsu_array = bunbetsu_array;
    }

    public List<BenrichoListRestForm> getBenricho_array() {
        return benricho_array;
    }

    public void setBenricho_array(List<BenrichoListRestForm> benricho_array) {
        this.benricho_array = benricho_array;
    }

    /**
     * The calendar and holiday lists are kept side by side with no link between them;
     * `CalendarRestForm` holds the same pair of types.
     */
    public List<CalendarListRestForm> getCalendar_array() {
        return calendar_array;
    }

    public void setCalendar_array(List<CalendarListRestForm> calendar_array) {
        this.calendar_array = calendar_array;
    }

    public List<HolidayListRestForm> getHoliday_array() {
        return holiday_array;
    }

    public void setHoliday_array(List<HolidayListRestForm> holiday_array) {
        this.holiday_array = holiday_array;
    }

    public List<TrashOutListRestForm> getTrashout_array() {
        return trashout_array;
    }

    public void setTrashout_array(List<TrashOutListRestForm> trashout_array) {
        this.trashout_array = trashout_array;
    }

    public List<TrashKindListRestForm> getTrash_kind_array() {
        return trash_kind_array;
    }

    public void setTrash_kind_array(List<TrashKindListRestForm> trash_kind_array) {
        this.trash_kind_array = trash_kind_array;
    }

    /**
     * FAQ categories and FAQs are two flat lists; the only tie between them is the
     * `faq_category_id` value each `FaqRestForm` carries.
     */
    public List<FaqCategoryRestForm> getFaq_category_array() {
        return faq_category_array;
    }

    public void setFaq_category_array(List<FaqCategoryRestForm> faq_category_array) {
        this.faq_category_array = faq_category_array;
    }

    public List<FaqRestForm> getFaq_array() {
        return faq_array;
    }

    public void setFaq_array(List<FaqRestForm> faq_array) {
        this.faq_array = faq_array;
    }

    /**
     * The how-to categories share the `how_to_category_id` field with benricho, bunbetsu, FAQ and
     * FAQ-category entries; nothing in these forms checks that a matching category exists.
     */
    public List<HowToCategoryRestForm> getHow_to_category_array() {
        return how_to_category_array;
    }

    public void setHow_to_category_array(List<HowToCategoryRestForm> how_to_category_array) {
        this.how_to_category_array = how_to_category_array;
    }

    public List<AppInfoRestForm> getApp_info_array() {
        return app_info_array;
    }

    public void setApp_info_array(List<AppInfoRestForm> app_info_array) {
        this.app_info_array = app_info_array;
    }

}
