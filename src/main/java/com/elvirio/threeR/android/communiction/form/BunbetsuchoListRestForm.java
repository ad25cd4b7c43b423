/*
 * Serializable record for one bunbetsu entry: id, how-to category id, reading, item name, category
 * text, caution, meta text, display order, search word, and a list of trash kind ids. Scalar
 * fields default to 0 or null, while the id list starts empty and is handed out by reference. The
 * trash kind ids tie the entry to trash kinds by value only.
 */
package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * REST分別帳リスト画面
 *
 */
public class BunbetsuchoListRestForm implements Serializable {

    private static final long serialVersionUID = 5219719639688133422L;

    /** 分別帳ID */
    private long bunbetsucho_id = 0L;

    /** 使い方カテゴリID */
    private long how_to_category_id = 0L;

    /** よみがな */
    private String kana = null;

    /** ゴミの名前 */
    private String gomi_name = null;

    /** 分別区分 */
    private String bunbetsu_kbn = null;

    /** 注意書き */
    private String caution = null;

    /** METAタグ */
    private String meta = null;

    /** 表示順序 */
    private long display_order = 0L;

    /** 検索ワード */
    private String search_word = null;

    /** ごみ種別IDの配列 */
    private ArrayList<Long> trash_kind_id_array = new ArrayList<Long>();

    public long getBunbetsucho_id() {
        return bunbetsucho_id;
    }

    public void setBunbetsucho_id(long bunbetsucho_id) {
        this.bunbetsucho_id = bunbetsucho_id;
    }

    public long getHow_to_category_id() {
        return how_to_category_id;
    }

    public void setHow_to_category_id(long how_to_category_id) {
        this.how_to_category_id = how_to_category_id;
    }

    public String getKana() {
        return kana;
    }

    public void setKana(String kana) {
        this.kana = kana;
    }

    public String getGomi_name() {
        return gomi_name;
    }

    public void setGomi_name(String gomi_name) {
        this.gomi_name = gomi_name;
    }

    public String getBunbetsu_kbn() {
        return bunbetsu_kbn;
    }

    public void setBunbetsu_kbn(String bunbetsu_kbn) {
        this.bunbetsu_kbn = bunbetsu_kbn;
    }

    public String getCaution() {
        return caution;
    }

    public void setCaution(String caution) {
        this.caution = caution;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    /**
     * Display order is a `long` compared numerically, so `2` sorts before `10`, unlike text
     * ordering.
     */
    public long getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(long display_order) {
        this.display_order = display_order;
    }

    public String getSearch_word() {
        return search_word;
    }

    public void setSearch_word(String search_word) {
        this.search_word = search_word;
    }

    /**
     * Returns the live list; its elements are boxed `Long`, so compare them with `equals` rather
     * than `==`, which compares references and can be false for equal values such as two
     * separately boxed 200s.
     */
    public ArrayList<Long> getTrash_kind_id_array() {
        return trash_kind_id_array;
    }

    /**
     * Requires an `ArrayList` rather than any `List`, and keeps the given reference, so later
     * changes to the caller's list show up here; null is stored as-is.
     */
    public void setTrash_kind_id_array(ArrayList<Long> trash_kind_id_array) {
        this.trash_kind_id_array = trash_kind_id_array;
    }


}
