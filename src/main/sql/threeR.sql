-- Schema of the app's SQLite database (assets/threeR.sqlite is built from this file).
-- Tables are filled by the app itself (sync from the server, settings, reminders, statistics);
-- no table is created in code and no row is needed before the first start.
-- Ids coming from the server are plain INTEGER columns; only ids the app generates itself are
-- INTEGER PRIMARY KEY. Every value is bound as a string, so numeric columns are INTEGER (the
-- affinity turns "3" into 3, also for "03" in where clauses) and text that may look numeric
-- (e.g. statistics_target_kbn "05", display_kbn "1") is TEXT.

-- アプリケーションバージョン管理 (one row; inserted by SplashActivity when missing)
CREATE TABLE app_version (
    mejor_version       INTEGER,
    minor_version       INTEGER,
    mentenance_version  INTEGER,
    update_date         TEXT     -- yyyyMMddHHmmssSSS
);

-- アプリケーションデータバージョン管理 (one row; replaced after each full sync)
CREATE TABLE app_data_version (
    jichitai_setting_version  INTEGER,
    jichitai_info_version     INTEGER,
    calendar_version          INTEGER,
    benricho_version          INTEGER,
    bunbetsu_version          INTEGER,
    quiz_version              INTEGER,
    app_info_version          INTEGER
);

-- ユーザ情報 (one row)
CREATE TABLE user (
    user_id                       TEXT,
    local_notification            INTEGER,  -- 当日通知 1:ON
    local_notification_hour       INTEGER,
    local_notification_time       INTEGER,  -- minute
    local_notification_prev       INTEGER,  -- 前日通知 1:ON
    local_notification_prev_hour  INTEGER,
    local_notification_prev_time  INTEGER,  -- minute
    local_notification_multiple   INTEGER,
    push_notification             INTEGER,
    backup_date                   TEXT,
    restore_code                  TEXT,
    limit_date_time               TEXT,
    area_name                     TEXT,
    area_note                     TEXT
);

-- 統計情報 (uploaded and cleared at start)
CREATE TABLE user_statistics (
    user_statistics_id      INTEGER PRIMARY KEY,
    language_code           TEXT,
    statistics_target_kbn   TEXT,
    statistics_target_id    INTEGER,
    statistics_target_note  TEXT
);

-- 自治体設定 (one row)
CREATE TABLE jichitai_setting (
    jichitai_name           TEXT,
    logo_image_name         TEXT,
    character_image_name1   TEXT,
    character_image_name2   TEXT,
    character_image_name3   TEXT,
    background_image_name   TEXT,
    information_name        TEXT,
    chatbot_name            TEXT,
    benricho_name           TEXT,
    bunbetsucho_name        TEXT,
    calendar_name           TEXT,
    quiz_name               TEXT,
    faq_name                TEXT,
    trash_mail_use_flag     INTEGER,
    trash_mail_name         TEXT,
    trash_mail_text_top     TEXT,
    trash_mail_text_bottom  TEXT,
    trash_mail_address      TEXT,
    list_map_flag           INTEGER,
    chatbot_public_flag     INTEGER,
    information_use_kbn     INTEGER,
    benricho_use_kbn        INTEGER,
    bunbetsucho_use_kbn     INTEGER,
    calendar_use_kbn        INTEGER,
    contact_use_kbn         INTEGER,
    quiz_use_kbn            INTEGER,
    faq_use_kbn             INTEGER,
    chat_only_use_kbn       INTEGER
);

-- 自治体問合せカテゴリ
CREATE TABLE jichitai_contact_address_category (
    jichitai_contact_address_category_id  INTEGER,
    category_name                         TEXT,
    category_level                        INTEGER,
    parent_category_id                    INTEGER,
    display_order                         INTEGER
);

-- 自治体問合せ先
CREATE TABLE jichitai_contact_address (
    jichitai_contact_address_id    INTEGER,
    jichitai_contact_address_name  TEXT,
    caption                        TEXT,
    detail_text                    TEXT,
    phone_number                   TEXT,
    url                            TEXT,
    mail_address                   TEXT,
    address                        TEXT,
    latitude                       TEXT,
    longitude                      TEXT,
    category_id1                   INTEGER,
    category_id2                   INTEGER,
    display_order                  INTEGER
);

-- 自治体からのお知らせ
CREATE TABLE jichitai_info (
    jichitai_info_id        INTEGER,
    date                    TEXT,
    jichitai_info_kbn_name  TEXT,
    indexs                  TEXT,
    indexs_color            TEXT,
    detail                  TEXT,
    read_flg                INTEGER   -- 0:未読 1:既読
);

-- アプリからのお知らせ
CREATE TABLE app_info (
    app_info_id         INTEGER,
    title               TEXT,
    main_text           TEXT,
    start_datetime      TEXT,     -- yyyy/MM/dd HH:mm
    end_datetime        TEXT,     -- yyyy/MM/dd HH:mm
    display_kbn         TEXT,     -- 1:一度だけ 2:一日一度 3:毎回
    reference_datetime  TEXT      -- yyyy/MM/dd HH:mm, '' when never shown
);

-- クイズ
CREATE TABLE quiz (
    quiz_id         INTEGER,
    question        TEXT,
    correct_answer  INTEGER,      -- 1..3
    choices_1       TEXT,
    choices_2       TEXT,
    choices_3       TEXT,
    explanation     TEXT
);

-- 使い方カテゴリ (究極の分別術)
CREATE TABLE how_to_category (
    how_to_category_id    INTEGER,
    how_to_category_name  TEXT,
    display_order         INTEGER
);

-- 便利帳
CREATE TABLE benricho (
    benricho_id         INTEGER,
    how_to_category_id  INTEGER,
    title               TEXT,
    image_name          TEXT,
    note                TEXT,
    display_order       INTEGER
);

-- 分別リスト (分別帳)
CREATE TABLE bunbetsu_list (
    bunbetsu_id         INTEGER,
    how_to_category_id  INTEGER,
    kana                TEXT,
    gomi_name           TEXT,
    bunbetsu_kbn        TEXT,
    caution             TEXT,
    meta                TEXT,
    display_order       INTEGER,
    search_word         TEXT
);

-- 分別帳とゴミ種類の紐づけ
CREATE TABLE bunbetsucho_trash_kind (
    bunbetsucho_id  INTEGER,
    trash_kind_id   INTEGER
);

-- FAQカテゴリ
CREATE TABLE faq_category (
    faq_category_id     INTEGER,
    how_to_category_id  INTEGER,
    faq_category_name   TEXT,
    display_order       INTEGER
);

-- FAQ
CREATE TABLE faq (
    faq_id              INTEGER,
    how_to_category_id  INTEGER,
    faq_category_id     INTEGER,
    question            TEXT,
    answer              TEXT,
    display_order       INTEGER
);

-- ゴミ種類
CREATE TABLE trash_kind (
    trash_kind_id    INTEGER,
    trash_kind_name  TEXT,
    icon_name        TEXT,
    display_order    INTEGER
);

-- ゴミ種類と便利帳の紐づけ
CREATE TABLE trash_kind_benricho (
    trash_kind_id  INTEGER,
    benricho_id    INTEGER,
    benricho_name  TEXT,
    is_selected    INTEGER
);

-- カレンダー (one row per day and trash kind)
CREATE TABLE calendar (
    calendar_id    INTEGER PRIMARY KEY,
    year           INTEGER,
    month          INTEGER,
    day            INTEGER,
    trash_kind_id  INTEGER
);

-- 祝日
CREATE TABLE public_holiday (
    year   INTEGER,
    month  INTEGER,
    day    INTEGER
);

-- ごみ出し設定の適用期間
CREATE TABLE apply_date (
    trash_out_term_id  INTEGER,
    start_date         TEXT,      -- yyyy/MM/dd
    end_date           TEXT       -- yyyy/MM/dd
);

-- 出し方パターン
CREATE TABLE trash_out_pattern (
    trash_out_pattern_id  INTEGER,
    trash_out_term_id     INTEGER,
    trash_kind_id         INTEGER,
    trashout_pattern      TEXT
);

-- ローカル通知設定 (per trash kind and date type)
CREATE TABLE local_notification (
    trash_kind_id  INTEGER,
    date_type      INTEGER,       -- 0:前日 1:当日
    enable_flg     INTEGER        -- 0:無効 1:有効
);

-- リマインダー
CREATE TABLE reminder (
    reminder_id       INTEGER PRIMARY KEY,
    reminder_title    TEXT,
    reminder_date     TEXT,       -- yyyy-MM-dd
    reminder_today    TEXT,       -- HH:mm or ''
    reminder_prevday  TEXT,       -- HH:mm or ''
    reminder_notes    TEXT
);
