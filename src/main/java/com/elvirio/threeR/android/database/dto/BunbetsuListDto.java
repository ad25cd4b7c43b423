package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

/**
 * One sorting entry. All String fields stay null until set, and the setters store values exactly
 * as given with no trimming or normalizing. Anything matching against kana or search_word
 * therefore sees the raw stored text. how_to_category_id is 0 when no category is assigned.
 */
public class BunbetsuListDto implements Serializable {
	/**
	 * Keep fixed so earlier serialized instances still deserialize.
	 */
	private static final long serialVersionUID = 5709577993592778801L;

	/**
	 * 分別ID
	 */
	private long bunbetsu_id;

	/**
	 * How To カテゴリ
	 */
	private long how_to_category_id = 0;

	/**
	 * 名称仮名
	 */
	private String kana;

	/**
	 * ゴミ名称
	 */
	private String gomi_name;

	/**
	 * 分別区分
	 */
	private String bunbetsu_kbn;

	/**
	 * 注意事項
	 */
	private String caution;

	/**
	 * 付帯情報
	 */
	private String meta;

	/**
	 * 表示順
	 */
	private int display_order;

	/**
	 * 検索用ワード
	 */
	private String search_word;

	/**
	 * @return bunbetsu_id
	 */
	public long getBunbetsu_id() {
		return bunbetsu_id;
	}

	/**
	 * @param bunbetsu_id
	 *            セットする bunbetsu_id
	 */
	public void setBunbetsu_id(long bunbetsu_id) {
		this.bunbetsu_id = bunbetsu_id;
	}

	/**
	 * @return how_to_category_id
	 */
	public long getHow_to_category_id() {
		return how_to_category_id;
	}

	/**
	 * @param how_to_category_id
	 *            セットする how_to_category_id
	 */
	public void setHow_to_category_id(long how_to_category_id) {
		this.how_to_category_id = how_to_category_id;
	}

	/**
	 * @return kana
	 */
	public String getKana() {
		return kana;
	}

	/**
	 * @param kana
	 *            セットする kana
	 */
	public void setKana(String kana) {
		this.kana = kana;
	}

	/**
	 * @return gomi_name
	 */
	public String getGomi_name() {
		return gomi_name;
	}

	/**
	 * @param gomi_name
	 *            セットする gomi_name
	 */
	public void setGomi_name(String gomi_name) {
		this.gomi_name = gomi_name;
	}

	/**
	 * @return bunbetsu_kbn
	 */
	public String getBunbetsu_kbn() {
		return bunbetsu_kbn;
	}

	/**
	 * @param bunbetsu_kbn
	 *            セットする bunbetsu_kbn
	 */
	public void setBunbetsu_kbn(String bunbetsu_kbn) {
		this.bunbetsu_kbn = bunbetsu_kbn;
	}

	/**
	 * @return caution
	 */
	public String getCaution() {
		return caution;
	}

	/**
	 * @param caution
	 *            セットする caution
	 */
	public void setCaution(String caution) {
		this.caution = caution;
	}

	/**
	 * @return meta
	 */
	public String getMeta() {
		return meta;
	}

	/**
	 * @param meta
	 *            セットする meta
	 */
	public void setMeta(String meta) {
		this.meta = meta;
	}

	/**
	 * @return display_order
	 */
	public int getDisplay_order() {
		return display_order;
	}

	/**
	 * @param display_order
	 *            セットする display_order
	 */
	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}

	/**
	 * 検索用ワード
	 * 
	 * @return search_word
	 */
	public String getSearch_word() {
		return search_word;
	}

	/**
	 * 検索用ワード
	 * 
	 * @param search_word
	 */
	public void setSearch_word(String search_word) {
		// Stored verbatim; a null here stays null, so callers searching on it must handle that.
		this.search_word = search_word;
	}

}
