/*
 * Static helpers shared by the app's screens: a daily quiz selection cached in preferences,
 * rebuilding of local notification alarms from stored schedule rows, bracket and phone-number link
 * spans, unit and width conversion, and small preference getters and setters. The quiz, how-to
 * category, chatbot flag and region id helpers all read and write one private preferences file
 * named by TAG, so their keys must not collide. refreshLocalNotification first cancels every
 * request code it could have used and then schedules alarms again from the rows returned by
 * NotificationScheduleLogic.selectTodayOver. resetLocalNotificationTrashKind rewrites the per-kind
 * notification rows for the pattern that applies today, keeping the settings of kinds that already
 * had rows.
 */
package com.elvirio.threeR.android.util;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.ibm.icu.text.Transliterator;
import com.elvirio.threeR.android.AppController;
import com.elvirio.threeR.android.R;
import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.common.CustomClickableSpan;
import com.elvirio.threeR.android.common.LocalNotificationReceiver;
import com.elvirio.threeR.android.communiction.form.RestForm;
import com.elvirio.threeR.android.database.AppVersionLogic;
import com.elvirio.threeR.android.database.ApplyDateLogic;
import com.elvirio.threeR.android.database.LocalNotificationLogic;
import com.elvirio.threeR.android.database.NotificationScheduleLogic;
import com.elvirio.threeR.android.database.QuizLogic;
import com.elvirio.threeR.android.database.TrashOutPatternLogic;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.dto.AppVersionDto;
import com.elvirio.threeR.android.database.dto.ApplyDateDto;
import com.elvirio.threeR.android.database.dto.CalendarDto;
import com.elvirio.threeR.android.database.dto.HowToCategoryDto;
import com.elvirio.threeR.android.database.dto.LocalNotificationDto;
import com.elvirio.threeR.android.database.dto.NotificationScheduleDto;
import com.elvirio.threeR.android.database.dto.QuizDto;
import com.elvirio.threeR.android.database.dto.TrashOutPatternDto;
import com.elvirio.threeR.android.database.dto.UserDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 共通処理クラス。
 * 各Activity、Fragmentに記載されている共通化しても良いとおおわれる処理を集約。
 */
public class CommonUtil {

    /**
     * ログのタグ
     */
    public static final String TAG = "CommonUtil";

    /**
     * 通知種別（カレンダー前日）
     */
    public static final int NOTIFICATION_TYPE_CALENDAR_PREVDAY = 0;

    /**
     * 通知種別（カレンダー当日）
     */
    public static final int NOTIFICATION_TYPE_CALENDAR_TODAY = 1;

    /**
     * 通知種別（リマインダー前日）
     */
    public static final int NOTIFICATION_TYPE_REMINDER_PREVDAY = 2;

    /**
     * 通知種別（リマインダー当日）
     */
    public static final int NOTIFICATION_TYPE_REMINDER_TODAY = 3;

    /**
     * 渡されたリストが空もしくはヌル判定
     *
     * @param list リスト
     * @return 空もしくはヌルの場合 true
     */
    public static boolean isEmpty(List list) {
        // The raw List type lets any element type be passed, and the short-circuit means size() is
        // only called on a non-null list.
        return list == null || list.size() == 0;
    }

    /**
     * SharedPrefarencesに保存されているクイズIDのリストを返却。<br>
     * SharePrefarencesになければ取得して、保存し、値を返却する。
     *
     * @param context コンテキスト
     * @param today   本日の日付文字列
     * @return クイズIDのリスト
     */
    public static String[] getQuizContent(Context context, String today) {

        // Shares the TAG preferences file with the how-to category, chatbot and region id helpers
        // below.
        SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // The empty default means the first call on a device never matches today and always draws
        // a fresh set.
        String quizContentDate = preferences.getString("quiz_content_date", "");
        String quizContent = preferences.getString("quiz_content", "");
        String[] quizIds = null;

        // On a same-day call the stored ids are returned without touching the database; today must
        // be non-null because equals is called on it.
        if (today.equals(quizContentDate)) {

            // Splitting the comma string gives the ids back in the order they were drawn.
            quizIds = quizContent.split(",");

        } else {

            // On a new day, or after clearQuizContent, a new selection is drawn from every quiz
            // row.
            List<QuizDto> quizDtoList = QuizLogic.selectAll(context);

            // With fewer rows than QUIZ_LIMIT_COUNT nothing is stored and null is returned, so the
            // next call tries again.
            if (!CommonUtil.isEmpty(quizDtoList) && quizDtoList.size() >= CommonConstants.QUIZ_LIMIT_COUNT) {

                List<String> ids = new ArrayList<>();
                quizIds = new String[CommonConstants.QUIZ_LIMIT_COUNT];

                // Draws random positions and keeps only ids not yet picked, so the result holds
                // QUIZ_LIMIT_COUNT distinct ids; the inner loop ends only when an unseen id comes
                // up, so the rows must hold at least that many distinct ids.
                Random random = new Random();
                for (int i = 0; i < CommonConstants.QUIZ_LIMIT_COUNT; i++) {
                    while (true) {
                        String id = String.valueOf(quizDtoList.get(random.nextInt(quizDtoList.size())).getQuiz_id());
                        if (!ids.contains(id)) {
                            ids.add(id);
                            break;
                        }
                    }
                }

                SharedPreferences.Editor editor = preferences.edit();
                StringBuilder sb = new StringBuilder();
                // Fills the returned array and the stored string in one pass; a comma is added
                // only when the builder already has text, so picks 4, 9 and 2 give "4,9,2".
                for (int i = 0; i < ids.size(); i++) {
                    quizIds[i] = ids.get(i);
                    if (!TextUtils.isEmpty(sb.toString())) {
                        sb.append(",");
                    }
                    sb.append(ids.get(i));
                }

                // The date and the id string are written together and committed synchronously, so
                // the next same-day call returns this same selection.
                editor.putString("quiz_content_date", today);
                editor.putString("quiz_content", sb.toString());
                editor.commit();

            }
        }

        return quizIds;

    }

    /**
     * SharedPrefarencesに保存されているクイズIDのリストをクリアする。
     *
     * @param context コンテキスト
     */
    public static void clearQuizContent(Context context) {
        // Removing the date key is enough to force a new draw on the next getQuizContent call; the
        // content key is removed as well.
        SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("quiz_content_date");
        editor.remove("quiz_content");
        editor.commit();
    }

    /**
     * ローカル通知時間取得
     *
     * @param context コンテキスト
     * @param userDto ユーザ情報
     * @return ローカル通知時間文字列
     */
    public static String[] getLocalNotificationTime(Context context, UserDto userDto) {
        // Index 0 holds the same-day label and index 1 the previous-day label; both are always
        // overwritten below.
        String[] result = new String[2];
        result[0] = "";
        result[1] = "";
        // An hour of 7 and a minute of 5 are parsed and reformatted with two digits, giving the
        // day label followed by "07:05"; a null user or a flag that is off gives the "none" label
        // instead.
        if(userDto != null && userDto.getLocal_notification() == CommonConstants.FLAG_ON) {
            result[0] = context.getString(R.string.label_the_day) + " " + DateUtils.convStringFormat(String.valueOf(userDto.getLocal_notification_hour()), "HH", "HH") + ":" + DateUtils.convStringFormat(String.valueOf(userDto.getLocal_notification_time()), "mm", "mm");
        } else {
            result[0] = context.getString(R.string.label_the_day) + " " + context.getString(R.string.label_notification_none);
        }
        if(userDto != null && userDto.getLocal_notification_prev() == CommonConstants.FLAG_ON) {
            result[1] = context.getString(R.string.label_before_day) + " " + DateUtils.convStringFormat(String.valueOf(userDto.getLocal_notification_prev_hour()), "HH", "HH") + ":" + DateUtils.convStringFormat(String.valueOf(userDto.getLocal_notification_prev_time()), "mm", "mm");
        } else {
            result[1] = context.getString(R.string.label_before_day) + " " + context.getString(R.string.label_notification_none);
        }

        return result;
    }

    /**
     * ローカル通知のセット処理
     * 登録済みのアラームをキャンセルし、本日以降の通知スケジュールからアラームを登録し直す
     *
     * @param context コンテキスト
     */
    public static void refreshLocalNotification(Context context) {

        // Clears notifications already shown before alarms are rebuilt, so stale messages do not
        // stay on screen.
        NotificationManager notificationManager =
                (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

        // 表示中の通知をクリアする
        notificationManager.cancelAll();

        // ALARM_SERVICE is a static constant reached through the instance; the same AlarmManager
        // is used both to cancel and to set.
        AlarmManager am = (AlarmManager)context.getSystemService(context.ALARM_SERVICE);

        // 登録済みのアラームをキャンセルする
        for (int i = 0; i < CommonConstants.LOCAL_NOTIFICATION_MAX_COUNT; i++) {

            // The intent carries no extras, yet it still matches alarms set below, because
            // PendingIntent matching ignores extras; the request code i selects which one is
            // cancelled, covering every code from 0 to LOCAL_NOTIFICATION_MAX_COUNT - 1.
            Intent intent = new Intent(context, LocalNotificationReceiver.class);

            PendingIntent pIntent = PendingIntent.getBroadcast(context, i,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // A failure on one request code is ignored so the remaining codes are still cancelled.
            try {
                am.cancel(pIntent);
            } catch(Exception e) {}
        }

        // The user row is read once and consulted for the multiple-notification flag in the
        // calendar branches.
        UserDto userDto = UserLogic.select(context);

        // Grouping below compares each row only with the one after it, so rows with equal fire
        // date and type are merged only when they are adjacent in this list.
        List<NotificationScheduleDto> notificationScheduleDtoList = NotificationScheduleLogic.selectTodayOver(context);

        // Stays true while the current row matches the next row in fire date and type, and carries
        // over from one iteration to the next until a group ends.
        boolean sameAsNext = false;
        // スケジュールリスト上の位置
        int listIndex = 0;
        // 登録したアラームの件数
        int alarmCount = 0;

        // Each row yields either one alarm or an empty message; in single mode a run of matching
        // calendar rows yields one alarm on its last row.
        for(NotificationScheduleDto notificationScheduleDto : notificationScheduleDtoList) {

            String message = "";

            // Reminder rows are never grouped; each gets its own message prefixed with its
            // reminder date.
            if(notificationScheduleDto.getNotification_type() == CommonUtil.NOTIFICATION_TYPE_REMINDER_PREVDAY || notificationScheduleDto.getNotification_type() == CommonUtil.NOTIFICATION_TYPE_REMINDER_TODAY) {
                message = notificationScheduleDto.getReminder_date() + " " + notificationScheduleDto.getAlert_body();
            } else if(notificationScheduleDto.getNotification_type() == CommonUtil.NOTIFICATION_TYPE_CALENDAR_PREVDAY && userDto.getLocal_notification_multiple() == CommonConstants.FLAG_ON) {
                // In multiple mode each calendar row gets its own alarm that names its trash kind.
                message = context.getString(R.string.msg_inf_trash_kind_tomorrow, notificationScheduleDto.getAlert_body());
            } else if(notificationScheduleDto.getNotification_type() == CommonUtil.NOTIFICATION_TYPE_CALENDAR_TODAY && userDto.getLocal_notification_multiple() == CommonConstants.FLAG_ON) {
                message = context.getString(R.string.msg_inf_trash_kind_today, notificationScheduleDto.getAlert_body());
            } else {

                // Single mode: the last row has no successor, so it closes any open group or
                // stands alone.
                if(notificationScheduleDto.equals(notificationScheduleDtoList.get(notificationScheduleDtoList.size() - 1))) {

                    if(sameAsNext) {
                        // 同じ日時・種別の通知が続いた場合はまとめたメッセージを設定する
                        if (notificationScheduleDto.getNotification_type() == CommonUtil.NOTIFICATION_TYPE_CALENDAR_PREVDAY) {
                            // 前日の場合
                            message = context.getString(R.string.message_format_next_day_single);
                        } else if (notificationScheduleDto.getNotification_type() == CommonUtil.NOTIFICATION_TYPE_CALENDAR_TODAY) {
                            // 当日の場合
                            message = context.getString(R.string.message_format_today_single);
                        }

                    } else {

                        // シングル通知メッセージ
                        if (notificationScheduleDto.getNotification_type() == CommonUtil.NOTIFICATION_TYPE_CALENDAR_PREVDAY) {
                            // 前日の場合
                            message = context.getString(R.string.msg_inf_trash_kind_tomorrow, notificationScheduleDto.getAlert_body());
                        } else if (notificationScheduleDto.getNotification_type() == CommonUtil.NOTIFICATION_TYPE_CALENDAR_TODAY) {
                            // 当日の場合
                            message = context.getString(R.string.msg_inf_trash_kind_today, notificationScheduleDto.getAlert_body());
                        }

                    }
                } else {

                    // listIndex + 1 is in range because the current row is not the last one.
                    NotificationScheduleDto nextNotificationScheduleDto = notificationScheduleDtoList.get(listIndex + 1);

                    // A matching successor leaves message empty, so this row sets no alarm. For
                    // rows A and B at the same time and type followed by a different C, A sets the
                    // flag, B gets the generic grouped text and resets it, and C gets the text
                    // that names its kind.
                    if(notificationScheduleDto.getFire_date().equals(nextNotificationScheduleDto.getFire_date()) && notificationScheduleDto.getNotification_type() == nextNotificationScheduleDto.getNotification_type()) {
                        sameAsNext = true;
                    } else {

                        if(sameAsNext) {
                            // 同じ日時・種別の通知が続いた場合はまとめたメッセージを設定する
                            if (notificationScheduleDto.getNotification_type() == CommonUtil.NOTIFICATION_TYPE_CALENDAR_PREVDAY) {
                                // 前日の場合
                                message = context.getString(R.string.message_format_next_day_single);
                            } else if (notificationScheduleDto.getNotification_type() == CommonUtil.NOTIFICATION_TYPE_CALENDAR_TODAY) {
                                // 当日の場合
                                message = context.getString(R.string.message_format_today_single);
                            }

                            // Cleared so that the row after the group starts a new comparison.
                            sameAsNext = false;
                        } else {
                            // シングル通知メッセージ
                            if (notificationScheduleDto.getNotification_type() == CommonUtil.NOTIFICATION_TYPE_CALENDAR_PREVDAY) {
                                // 前日の場合
                                message = context.getString(R.string.msg_inf_trash_kind_tomorrow, notificationScheduleDto.getAlert_body());
                            } else if (notificationScheduleDto.getNotification_type() == CommonUtil.NOTIFICATION_TYPE_CALENDAR_TODAY) {
                                // 当日の場合
                                message = context.getString(R.string.msg_inf_trash_kind_today, notificationScheduleDto.getAlert_body());
                            }
                        }
                    }
                }

            }

            // An empty message means the entry was folded into a group or matched no branch. It
            // uses no request code, so alarmCount stays dense from 0.
            if(message.length() > 0) {
                // From the 22nd alarm on (alarmCount of 21 or more), a caution text is appended to
                // the message.
                if(alarmCount >= CommonConstants.LOCAL_NOTIFICATION_CAUTION_COUNT) {
                    // The caution text is added after the message is chosen, so it applies to
                    // grouped, single and reminder messages alike.
                    message = message + " " + context.getString(R.string.msg_notification_caution);
                }

                Intent intent = new Intent(context, LocalNotificationReceiver.class);
                // The request code and the index extra are both alarmCount, so the cancel loop at
                // the top finds this alarm on the next refresh.
                intent.putExtra("index", alarmCount);
                intent.putExtra("message", message);

                // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this request code, so
                // the new message extra is the one delivered.
                PendingIntent pIntent = PendingIntent.getBroadcast(context, alarmCount,
                        intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                // The fire date string must follow the year/month/day hour:minute pattern given
                // here.
                Date fireDate = DateUtils.convStringToDate(notificationScheduleDto.getFire_date(), "yyyy/MM/dd HH:mm");

                //アラームをセットする
                try {

                    // Stays true below Android 12, where there is no permission check for exact
                    // alarms.
                    boolean canScheduleExact = true;

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // From Android 12 the exact alarm permission can be withheld; the inexact
                        // set calls are then used instead.
                        canScheduleExact = am.canScheduleExactAlarms();
                    }

                    if(canScheduleExact) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The allow-while-idle variants from Android 6 let the alarm fire
                            // during Doze.
                            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, fireDate.getTime(), pIntent);
                        } else {
                            am.setExact(AlarmManager.RTC_WAKEUP, fireDate.getTime(), pIntent);
                        }
                    } else {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, fireDate.getTime(), pIntent);
                        } else {
                            am.set(AlarmManager.RTC_WAKEUP, fireDate.getTime(), pIntent);
                        }
                    }

                } catch (SecurityException ex) {
                    // A SecurityException stops scheduling the remaining rows; alarms already set
                    // in this pass stay registered.
                    break;
                }

                // Counted only after a successful set, so request codes stay consecutive.
                alarmCount++;

                // The cap equals the range of the cancel loop at the top, so every alarm set here
                // is cancelled on the next refresh.
                if(alarmCount >= CommonConstants.LOCAL_NOTIFICATION_MAX_COUNT) {
                    break;
                }
            }

            // Advances for every row, including rows that set no alarm, so get(listIndex + 1) is
            // always the true next row.
            listIndex++;
        }
    }

    /**
     * 前日・当日通知設定
     *
     * @param context     コンテキスト
     * @param notificationIndex アラームのindex
     * @param userDto     ユーザ情報
     * @param calendarDtoList   対象のカレンダー情報リスト
     * @param date        アラーム日付
     * @return 設定した個数
     */
    private static int createAlarm(Context context, int notificationIndex, UserDto userDto, List<CalendarDto> calendarDtoList, Date date) {

        // Returns how many alarms were set, or LOCAL_NOTIFICATION_MAX_COUNT after a
        // SecurityException, a value that tells the caller no more room is left.
        AlarmManager am = (AlarmManager)context.getSystemService(context.ALARM_SERVICE);

        int result = 0;

        // In single mode, several calendar entries for one date collapse into one alarm with the
        // generic text.
        if(userDto.getLocal_notification_multiple() == CommonConstants.FLAG_OFF && calendarDtoList.size() > 1) {
            // Sets the alarm only if one more request code still fits under the maximum.
            if(notificationIndex + 1 <= CommonConstants.LOCAL_NOTIFICATION_MAX_COUNT) {
                Intent intent = new Intent(context, LocalNotificationReceiver.class);
                intent.putExtra("index", notificationIndex);

                String message = "";
                // The caution suffix is built first and the main text is put in front of it, so
                // index 21 gives the grouped text followed by a space and the caution.
                if(notificationIndex >= CommonConstants.LOCAL_NOTIFICATION_CAUTION_COUNT) {
                    message = " " + context.getString(R.string.msg_notification_caution);
                }

                // The first entry's date type decides whether the whole group uses the same-day or
                // the previous-day text.
                if(calendarDtoList.get(0).getDate_type() == CommonConstants.NOTIFICATION_DATE_TYPE_TODAY) {
                    // 当日の場合
                    message = context.getString(R.string.message_format_today_single) + message;
                } else {
                    message = context.getString(R.string.message_format_next_day_single) + message;
                }

                // シングル通知時はカレンダーが複数件存在しても１件の通知に丸める
                intent.putExtra("message", message);
                PendingIntent pIntent = PendingIntent.getBroadcast(context, notificationIndex,
                        intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                //アラームをセットする
                try {
                    // Uses the inexact set, unlike refreshLocalNotification.
                    am.set(AlarmManager.RTC_WAKEUP, date.getTime(), pIntent);

                    result++;

                } catch (SecurityException ex) {
                    result = CommonConstants.LOCAL_NOTIFICATION_MAX_COUNT;
                }
            }
        } else {
            // All or nothing: if the entries do not all fit, none is set and 0 is returned; with a
            // maximum of 20, a start index of 18 and 3 entries, 21 is over the limit.
            if(notificationIndex + calendarDtoList.size() <= CommonConstants.LOCAL_NOTIFICATION_MAX_COUNT) {

                for(CalendarDto calendarDto : calendarDtoList) {

                    Intent intent = new Intent(context, LocalNotificationReceiver.class);
                    // The index extra and the request code below both equal notificationIndex,
                    // which advances only after a successful set.
                    intent.putExtra("index", notificationIndex);
                    String message = "";
                    if(notificationIndex >= CommonConstants.LOCAL_NOTIFICATION_CAUTION_COUNT) {
                        message = " " + context.getString(R.string.msg_notification_caution);
                    }

                    if(calendarDto.getDate_type() == CommonConstants.NOTIFICATION_DATE_TYPE_TODAY) {
                        // 当日の場合
                        message = context.getString(R.string.msg_inf_trash_kind_today, calendarDto.getTrash_kind_name()) + message;
                    } else {
                        message = context.getString(R.string.msg_inf_trash_kind_tomorrow, calendarDto.getTrash_kind_name()) + message;
                    }

                    intent.putExtra("message", message);
                    PendingIntent pIntent = PendingIntent.getBroadcast(context, notificationIndex,
                            intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    //アラームをセットする
                    try {
                        am.set(AlarmManager.RTC_WAKEUP, date.getTime(), pIntent);

                        result++;
                        // Moves to the next request code so the entries of one date do not replace
                        // each other.
                        notificationIndex++;

                    } catch (SecurityException ex) {
                        // Reporting the maximum and breaking stops the caller from trying further
                        // dates.
                        result = CommonConstants.LOCAL_NOTIFICATION_MAX_COUNT;
                        break;
                    }
                }
            }
        }

        return result;

    }

    /**
     * アプリのバージョン
     *
     * @param context コンテキスト
     * @return アプリのバージョン
     */
    public static String getAppVersion(Context context) {
        AppVersionDto appVersionDto = AppVersionLogic.select(context);
        // Versions 2, 1 and 0 give "a2.1.0"; the fixed locale keeps the digits ASCII.
        return String.format(
                Locale.JAPAN,
                "a%d.%d.%d",
                appVersionDto.getMejor_version(),
                appVersionDto.getMinor_version(),
                appVersionDto.getMentenance_version());
    }

    /**
     * pxからdpに変換
     *
     * @param res Resources
     * @param px  px
     * @return dp
     */
    public static int changePxToDp(Resources res, float px) {
        float scale = res.getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest whole number: 45 px at density 2.0
        // gives 22.5 + 0.5, so 23 dp.
        return (int) (px / scale + 0.5f);
    }

    /**
     * dpからpxに変換
     *
     * @param res Resources
     * @param dp  dp
     * @return px
     */
    public static int changeDpToPx(Resources res, float dp) {
        float scale = res.getDisplayMetrics().density;
        // 10 dp at density 1.5 gives 15 + 0.5, which truncates to 15 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 画面幅高さ取得
     *
     * @param context コンテキスト
     * @return スクリーンサイズ
     */
    public static Point getDispSize(Context context) {
        Display disp = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        // The point receives the display's width in x and its height in y.
        disp.getSize(point);
        return point;
    }

    /**
     * 文字列が空文字（スペースのみを含む）かを判定する
     *
     * @param str 文字列
     * @return 空文字の場合 true
     */
    public static boolean isNull(String str) {
        if (str == null) {
            return true;
        }

        // trim drops leading and trailing characters at or below a space, so null, "" and "   "
        // all return true.
        return str.trim().equals("");
    }

    /**
     * 半角文字列を全角文字列に変換する。
     * ライブラリ利用
     *
     * @param current 半角文字列
     * @return 全角文字列
     */
    public static String changeZenkakuAll(String current) {

        // 小文字から大文字変換後、半角全角変換
        String upperString = current.toUpperCase();
        // Upper-casing first makes "ab1" come out as full-width "ＡＢ１" rather than as full-width
        // lower case.
        Transliterator halfToFullWidth = Transliterator.getInstance("Halfwidth-Fullwidth");
        String result = halfToFullWidth.transliterate(upperString);

        // ひらがなカタカナ変換
        Transliterator hiragana2kana = Transliterator.getInstance("Hiragana-Katakana");
        // After the width change, any hiragana is turned into katakana, so the output mixes only
        // full-width ASCII and katakana.
        result = hiragana2kana.transliterate(result);

        return result;

    }

    /**
     * ローカル通知で扱うゴミ出し種別を更新
     */
    public static void resetLocalNotificationTrashKind(Context context) {

        final Date today = new Date();
        // The key format must match the one used by ApplyDateLogic to find the term applied today.
        final String dateStr = DateUtils.convDateToString(today, "yyyy/MM/dd");

        // 本日の適用されているゴミ出しパターンを取得
        ApplyDateDto applyDateDto = ApplyDateLogic.select(context, dateStr);
        List<TrashOutPatternDto> trashOutPatternDtoList = null;
        // When no term applies today, the pattern list stays null, the old rows are still deleted
        // and an empty list is inserted.
        if(applyDateDto != null) {
            long trashOutTermId = applyDateDto.getTrash_out_term_id();
            trashOutPatternDtoList = TrashOutPatternLogic.select(context, trashOutTermId);
        }

        // ローカル通知データを取得
        List<LocalNotificationDto> currentLocalNotificationDtoList = LocalNotificationLogic.select(context, null);
        // ローカル通知データ削除
        LocalNotificationLogic.delete(context);

        // The current rows were read before the delete so their enable flags can be carried over
        // into this rebuilt list.
        List<LocalNotificationDto> localNotificationDtoList = new ArrayList<>();

        if(!CommonUtil.isEmpty(trashOutPatternDtoList)) {
            for (TrashOutPatternDto trashOutPatternDto : trashOutPatternDtoList) {
                boolean isAlready = false;
                if (!CommonUtil.isEmpty(currentLocalNotificationDtoList)) {
                    for (LocalNotificationDto localNotification : currentLocalNotificationDtoList) {
                        // Every existing row for the kind is kept, normally both its previous-day
                        // and same-day rows, with their saved enable flags.
                        if (trashOutPatternDto.getTrash_kind_id() == localNotification.getTrash_kind_id()) {
                            localNotificationDtoList.add(localNotification);
                            isAlready = true;
                        }
                    }
                }

                // A kind with no existing row gets two new rows, one previous-day and one
                // same-day, both enabled.
                if (!isAlready) {
                    LocalNotificationDto prevDayNotificationDto = new LocalNotificationDto();
                    prevDayNotificationDto.setTrash_kind_id(trashOutPatternDto.getTrash_kind_id());
                    prevDayNotificationDto.setDate_type(CommonConstants.NOTIFICATION_DATE_TYPE_PREVDAY);
                    prevDayNotificationDto.setEnable_flg(CommonConstants.FLAG_ON);
                    localNotificationDtoList.add(prevDayNotificationDto);

                    LocalNotificationDto todayNotificationDto = new LocalNotificationDto();
                    todayNotificationDto.setTrash_kind_id(trashOutPatternDto.getTrash_kind_id());
                    todayNotificationDto.setDate_type(CommonConstants.NOTIFICATION_DATE_TYPE_TODAY);
                    todayNotificationDto.setEnable_flg(CommonConstants.FLAG_ON);
                    localNotificationDtoList.add(todayNotificationDto);
                }
            }
        }

        // Only kinds in today's pattern end up in the table; rows for other kinds are dropped by
        // the delete above.
        LocalNotificationLogic.insert(context, localNotificationDtoList);

    }

    /**
     * Spannnableオブジェクトを返します。
     *
     * @param str     [[名前,クラス名,ID2]]が混じっている文字列
     * @param context コンテキスト。タップ処理が必要なActivity
     * @return spannable オブジェクト
     */
    public static SpannableString getAddressLinkSpannable(String str, Context context) {
        // Group 2 is the text between the brackets; because .+ is greedy, one match runs from the
        // first "[[" to the last "]]" on a line.
        final String NAME = "(\\[\\[)(.+)(\\]\\])";
        Pattern namePT = Pattern.compile(NAME, Pattern.CASE_INSENSITIVE);
        // cnvNullToEmp turns a null input into an empty string, which yields no matches.
        Matcher namePTMatcher = namePT.matcher(cnvNullToEmp(str));

        //ParameterStrは最後置換
        Matcher paramMatcher = namePT.matcher(cnvNullToEmp(str));

        //処理済みの[[]]の個数（除去した記号分の位置調整に使用）
        int count = 0;

        // Stays null when the text has neither a bracketed part nor a phone number, so callers
        // receive null in that case.
        SpannableString result = null;


        //貼付文字がある場合に置換
        while (namePTMatcher.find()) {

            String nameStr = namePTMatcher.group();

            if (nameStr.indexOf("[[") == -1 || nameStr.indexOf("]]") == -1) {
                //[[と]]が揃っていない場合は処理しない
                continue;
            }

            // Built once, from the whole text with every bracket pair removed, so spans are placed
            // on the cleaned text.
            if (result == null) {
                //textviewに表示しやすいように[[]]部分を除去
                String replacedStr = paramMatcher.replaceAll("$2");

                result = new SpannableString(replacedStr);
            }

            // The inner text becomes the parameter handed to the address span.
            String paramStr = namePTMatcher.group()
                    .replaceAll("\\[\\[", "")
                    .replaceAll("\\]\\]", "");

            // 1: 住所リンク
            CustomClickableSpan interCustomClickableSpan = new CustomClickableSpan(context, paramStr, CustomClickableSpan.ADDRESS);

            // Each earlier match removed four characters, its "[[" and "]]", so its start shifts
            // left by 4 per match; "Go to [[City Hall]] now" has a start of 6 and count 0, so the
            // span covers 6 to 15, "City Hall", in "Go to City Hall now".
            result.setSpan(interCustomClickableSpan
                    , namePTMatcher.start() - 4 * count
                    , namePTMatcher.start() - 4 * count + namePTMatcher.group(2).length()
                    , SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            count++;
        }


        /*
            StrがParameterの変換後の文字の場合は、[[]]除去後の文字をタップ対象にする
            StrがParameterの変換前の文字の場合は、[[]]も対象にする
         */


        //TelrinkPattern
        //電話番号が存在すれば置換する
        if (result != null) {
            // Phone numbers are searched in the cleaned text so their offsets line up with result.
            str = result.toString();
        }

        // Accepts forms such as 03-1234-5678, 03(1234)5678, (03)1234-5678, (03)12345678 and
        // 0312345678.
        String TEL = "(0\\d{1,3}-\\d{1,4}-\\d{3,4}|0\\d{1,3}\\(\\d{1,4}\\)\\d{3,4}|\\(0\\d{1,3}\\)\\d{1,4}-\\d{3,4}|\\(0\\d{1,3}\\)\\d{5,8}|0\\d{9,10})";

        Pattern telPT = Pattern.compile(TEL);
        Matcher telPTMatcher = telPT.matcher(cnvNullToEmp(str));

        try {

            while (telPTMatcher.find()) {

                if (result == null) {
                    result = new SpannableString(str);
                }
                // Hyphens and parentheses are stripped, so "03-1234-5678" becomes "0312345678" for
                // the span.
                String paramStr = telPTMatcher.group().replaceAll("-", "").replaceAll("\\(", "").replaceAll("\\)", "");
                // 2: 電話番号リンク
                CustomClickableSpan interCustomClickableSpan = new CustomClickableSpan(context, paramStr, CustomClickableSpan.TEL);

                // Phone spans use the raw match offsets because this text has no brackets left to
                // adjust for.
                result.setSpan(interCustomClickableSpan
                        , telPTMatcher.start()
                        , telPTMatcher.start() + telPTMatcher.group().length()
                        , SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } catch (Exception e) {

            //例外が発生した場合はそこまでの結果を返す

        }

        // Address and phone spans are both carried on the same object.
        return result;
    }

    /**
     * リンク文字を抽出し、[[ ]] を除去した文字を返却します。
     * @param str リンク文字
     * @return 抽出後の文字
     */
    public static String exceptAddressLinkSymbol(String str) {
        // Null or empty input is returned as it came in.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        final String NAME = "(\\[\\[)(.+)(\\]\\])";
        Pattern namePT = Pattern.compile(NAME, Pattern.CASE_INSENSITIVE);
        Matcher nameMatcher = namePT.matcher(str);

        // "[[City Hall]] desk" gives "City Hall desk", the same cleaned text that
        // getAddressLinkSpannable builds.
        return nameMatcher.replaceAll("$2");
    }

    /**
     * 通信結果の内容から、アプリが最新バージョンか判定します。
     * 判定文字は、 appversion-unmatched です。
     *
     * @param restForm {@link RestForm}
     * @return true:最新バージョン　ではない、false:最新バージョンである
     */
    public static boolean checkAppNewVersion(Context context, RestForm restForm) {
        // Only this exact error code opens the store page; any other code, including null, returns
        // false.
        if ("appversion-unmatched".equals(restForm.getRest_error_code())) {

            //通信エラー時のアプリ最新かのアラートダイアログの表示判定で利用
            AppController.getInstance().setRestartFlag(true);

            // The market scheme opens the app's listing in the installed store.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.elvirio.threeR.android"));
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 言語コードを取得する
     *
     * @return 言語コード
     */
    public static String getLanguageCode(Context context) {
        return context.getString(R.string.language_code);
    }

    /**
     * 位置情報が有効かを確認する。
     *
     * @param context コンテキスト
     * @return 有効の場合はtrue
     */
    public static boolean checkUseGPS(Context context) {
        boolean result = false;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // If the setting is missing, the exception is swallowed and result stays false.
                result = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
            }
        } else {
            // Before KitKat, location counts as on when the allowed-provider list is not empty.
            result = !TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
        }

        return result;
    }

    /**
     * チャットボットの利用可能かを判定します。
     *
     * @return チャットボットが利用可能な場合はtrue
     */
    public static boolean isChatbotAvailable() {
        // Only the platform version decides availability; no preference or server flag is read.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * SharedPreferencesからHOWTOカテゴリDTOを取得する。
     *
     * @param context コンテキスト
     * @param list HOWTOカテゴリのリスト
     * @param key 対象のキー
     * @return SharedPreferencesのキーに対応したHOWTOカテゴリのリストが存在しない場合はnull
     */
    public static HowToCategoryDto getHowToCategoryFromSharedPreferences(Context context, List<HowToCategoryDto> list, String key) {
        SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);

        HowToCategoryDto result = null;
        // 0 is returned when the key was never saved, and then it is compared against the category
        // ids.
        long id = preferences.getLong(key, 0);

        for (HowToCategoryDto dto : list) {
            if (dto.getHow_to_category_id() == id) {
                result = dto;
                break;
            }
        }

        // If the stored id matches no category, the first one is chosen and saved so later calls
        // return it; an empty list returns null and saves nothing.
        if (result == null && list.size() > 0) {

            result = list.get(0);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, result.getHow_to_category_id());
            editor.commit();

        }

        return result;
    }

    /**
     * SharedPreferencesにHOWTOカテゴリIDを設定する。
     *
     * @param context コンテキスト
     * @param id HOWTOカテゴリID
     * @param key 対象のキー
     */
    public static void setHowToCategoryToSharedPreferences(Context context, long id, String key) {
        SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Uses the same key as the getter, which reads it back with getLong.
        editor.putLong(key, id);
        editor.commit();
    }

    /**
     * SharedPreferenceからチャットボットフラグの取得を行います。
     *
     * @return 取得したチャットボットフラグ
     */
    public static int getChatbotFlag(Context context, String key) {
        int chatbotFlag;
        SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // 0 is returned when the key was never saved.
        chatbotFlag = preferences.getInt(key, 0);
        return chatbotFlag;
    }

    /**
     * チャットボットフラグを端末の変数に保持する
     *
     * @param flag チャットボットフラグ
     */
    public static void setChatbotFlag(Context context, int flag, String key) {
        SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, flag);
        editor.commit();
    }

    /**
     * SharedPreferenceから自治体IDの取得を行います。
     * @param context コンテキスト
     * @param key SharedPreferenceのキー
     * @return 取得した自治体ID
     */
    public static String getJichitaiId(Context context, String key) {
        String jichitaiId;
        SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // "" is returned when the key was never saved.
        jichitaiId = preferences.getString(key, "");
        return jichitaiId;
    }

    /**
     * 自治体IDを端末の変数に保持する
     * @param jichitaiId 自治体ID
     * @param key SharedPreferenceのキー
     */
    public static void setJichitaiId(Context context, String jichitaiId, String key) {
        SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, jichitaiId);
        editor.commit();
    }

    /**
     * 端末の言語が日本語の場合はtrue
     * @return 日本語の場合はtrue
     */
    public static boolean isLocaleJapanese() {

        // The locale string such as "ja_JP" begins with the language code, so any Japanese region
        // matches.
        if(String.valueOf(Locale.getDefault()).startsWith("ja")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 文字列がnullの場合は空文字を返す
     * @param str 文字列
     * @return nullの場合は空文字、それ以外は元の文字列
     */
    public static String cnvNullToEmp(String str){
        return str == null? "": str;
    }

}
