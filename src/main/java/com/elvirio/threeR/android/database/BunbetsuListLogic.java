/*
 * Reads and replaces the bunbetsu_list table, whose nine columns map to BunbetsuListDto in COLUMN
 * order. select lists one how_to_category_id's rows by display_order. It can optionally narrow
 * them to rows whose search_word contains a keyword. deleteInsert clears the table and inserts the
 * rows from a BunbetsuchoListRestForm list.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.elvirio.threeR.android.communiction.form.BunbetsuchoListRestForm;
import com.elvirio.threeR.android.database.dto.BunbetsuListDto;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分別リストのロジック
 *
 */
public class BunbetsuListLogic {

    // テーブル名
    private static final String TABLE_NAME = "bunbetsu_list";

    // カラム名
    private static final String COLUMN = " bunbetsu_id, "
            + " how_to_category_id, "
            + " kana, "
            + " gomi_name, "
            + " bunbetsu_kbn, "
            + " caution, "
            + " meta, "
            + " display_order, "
            + " search_word ";

    /**
     * Always filters on how_to_category_id. The keyword clause is appended only for a non-empty
     * keyword and adds a second bound parameter. The result is an empty list when nothing matches.
     */
    public static List<BunbetsuListDto> select(Context context, long how_to_category_id, String keyword){
        List<String> param = new ArrayList<String>();
        StringBuffer sql = new StringBuffer();

        sql.append( "select");
        sql.append( COLUMN);
        sql.append( "from");
        sql.append( " " + TABLE_NAME + " ");
        sql.append( "where");
        sql.append( " how_to_category_id = ? ");
        param.add(String.valueOf(how_to_category_id));

        if(!TextUtils.isEmpty(keyword)){
            // LIKEのエスケープ文字に「$」を使う
            sql.append(" and search_word like '%' || Replace(Replace(Replace(?, '$', '$$'), '%', '$%'), '_', '$_') || '%' escape '$' ");
            // The Replace calls run in SQL on the bound keyword, and $ is doubled first so the $
            // placed before % and _ is not doubled again. For the keyword 50%_ the pattern becomes
            // %50$%$_%, so search_word must contain the literal text 50%_. The keyword passes
            // through CommonUtil.changeZenkakuAll before it is bound.
            param.add(CommonUtil.changeZenkakuAll(keyword));
        }

        sql.append( "order by");
        sql.append( " display_order asc ");

        SQLiteHelper helper = new SQLiteHelper(context);
        Cursor crs = helper.selectSQL(sql.toString(), param);
        List<BunbetsuListDto> ret = new ArrayList<BunbetsuListDto>();
        while(crs.moveToNext()) {
            BunbetsuListDto dto = new BunbetsuListDto();
            dto.setBunbetsu_id(crs.getLong(0));
            dto.setHow_to_category_id(crs.getLong(1));
            dto.setKana(crs.getString(2));
            dto.setGomi_name(crs.getString(3));
            dto.setBunbetsu_kbn(crs.getString(4));
            dto.setCaution(crs.getString(5));
            dto.setMeta(crs.getString(6));
            dto.setDisplay_order(crs.getInt(7));
            dto.setSearch_word(crs.getString(8));
            ret.add(dto);
        }
        crs.close();
        helper.close();

        return ret;
    }

    /**
     * The delete closes its helper before the inserts run, so rows absent from list are dropped.
     * An empty list leaves the table empty.
     */
    public static void deleteInsert(Context context, List<BunbetsuchoListRestForm> list) {

        StringBuffer sql = new StringBuffer();
        sql.append("delete from ");
        sql.append(TABLE_NAME);

        SQLiteHelper helper = new SQLiteHelper(context);
        helper.execSQL(sql.toString(), null);
        helper.close();

        // 分別リストデータの登録
        if(!CommonUtil.isEmpty(list)) {
            List<SQLBatchBean> sqlBatchList = new ArrayList<SQLBatchBean>();
            for(BunbetsuchoListRestForm form : list) {
                List<String> param = new ArrayList<String>();
                // getBunbetsucho_id fills the bunbetsu_id column, the first placeholder.
                param.add(String.valueOf(form.getBunbetsucho_id()));
                param.add(String.valueOf(form.getHow_to_category_id()));
                param.add(form.getKana());
                param.add(form.getGomi_name());
                param.add(form.getBunbetsu_kbn());
                param.add(form.getCaution());
                param.add(form.getMeta());
                param.add(String.valueOf(form.getDisplay_order()));
                param.add(form.getSearch_word());

                sql = new StringBuffer();
                sql.append("insert into ");
                sql.append( TABLE_NAME);
                sql.append( " (");
                sql.append( COLUMN);
                sql.append(") values (?, ?, ?, ?, ?, ?, ?, ?, ?)");

                sqlBatchList.add(new SQLBatchBean(sql.toString(), param));
            }
            helper = new SQLiteHelper(context);
            // This batch goes through execSQL_bulk_insert, not the execSQL batch call used for the
            // other tables in this package.
            helper.execSQL_bulk_insert(sqlBatchList);
            helper.close();
        }
    }
}
