package com.elvirio.threeR.android.common;

import java.util.Arrays;
import java.util.List;

public class CommonConstants {
    public static final boolean AVAILABLE = true;
    public static final boolean UNAVAILABLE = false;
    /**
     * FLAG_ON and FLAG_OFF are 1 and 0; the _STR forms below come from String.valueOf, giving "1"
     * and "0", so changing an int value changes its string form too.
     */
    public static final int FLAG_ON = 1;
    public static final int FLAG_OFF = 0;
    public static final String FLAG_ON_STR = String.valueOf(FLAG_ON);
    public static final String FLAG_OFF_STR = String.valueOf(FLAG_OFF);
    public static final long DEFAULT_ID = 0;
    public static final int NOTIFICATION_DATE_TYPE_PREVDAY = 0;
    public static final int NOTIFICATION_DATE_TYPE_TODAY = 1;
    /**
     * DEFAULT_NOTIFICATION_HOUR is 7 and DEFAULT_NOTIFICATION_PREV_HOUR is 18, each paired with a
     * time value of 0.
     */
    public static final int DEFAULT_NOTIFICATION_TIME = 0;
    public static final int DEFAULT_NOTIFICATION_HOUR = 7;
    public static final int DEFAULT_NOTIFICATION_PREV_TIME = 0;
    public static final int DEFAULT_NOTIFICATION_PREV_HOUR = 18;
    /**
     * The caution count, 21, is lower than the maximum of 64.
     */
    public static final int LOCAL_NOTIFICATION_MAX_COUNT = 64;
    public static final int LOCAL_NOTIFICATION_CAUTION_COUNT = 21;
    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String APP_VERSION_CONNECT_STR = "a";
    /**
     * Both patterns use the date-format letters where MM is month and dd is day; they differ only
     * in the separator, hyphen or slash, so text written with one pattern fails to parse with the
     * other.
     */
    public static final String FORMAT_YYYYMMDD_DELIMITER_HAIHUN = "yyyy-MM-dd";
    public static final String FORMAT_YYYYMMDD_DELIMITER_SURASSYU = "yyyy/MM/dd";
    /**
     * The language tags are two-letter ISO 639-1 codes except zh-Hans, which adds a script subtag
     * for Simplified Chinese.
     */
    public static final String LANGUAGE_JA = "ja";
    public static final String LANGUAGE_EN = "en";
    public static final String LANGUAGE_ZHHANS = "zh-Hans";
    public static final String LANGUAGE_KO = "ko";
    public static final String LANGUAGE_ES = "es";
    public static final String LANGUAGE_FR = "fr";
    public static final String LANGUAGE_DE = "de";
    public static final String LANGUAGE_PT = "pt";
    public static final String LANGUAGE_IT = "it";
    public static final String SERVER_URL = "https://server.example";
    /**
     * Built by joining two constant strings, so the chatbot address is itself a compile-time
     * constant that follows SERVER_URL; classes that use it pick up a change only when they are
     * recompiled.
     */
    public static final String CHATBOT_START_URL = SERVER_URL + "/threeR/web/chatbot";
    /**
     * IMAGE_CATEGORY is the key and the three codes after it, "001" to "003", are its values; they
     * are the only three-digit codes in this class.
     */
    public static final String IMAGE_CATEGORY = "IMAGE_CATEGORY";
    public static final String IMAGE_CATEGORY_GOMISHBETSU = "001";
    public static final String IMAGE_CATEGORY_APP_CHARACTER = "002";
    public static final String IMAGE_CATEGORY_APP_BACKGROUND = "003";
    /**
     * Image types are lowercase names rather than numeric codes; the three character entries
     * differ only in their last digit.
     */
    public static final String IMAGE_TYPE_LOGO = "logo_image";
    public static final String IMAGE_TYPE_BACKGROUND = "background_image";
    public static final String IMAGE_TYPE_CHARACTER1 = "character_image1";
    public static final String IMAGE_TYPE_CHARACTER2 = "character_image2";
    public static final String IMAGE_TYPE_CHARACTER3 = "character_image3";
    /**
     * The version key is followed by six codes, "01" to "06", with no gaps.
     */
    public static final String JICHITAI_VERSION = "JICHITAI_VERSION";
    public static final String JICHITAI_VERSION_SETTING = "01";
    public static final String JICHITAI_VERSION_CALENDAR = "02";
    public static final String JICHITAI_VERSION_BENRICHO = "03";
    public static final String JICHITAI_VERSION_BUNBETSUCHO = "04";
    public static final String JICHITAI_VERSION_QUIZ = "05";
    public static final String JICHITAI_VERSION_INFO = "06";
    /**
     * Title colors use "01" to "04", the same strings as other tables, so a code has meaning only
     * together with its key.
     */
    public static final String TITLE_COLOR = "TITLE_COLOR";
    public static final String TITLE_COLOR_BLACK = "01";
    public static final String TITLE_COLOR_RED = "02";
    public static final String TITLE_COLOR_BLUE = "03";
    public static final String TITLE_COLOR_GREEN = "04";
    public static final String LANGUAGE = "LANGUAGE";
    /**
     * Role values are full strings with a ROLE_ prefix rather than numeric codes.
     */
    public static final String KENGEN = "KENGEN";
    public static final String KENGEN_COMMON = "ROLE_COMMON";
    public static final String KENGEN_MASTER = "ROLE_MASTER";
    public static final String KENGEN_NEWS = "ROLE_NEWS";
    public static final String KENGEN_DELIGHT = "ROLE_DELIGHT";
    public static final String JICHITAI_INFO_STATUS = "JICHITAI_INFO_STATUS";
    public static final String JICHITAI_INFO_STATUS_ICHIJI_HOZON = "01";
    public static final String JICHITAI_INFO_STATUS_YOYAKU = "02";
    public static final String JICHITAI_INFO_STATUS_KOUKAI = "03";
    /**
     * Weekday codes run from "1" for Sunday to "7" for Saturday, the same numbering as
     * java.util.Calendar's DAY_OF_WEEK values, and each code is followed by its one-character
     * Japanese name.
     */
    public static final String WEEK = "WEEK";
    public static final String WEEK_SUN = "1";
    public static final String WEEK_NAME_SUN = "日";
    public static final String WEEK_MON = "2";
    public static final String WEEK_NAME_MON = "月";
    public static final String WEEK_TUE = "3";
    public static final String WEEK_NAME_TUE = "火";
    public static final String WEEK_WED = "4";
    public static final String WEEK_NAME_WED = "水";
    public static final String WEEK_THU = "5";
    public static final String WEEK_NAME_THU = "木";
    public static final String WEEK_FRI = "6";
    public static final String WEEK_NAME_FRI = "金";
    public static final String WEEK_SAT = "7";
    public static final String WEEK_NAME_SAT = "土";
    /**
     * "99" lies outside the weekday codes and above any day of a month, so it cannot be mistaken
     * for one, and it is not part of WEEK_LIST.
     */
    public static final String LAST_DAY = "99";
    public static final String LAST_DAY_NAME = "末日";
    /**
     * Fixed-size list from Arrays.asList in Sunday-first order, so a code's index is its value
     * minus one, e.g. indexOf("4") returns 3; add and remove throw UnsupportedOperationException.
     */
    public static final List<String> WEEK_LIST = Arrays.asList(
                                                                WEEK_SUN,
                                                                WEEK_MON,
                                                                WEEK_TUE,
                                                                WEEK_WED,
                                                                WEEK_THU,
                                                                WEEK_FRI,
                                                                WEEK_SAT
                                                            );
    public static final String GOMIDASI_REIGAI = "GOMIDASI_REIGAI";
    public static final String GOMIDASI_REIGAI_TUIKA = "01";
    public static final String GOMIDASI_REIGAI_KIZON_TORIKESI = "02";
    /**
     * The statistics target codes run from "01" to "06" with no gaps.
     */
    public static final String STATISTICS_TARGET_KBN = "STATISTICS_TARGET_KBN";
    public static final String STATISTICS_TARGET_KBN_INFO = "01";
    public static final String STATISTICS_TARGET_KBN_BENRICHO = "02";
    public static final String STATISTICS_TARGET_KBN_BUNBETSUCHO = "03";
    public static final String STATISTICS_TARGET_KBN_BUNBETSUCHO_SEARCH = "04";
    public static final String STATISTICS_TARGET_KBN_CONTACT = "05";
    public static final String STATISTICS_TARGET_KBN_FAQ = "06";
    public static final String AREA_EXCEL_KBN = "AREA_EXCEL_KBN";
    public static final String AREA_EXCEL_KBN_AREA = "01";
    public static final String AREA_EXCEL_KBN_PATTERN = "02";
    /**
     * QUIZ_LIMIT_COUNT is a plain int, 5, not a code string.
     */
    public static final int QUIZ_LIMIT_COUNT = 5;
    /**
     * Each collection pattern code is followed by its Japanese display name, so code and name come
     * in pairs, as with the weekdays.
     */
    public static final String GOMIDASI_PATTERN = "GOMIDASI_PATTERN";
    public static final String GOMIDASI_PATTERN_MAISHU = "01";
    public static final String GOMIDASI_PATTERN_NAME_MAISHU = "毎週";
    public static final String GOMIDASI_PATTERN_SITEISHU = "02";
    public static final String GOMIDASI_PATTERN_NAME_SITEISHU = "指定週";
    public static final String GOMIDASI_PATTERN_SITEIBI = "03";
    public static final String GOMIDASI_PATTERN_NAME_SITEIBI = "指定日";
    /**
     * Prefecture codes run from "01" to "47" with no gaps, two digits each, in the order the
     * constants are declared.
     */
    public static final String TODOFUKEN = "TODOFUKEN";
    public static final String TODOFUKEN_HOKAIDO = "01";
    public static final String TODOFUKEN_AOMORI = "02";
    public static final String TODOFUKEN_IWATE = "03";
    public static final String TODOFUKEN_MIYAGI = "04";
    public static final String TODOFUKEN_AKITA = "05";
    public static final String TODOFUKEN_YAMAGATA = "06";
    public static final String TODOFUKEN_FUKUSIMA= "07";
    public static final String TODOFUKEN_IBARAKI = "08";
    public static final String TODOFUKEN_TOCHIGI = "09";
    public static final String TODOFUKEN_GUNMA = "10";
    public static final String TODOFUKEN_SAITAMA = "11";
    public static final String TODOFUKEN_CHIBA = "12";
    public static final String TODOFUKEN_TOKYO = "13";
    public static final String TODOFUKEN_KANAGAWA = "14";
    public static final String TODOFUKEN_NIGATA = "15";
    public static final String TODOFUKEN_TOYAMA = "16";
    public static final String TODOFUKEN_ISIKAWA = "17";
    public static final String TODOFUKEN_FUKUI = "18";
    public static final String TODOFUKEN_YAMANASI = "19";
    public static final String TODOFUKEN_NAGANO = "20";
    public static final String TODOFUKEN_GIFU = "21";
    public static final String TODOFUKEN_SHIZUOKA = "22";
    public static final String TODOFUKEN_AICHI = "23";
    public static final String TODOFUKEN_MIE = "24";
    public static final String TODOFUKEN_SIGA = "25";
    public static final String TODOFUKEN_KYOTO = "26";
    public static final String TODOFUKEN_OSAKA = "27";
    public static final String TODOFUKEN_HYOGO = "28";
    public static final String TODOFUKEN_NARA = "29";
    public static final String TODOFUKEN_WAKAYAMA = "30";
    public static final String TODOFUKEN_TOTORI = "31";
    public static final String TODOFUKEN_SIMANE = "32";
    public static final String TODOFUKEN_OKAYAMA = "33";
    public static final String TODOFUKEN_HIROSIMA = "34";
    public static final String TODOFUKEN_YAMAGUCHI = "35";
    public static final String TODOFUKEN_TOKUSIMA = "36";
    public static final String TODOFUKEN_KAGAWA = "37";
    public static final String TODOFUKEN_EHIME = "38";
    public static final String TODOFUKEN_KOCHI = "39";
    public static final String TODOFUKEN_FUKUOKA = "40";
    public static final String TODOFUKEN_SAGA = "41";
    public static final String TODOFUKEN_NAGASAKI = "42";
    public static final String TODOFUKEN_KUMAMOTO = "43";
    public static final String TODOFUKEN_OITA = "44";
    public static final String TODOFUKEN_MIYAZAKI = "45";
    public static final String TODOFUKEN_KAGOSIMA = "46";
    public static final String TODOFUKEN_OKINAWA = "47";
    /**
     * This date has the slash pattern's shape but month and day 99, which no real date has;
     * compared as text against dates in the same yyyy/MM/dd form, it sorts after every real date.
     */
    public static final String INDEFINITE_PERIOD_DATE = "9999/99/99";
    /**
     * DIVISION_TIME is noon written as HH:mm text rather than held as a number.
     */
    public static final String DIVISION_TIME = "12:00";
    /**
     * The API error kinds use the single-digit codes "0" to "2", and the display kinds below use
     * "1" to "3", so a zero-padded "01" would match neither table.
     */
    public static final String API_ERROR_KBN = "API_ERROR_KBN";
    public static final String API_ERROR_KBN_NORMAL = "0";
    public static final String API_ERROR_KBN_LOGIC_ERROR = "1";
    public static final String API_ERROR_KBN_SYSTEM_ERROR = "2";
    // アプリ情報の表示形式
    public static final String APP_INFO_DISPLAY_KBN = "APP_INFO_DISPLAY_KBN";
    public static final String APP_INFO_DISPLAY_KBN_ONE_TIME = "1";
    public static final String APP_INFO_DISPLAY_KBN_ONE_DAY_ONE_TIME = "2";
    public static final String APP_INFO_DISPLAY_KBN_EVERY_TIME = "3";

    // レイヤー関連
    public static final String FRAGMENT_LAYER_ROOT = "layer_root";
    public static final String FRAGMENT_POPUP_LAYER= "pop_layer";

    // ごみ分別帳
    public static final String FRAGMENT_BUNBETSU_LAYER_DETAIL = "bunbetsu_layer_detail";

    // ごみ便利帳
    public static final String FRAGMENT_BENRICHO_LAYER_DETAIL = "benricho_layer_detail";
    public static final String FRAGMENT_BENRICHO_LAYER_LINK = "benricho_layer_link";

    // FAQ
    public static final String FRAGMENT_FAQ_LAYER_DETAIL = "faq_layer_detail";

    // 連絡窓口
    public static final String FRAGMENT_CONTACT_LAYER_CATEGORY = "contact_layer_category";
    public static final String FRAGMENT_CONTACT_LAYER_DETAIL = "contact_layer_detail";
    public static final String FRAGMENT_CONTACT_LAYER_MAP = "contact_layer_map";

    // 通知
    public static final String FRAGMENT_INFORMATION_LAYER_DETAIL = "information_layer_detail";
    public static final String FRAGMENT_REMINDER_LAYER_LIST = "reminder_layer_list";
    public static final String FRAGMENT_REMINDER_LAYER_DETAIL = "reminder_layer_detail";

    // プロパティファイル関連
    public static final String PROPERTY_JICHITAI_ID = "jichitai_id";
    public static final String PROPERTY_QUIZ_CONTENT = "quiz_content";
    public static final String PROPERTY_QUIZ_CONTENT_DATE = "quiz_content_date";
    public static final String PROPERTY_HOW_TO_CATEGORY_BUNBETSUCHO = "how_to_category_bunbetsucho";
    public static final String PROPERTY_HOW_TO_CATEGORY_BUNBETSUCHO_INITIAL_ACTIVATION = "how_to_category_bunbetsucho_initial_activation";
    public static final String PROPERTY_HOW_TO_CATEGORY_BENRICHO = "how_to_category_benricho";
    public static final String PROPERTY_HOW_TO_CATEGORY_BENRICHO_INITIAL_ACTIVATION = "how_to_category_benricho_initial_activation";
    public static final String PROPERTY_HOW_TO_CATEGORY_FAQ = "how_to_category_faq";
    public static final String PROPERTY_HOW_TO_CATEGORY_FAQ_INITIAL_ACTIVATION = "how_to_category_faq_initial_activation";
    public static final String PROPERTY_CHATBOT_FLAG = "chatbot_flag";
}
