/*
 * Stores the collection calendar, with one row per year, month, day and trash kind, and reads it
 * back in several shapes: single day or whole month joined to trash_kind, notification candidates,
 * row counts, and a date-keyed map. Every method opens its own SQLiteHelper, binds ? placeholders
 * from a List<String>, and closes the cursor before the helper. deleteInsert clears the table
 * through delete and then writes through insert. insert and getInsertQuery build the same
 * statement and leave calendar_id out of the column list. The queries compare dates in different
 * ways: numeric yyyymmdd in selectLocalNotificationInfo, zero-padded text in selectFromTo, and
 * separate year and month columns elsewhere.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.communiction.form.CalendarListRestForm;
import com.elvirio.threeR.android.database.dto.CalendarDto;
import com.elvirio.threeR.android.util.CommonUtil;
import com.elvirio.threeR.android.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * カレンダー情報
 */
public class CalendarLogic {

    private static final String TABLE_NAME = "calendar";
    private static final String TRASH_KIND_TABLE_NAME = "trash_kind";
    private static final String COLUMN = " calendar_id, "
            + " year, "
            + " month, "
            + " day, "
            + " trash_kind_id ";
    /**
     * The order of these columns fixes the cursor indexes 0 to 7 read in selectByDate and
     * selectFromTo. The aliases c and t only work in queries whose from clause names calendar c
     * and trash_kind t.
     */
    private static final String AND_TRASH_KIND_COLUMN = " c.calendar_id, "
            + " c.year, "
            + " c.month, "
            + " c.day, "
            + " t.trash_kind_id, "
            + " t.trash_kind_name, "
            + " t.icon_name, "
            + " t.display_order ";

    /**
     * SELECTカレンダー情報
     *
     * @param context コンテキスト
     * @param year    年
     * @param month   月
     * @param day     日
     * @return DTOリスト
     */
    public static List<CalendarDto> selectByDate(final Context context,
                                                 final String year, final String month, final String day) {
        List<String> stringList = new ArrayList<>();
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("select");
        sqlBuffer.append(AND_TRASH_KIND_COLUMN);
        sqlBuffer.append("from");
        sqlBuffer.append(" calendar c ");
        sqlBuffer.append(" inner join trash_kind t ");
        sqlBuffer.append("on");
        sqlBuffer.append(" c.trash_kind_id = t.trash_kind_id ");
        sqlBuffer.append("where");
        sqlBuffer.append(" c.year = ? ");
        // Year and month are bound exactly as passed, so they must be plain digit strings matching
        // the stored numbers.
        stringList.add(year);
        sqlBuffer.append(" and c.month = ? ");
        stringList.add(month);
        // 日付を指定しない場合は当月分を取得する
        if (TextUtils.isEmpty(day) == false) {
            sqlBuffer.append(" and c.day = ? ");
            stringList.add(day);
        }
        // Within a day, trash kinds sort by display_order, and trash_kind_id breaks ties so equal
        // display orders still come out in a fixed order.
        sqlBuffer.append("order by");
        sqlBuffer.append(" c.year asc, ");
        sqlBuffer.append(" c.month asc, ");
        sqlBuffer.append(" c.day asc, ");
        sqlBuffer.append(" t.display_order asc, ");
        sqlBuffer.append(" t.trash_kind_id asc ");
        SQLiteHelper sqLiteOpenHelper = new SQLiteHelper(context);
        Cursor cursor = sqLiteOpenHelper.selectSQL(sqlBuffer.toString(), stringList);
        List<CalendarDto> dtoList = new ArrayList<>();
        CalendarDto dto;
        // Cursor indexes follow AND_TRASH_KIND_COLUMN; date_type is not filled by this query.
        while (cursor.moveToNext()) {
            dto = new CalendarDto();
            dto.setCalendar_id(cursor.getLong(0));
            dto.setYear(cursor.getInt(1));
            dto.setMonth(cursor.getInt(2));
            dto.setDay(cursor.getInt(3));
            dto.setTrash_kind_id(cursor.getLong(4));
            dto.setTrash_kind_name(cursor.getString(5));
            dto.setIcon_name(cursor.getString(6));
            dto.setDisplay_order(cursor.getInt(7));
            dtoList.add(dto);
        }
        cursor.close();
        sqLiteOpenHelper.close();
        return dtoList;
    }

    /***
     * 通知対象のカレンダー情報を取得する
     * @param context コンテキスト
     * @param from 検索開始日
     * @param to 検索終了日
     * @return ローカル通知用カレンダー情報
     */
    public static List<CalendarDto> selectLocalNotificationInfo
    (final Context context,
     final String from, final String to) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" select ");
        sqlBuffer.append(" calendar.calendar_id, ");
        sqlBuffer.append(" calendar.year, ");
        sqlBuffer.append(" calendar.month, ");
        sqlBuffer.append(" calendar.day, ");
        sqlBuffer.append(" calendar.trash_kind_id, ");
        sqlBuffer.append(" trash_kind.trash_kind_name, ");
        sqlBuffer.append(" local_notification.date_type ");
        sqlBuffer.append(" from ");
        sqlBuffer.append(TABLE_NAME);
        sqlBuffer.append(" inner join ");
        sqlBuffer.append(" trash_kind ");
        sqlBuffer.append(" on trash_kind.trash_kind_id = calendar.trash_kind_id ");
        sqlBuffer.append(" inner join ");
        sqlBuffer.append(" local_notification ");
        sqlBuffer.append(" on local_notification.trash_kind_id = calendar.trash_kind_id ");
        sqlBuffer.append(" inner join ");
        // user is joined with no on clause, so every calendar and notification row is paired with
        // every user row; the user flags are then tested in the where clause.
        sqlBuffer.append(" user ");
        sqlBuffer.append(" where ");
        // カレンダーデータの日付がfrom ~ toの間のデータ
        sqlBuffer.append(" CAST(((calendar.year * 10000) + (calendar.month * 100) + calendar.day) AS INTEGER ) >= ? ");
        sqlBuffer.append(" and CAST(((calendar.year * 10000) + (calendar.month * 100) + calendar.day) AS INTEGER ) <= ? ");

        // ローカル通知設定_通知setting.有効フラグ = 1
        sqlBuffer.append(" and local_notification.enable_flg = 1 ");
        // （ローカル通知設定_通知setting.カレンダーデータの日付の種類区分が当日、ユーザ情報.アプリ全体のローカル通知設定 = 1）
        // or （ローカル通知設定_通知setting.カレンダーデータの日付の種類区分が前日、ユーザ情報.アプリ全体の当日通知設定（前） = 1）
        sqlBuffer.append(" and ( ( user.local_notification = 1 and local_notification.date_type = ? ) ");
        sqlBuffer.append(" or ( user.local_notification_prev = 1 and local_notification.date_type = ? ) ) ");
        sqlBuffer.append(" order by ");
        sqlBuffer.append(" calendar.year asc, ");
        sqlBuffer.append(" calendar.month asc, ");
        sqlBuffer.append(" calendar.day asc, ");
        // Ordering by date_type after the date groups the same day's rows by notification type
        // before trash kind display order.
        sqlBuffer.append(" local_notification.date_type asc, ");
        sqlBuffer.append(" trash_kind.display_order asc ");
        // The argument order must follow the placeholder order: from, to, the today type, then the
        // previous-day type.
        List<String> stringList = new ArrayList<>();
        stringList.add(from);
        stringList.add(to);
        stringList.add(String.valueOf(CommonConstants.NOTIFICATION_DATE_TYPE_TODAY));
        stringList.add(String.valueOf(CommonConstants.NOTIFICATION_DATE_TYPE_PREVDAY));
        SQLiteHelper sqLiteOpenHelper = new SQLiteHelper(context);
        Cursor cursor = sqLiteOpenHelper.selectSQL
                (sqlBuffer.toString(), stringList);
        List<CalendarDto> dtoList = new ArrayList<>();
        CalendarDto dto;
        // Index 6 is date_type here; icon_name and display_order are left unset on these DTOs.
        while (cursor.moveToNext()) {
            dto = new CalendarDto();
            dto.setCalendar_id(cursor.getLong(0));
            dto.setYear(cursor.getInt(1));
            dto.setMonth(cursor.getInt(2));
            dto.setDay(cursor.getInt(3));
            dto.setTrash_kind_id(cursor.getLong(4));
            dto.setTrash_kind_name(cursor.getString(5));
            dto.setDate_type(cursor.getInt(6));
            dtoList.add(dto);
        }
        cursor.close();
        sqLiteOpenHelper.close();
        return dtoList;
    }


    /**
     * カレンダー件数を取得する
     *
     * @param context the context
     * @param year    年
     * @param month   月
     * @return the int
     */
    public static int selectCount(final Context context, final int year, final int month) {
        // FLAG_OFF means the current month only.
        return selectCount(context, year, month, CommonConstants.FLAG_OFF);
    }

    /**
     * カレンダー件数を取得する
     *
     * @param context              the context
     * @param year                 年
     * @param month                月
     * @param nextMonthBefore3Flag 次月前3日フラグ
     * @return the int
     */
    public static int selectCount(final Context context, final int year, final int month, final int nextMonthBefore3Flag) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("select");
        sqlBuffer.append(" count(calendar_id) ");
        sqlBuffer.append("from");
        sqlBuffer.append(" " + TABLE_NAME + " ");
        sqlBuffer.append("where");

        List<String> paramList = new ArrayList<>();
        // Any value other than FLAG_OFF, not only one specific "on" value, switches to counting
        // two months.
        if (nextMonthBefore3Flag != CommonConstants.FLAG_OFF) {
            // 次月前3日フラグが指定された場合、当月分および次月分の件数を取得する
            sqlBuffer.append(" (year = ? ");
            sqlBuffer.append(" and month = ?)");
            sqlBuffer.append(" OR ");
            sqlBuffer.append(" (year = ? ");
            sqlBuffer.append(" and month = ?)");

            // 渡された年月の1日
            Calendar cal = DateUtils.getTargetCalendar(year, month - 1, 1);
            // 渡されたカレンダー(月)の当月分の年月
            paramList.add(String.valueOf(cal.get(Calendar.YEAR)));
            paramList.add(String.valueOf(cal.get(Calendar.MONTH) + 1)); // 0,1,2....11の12個

            // 1ヵ月後に進める
            DateUtils.calculateDate(cal, Calendar.MONTH, 1);
            // 渡されたカレンダー(月)の次月分の年月
            paramList.add(String.valueOf(cal.get(Calendar.YEAR)));
            paramList.add(String.valueOf(cal.get(Calendar.MONTH) + 1)); // 0,1,2....11の12個
        } else {
            // 次月前3日フラグが指定されていない場合、当月分の件数を取得する
            sqlBuffer.append(" year = ? ");
            sqlBuffer.append(" and month = ? ");
            // Without the flag, the raw arguments are bound unchanged, with no Calendar
            // normalisation.
            paramList.add(String.valueOf(year));
            paramList.add(String.valueOf(month));
        }

        SQLiteHelper sqLiteOpenHelper = new SQLiteHelper(context);
        Cursor cursor = sqLiteOpenHelper.selectSQL(sqlBuffer.toString(), paramList);

        int result;
        // A count without group by returns exactly one row, so the 0 branch only covers an empty
        // cursor.
        if (cursor.moveToNext()) {
            result = cursor.getInt(0);
        } else {
            result = 0;
        }
        cursor.close();
        sqLiteOpenHelper.close();
        return result;
    }

    /**
     * カレンダー情報 ALL Delete
     *
     * @param context コンテキスト
     */
    public static void delete(final Context context) {
        // 全削除
        SQLiteHelper sqLiteOpenHelper = new SQLiteHelper(context);
        // Removes every calendar row; deleteInsert relies on this running before insert.
        sqLiteOpenHelper.execSQL("delete from " + TABLE_NAME, null);
        sqLiteOpenHelper.close();
    }

    /**
     * insert
     *
     * @param context          コンテキスト
     * @param calendarFormList カレンダーフォームリスト
     */
    public static void insert(final Context context,
                              final List<CalendarListRestForm> calendarFormList) {
        // A list that CommonUtil.isEmpty reports as empty inserts nothing and opens no helper, so
        // after deleteInsert the table stays empty.
        if (!CommonUtil.isEmpty(calendarFormList)) {
            // 全件登録
            List<SQLBatchBean> sqlBatchBeanList = new ArrayList<>();
            for (CalendarListRestForm calendarForm : calendarFormList) {
                List<String> stringList = new ArrayList<>();
                StringBuilder sqlBuilder = new StringBuilder();
                sqlBuilder.append("insert into ");
                sqlBuilder.append(TABLE_NAME);
                sqlBuilder.append(" (");
                // calendar_id is not in the column list, so the stored id is never taken from the
                // form.
                sqlBuilder.append("year, ");
                sqlBuilder.append("month, ");
                sqlBuilder.append("day, ");
                sqlBuilder.append("trash_kind_id");
                sqlBuilder.append(")");
                sqlBuilder.append(" values (");
                sqlBuilder.append("?");
                sqlBuilder.append(", ");
                sqlBuilder.append("?");
                sqlBuilder.append(", ");
                sqlBuilder.append("?");
                sqlBuilder.append(", ");
                sqlBuilder.append("?");
                sqlBuilder.append(")");
                // Parameters are added in column order: year, month, day, trash_kind_id.
                stringList.add(String.valueOf(calendarForm.getYear()));
                stringList.add(String.valueOf(calendarForm.getMonth()));
                stringList.add(String.valueOf(calendarForm.getDay()));
                stringList.add(String.valueOf(calendarForm.getTrash_kind_id()));
                sqlBatchBeanList.add(new SQLBatchBean
                        (sqlBuilder.toString(), stringList));
            }
            // All statements go to execSQL as one list of SQLBatchBean in a single helper session.
            SQLiteHelper sqLiteOpenHelper = new SQLiteHelper(context);
            sqLiteOpenHelper.execSQL(sqlBatchBeanList);
            sqLiteOpenHelper.close();
        }
    }


    /**
     * 削除/登録
     *
     * @param context          コンテキスト
     * @param calendarFormList カレンダーフォームリスト
     */
    public static void deleteInsert(final Context context,
                                    final List<CalendarListRestForm> calendarFormList) {

        // 全削除
        delete(context);

        // 登録
        insert(context, calendarFormList);
    }

    /**
     * 指定した日付範囲のカレンダー情報をSELECT
     *
     * @param context コンテキスト
     * @param dateFrom 日付範囲（開始）
     * @param dateTo 日付範囲（終了）
     * @return カレンダー情報
     */
    public static Map<String, List<CalendarDto>> selectFromTo(final Context context,
                                                              final String dateFrom, final String dateTo) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("select");
        sqlBuffer.append(AND_TRASH_KIND_COLUMN);
        sqlBuffer.append("from");
        sqlBuffer.append(" calendar c ");
        sqlBuffer.append(" inner join trash_kind t ");
        sqlBuffer.append("on");
        sqlBuffer.append(" c.trash_kind_id = t.trash_kind_id ");
        sqlBuffer.append("where");
        // Each part is left-padded and cut to a fixed width, since substr with -4 keeps the last
        // four characters. Month 3 day 5 become "03" and "05", and the text comparison matches
        // date order only because every part has a fixed width. dateFrom and dateTo must be
        // 8-digit yyyymmdd strings without separators; both bounds are inclusive.
        sqlBuffer.append(" substr('0000' || year, -4, 4) || substr('00' || month, -2, 2) || substr('00' || day, -2, 2) >= ? ");
        sqlBuffer.append(" and substr('0000' || year, -4, 4) || substr('00' || month, -2, 2) || substr('00' || day, -2, 2) <= ? ");
        sqlBuffer.append("order by");
        sqlBuffer.append(" c.year asc, ");
        sqlBuffer.append(" c.month asc, ");
        sqlBuffer.append(" c.day asc, ");
        sqlBuffer.append(" t.display_order asc, ");
        sqlBuffer.append(" t.trash_kind_id asc ");
        List<String> stringList = new ArrayList<>();
        stringList.add(dateFrom);
        stringList.add(dateTo);
        SQLiteHelper sqLiteOpenHelper = new SQLiteHelper(context);
        Cursor cursor = sqLiteOpenHelper.selectSQL(sqlBuffer.toString(), stringList);
        // A HashMap keeps no key order, but each list keeps the SQL order, so a day's trash kinds
        // stay sorted by display_order. Days with no rows get no key.
        Map<String, List<CalendarDto>> resultMap = new HashMap<>();
        CalendarDto dto;
        while (cursor.moveToNext()) {
            dto = new CalendarDto();
            dto.setCalendar_id(cursor.getLong(0));
            dto.setYear(cursor.getInt(1));
            dto.setMonth(cursor.getInt(2));
            dto.setDay(cursor.getInt(3));
            dto.setTrash_kind_id(cursor.getLong(4));
            dto.setTrash_kind_name(cursor.getString(5));
            // display_order is not copied here, unlike in selectByDate.
            dto.setIcon_name(cursor.getString(6));

            // 日付をキーに、カレンダー情報を格納する
            String key = String.format(Locale.JAPAN, "%04d/%02d/%02d", dto.getYear(), dto.getMonth(), dto.getDay());
            List<CalendarDto> value;
            // Get-or-create, so the first row of a date creates its list and later rows of that
            // date append to it.
            if (resultMap.containsKey(key)) {
                value = resultMap.get(key);
            } else {
                value = new ArrayList<>();
                resultMap.put(key, value);
            }
            value.add(dto);
        }
        cursor.close();
        sqLiteOpenHelper.close();

        return resultMap;
    }

    /**
     * カレンダーデータInsert SQL
     *
     * @return Insert SQL
     */
    public static String getInsertQuery() {
        // Produces the same insert as insert() but binds no values; callers must supply year,
        // month, day and trash_kind_id in that order.
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("insert into ");
        sqlBuilder.append(TABLE_NAME);
        sqlBuilder.append(" (");
        sqlBuilder.append("year, ");
        sqlBuilder.append("month, ");
        sqlBuilder.append("day, ");
        sqlBuilder.append("trash_kind_id");
        sqlBuilder.append(")");
        sqlBuilder.append(" values (");
        sqlBuilder.append("?");
        sqlBuilder.append(", ");
        sqlBuilder.append("?");
        sqlBuilder.append(", ");
        sqlBuilder.append("?");
        sqlBuilder.append(", ");
        sqlBuilder.append("?");
        sqlBuilder.append(")");
        return sqlBuilder.toString();
    }

}
