/*
 * Stand-in for the app's REST server, which cannot be had: a small working replacement on the JDK's HTTP server.
 * It answers every endpoint the app calls under threeR/api/ with the app's envelope (rest_error_kbn,
 * rest_error_code, rest_error_massage, rest_result, rest_system_date) and computes its answers from the request
 * and stubs/server/data/data.json: the users it registers, the data versions of each municipality, month
 * calendars from each kind's collection rule, restore codes with an expiry, quiz counts and statistics
 * (all kept in memory while it runs).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ApiServer {
    private static final String ROOT = "/threeR/api/";
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    private static final DateTimeFormatter MONTH_DAY = DateTimeFormatter.ofPattern("MM/dd");
    /** Weekday names, 1 = Sunday .. 7 = Saturday as in the app's CommonConstants.WEEK_*. */
    private static final String[] WEEK_NAMES = {"", "日", "月", "火", "水", "木", "金", "土"};
    private static final Pattern STATISTICS_KEY = Pattern.compile("user_statistics_array\\[(\\d+)]\\.(\\w+)");
    private static final String[] RESTORE_KEYS = {"today_local_notification_flag", "today_local_notification_time",
            "today_local_notification_trash_kind_id", "day_before_local_notification_flag", "day_before_local_notification_time",
            "day_before_local_notification_trash_kind_id", "local_notification_multiple_flag", "push_notification_flag"};
    private static final String ID_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final JsonObject data;
    private final HttpServer http;
    private final Map<String, User> users = new HashMap<>();
    private final List<Map<String, String>> statistics = new ArrayList<>();
    private final Random random = new Random();
    private Clock clock = Clock.systemDefaultZone();

    /** A registered user (app install). */
    private static final class User {
        final String id;
        long areaId;
        String language = "";
        String gcmId = "";
        JsonObject backup;
        String restoreCode;
        LocalDateTime restoreLimit;
        final List<Answer> answers = new ArrayList<>();

        User(String id) {
            this.id = id;
        }
    }

    private record Answer(LocalDate day, boolean correct) {
    }

    /** A leaf area with its municipality and its collection term. */
    private record Place(JsonObject jichitai, JsonObject area, JsonObject term) {
    }

    /** An answer with rest_error_kbn "1" (logic error), its code and message. */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private ApiServer(JsonObject data, int port) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(ROOT, this::handle);
        http.start();
    }

    /**
     * Starts the server on 127.0.0.1.
     *
     * @param port    the port, 0 for a free one
     * @param dataDir the folder holding data.json
     */
    public static ApiServer start(int port, Path dataDir) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataDir.resolve("data.json"), UTF_8)) {
            return new ApiServer(new Gson().fromJson(reader, JsonObject.class), port);
        }
    }

    private static ApiServer shared;

    /** The one server of a run (the start, or every test), on a free port with stubs/server/data. */
    public static synchronized ApiServer shared() {
        if (shared == null) {
            try {
                shared = start(0, Paths.get("stubs/server/data"));
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return shared;
    }

    /** The value for the app's APIAccessController.BASE_URL, e.g. http://127.0.0.1:8080/threeR/api/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + ROOT;
    }

    /** Stores a user without checks, e.g. with an area id that is not in the data (area-not-found). */
    public synchronized void putUser(String userId, long areaId) {
        users.computeIfAbsent(userId, User::new).areaId = areaId;
    }

    /** Forgets a user, so the app's stored user id answers user-not-found. */
    public synchronized void removeUser(String userId) {
        users.remove(userId);
    }

    public synchronized boolean hasUser(String userId) {
        return users.containsKey(userId);
    }

    /** The push registration id (gcm_id) user/registPushNotification last stored for the user. */
    public synchronized String gcmId(String userId) {
        return users.get(userId).gcmId;
    }

    /** The statistics rows received so far (user_id, received, language_code, statistics_target_kbn/_id/_note). */
    public synchronized List<Map<String, String>> statistics() {
        return new ArrayList<>(statistics);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        String kbn = "0";
        String code = "";
        String message = "";
        JsonElement result;
        int status = 200;
        try {
            Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
            // A password counts only from a POST body: one in the URL, where logs keep it, is dropped.
            q.remove("password");
            if ("POST".equals(exchange.getRequestMethod())) {
                q.putAll(params(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
            }
            result = answer(path, q);
            if (result == null) {
                status = 404;
                kbn = "2";
                code = "not-found";
                message = "Unknown API: " + path;
            }
        } catch (ApiError e) {
            result = null;
            kbn = "1";
            code = e.code;
            message = e.getMessage();
        } catch (RuntimeException e) {
            result = null;
            kbn = "2";
            code = "system-error";
            message = "サーバーでエラーが発生しました。(" + e + ")";
        }
        JsonObject envelope = obj("rest_error_kbn", kbn, "rest_error_code", code, "rest_error_massage", message,
                "rest_result", result, "rest_system_date", now().format(DATE_TIME));
        byte[] body = envelope.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The rest_result of one API, null for an unknown one. */
    private JsonElement answer(String path, Map<String, String> q) {
        switch (path) {
            case "todofuken/getList":
                return obj("todofuken_info_array", data.get("todofuken"));
            case "jichitai/getList": {
                JsonArray list = new JsonArray();
                for (JsonObject j : objects(data, "jichitai")) {
                    if (str(j, "todofuken_code").equals(q.get("todofuken_code"))) {
                        list.add(obj("jichitai_id", j.get("jichitai_id"), "jichitai_name", j.get("jichitai_name")));
                    }
                }
                return obj("jichitai_info_array", list);
            }
            case "area/areaList":
                return obj("area_info_array", areaList(jichitai(q.get("jichitai_id")), Integer.parseInt(q.get("area_level")), q));
            case "user/regist": {
                Place place = place(Long.parseLong(q.get("area_id")));
                User user = q.getOrDefault("user_id", "").isEmpty() ? newUser() : user(q);
                user.areaId = place.area.get("area_id").getAsLong();
                user.language = q.getOrDefault("language_code", "");
                return obj("user_id", user.id);
            }
            case "jichitai/getVersion":
                return version(user(q), q.getOrDefault("language_code", ""));
            case "allData/getData":
                return allData(user(q), q);
            case "calendar/getCalendar": {
                Place place = place(user(q).areaId);
                String ym = q.get("target_ym").replaceAll("\\D", "");
                LocalDate first = LocalDate.of(Integer.parseInt(ym.substring(0, 4)), Integer.parseInt(ym.substring(4)), 1);
                LocalDate last = first.withDayOfMonth(first.lengthOfMonth());
                return obj("calendar_array", calendar(place, first, last), "holiday_array", holidays(first, last));
            }
            case "allData/getJichitaiSettingImage": {
                JsonObject setting = place(user(q).areaId).jichitai.getAsJsonObject("setting");
                String type = q.getOrDefault("image_type", "");
                String key = type.startsWith("character_image") ? "character_image_name" + type.substring(15) : type + "_name";
                return obj("image", image(setting.has(key) ? str(setting, key) : ""));
            }
            case "allData/getBenrichoImage": {
                for (JsonObject b : objects(place(user(q).areaId).jichitai, "benricho")) {
                    if (str(b, "benricho_id").equals(q.get("benricho_id"))) {
                        return obj("benricho_image", image(str(b, "image_name")), "display_order", str(b, "display_order"));
                    }
                }
                throw new ApiError("benricho-not-found", "便利帳のページが見つかりません。");
            }
            case "user/registPushNotification": {
                User user = user(q);
                user.gcmId = q.getOrDefault("gcm_id", "");
                return new JsonObject();
            }
            case "user/registUserStatistics":
                return registStatistics(user(q), q);
            case "user/getUserQuiz":
                return quiz(user(q));
            case "user/registUserQuiz": {
                User user = user(q);
                user.answers.add(new Answer(LocalDate.now(clock), "1".equals(q.get("correct_flag"))));
                return quiz(user);
            }
            case "user/registRestoreCode": {
                User user = user(q);
                user.backup = new JsonObject();
                for (String key : RESTORE_KEYS) {
                    String value = q.getOrDefault(key, "");
                    user.backup.add(key, key.endsWith("_flag") ? new JsonPrimitive(Integer.parseInt(value)) : new JsonPrimitive(value));
                }
                user.restoreCode = String.format("%08d", random.nextInt(100_000_000));
                user.restoreLimit = now().plusDays(data.get("restore_code_valid_days").getAsInt());
                return obj("restore_code", user.restoreCode, "limit_datetime", user.restoreLimit.format(DATE_TIME));
            }
            case "user/restoreUserData": {
                User user = users.get(q.getOrDefault("input_id", "").trim().toUpperCase(Locale.ROOT));
                if (user == null || user.restoreCode == null || !user.restoreCode.equals(q.getOrDefault("restore_code", "").trim())) {
                    throw new ApiError("restore-code-invalid", "IDまたはデータ引き継ぎコードが正しくありません。");
                }
                if (now().isAfter(user.restoreLimit)) {
                    throw new ApiError("restore-code-expired", "データ引き継ぎコードの有効期限が切れています。もう一度発行してください。");
                }
                user.restoreCode = null;
                user.language = q.getOrDefault("language_code", user.language);
                JsonObject restored = user.backup.deepCopy();
                restored.addProperty("user_id", user.id);
                return restored;
            }
            case "jichitai/login":
                for (JsonObject admin : objects(data, "admins")) {
                    if (str(admin, "login_id").equals(q.get("login_id")) && str(admin, "password").equals(q.get("password"))) {
                        return obj("jichitai_id", admin.get("jichitai_id"));
                    }
                }
                throw new ApiError("login-failed", "ログインIDまたはパスワードが正しくありません。");
            default:
                return null;
        }
    }

    private User user(Map<String, String> q) {
        User user = users.get(q.getOrDefault("user_id", ""));
        if (user == null) {
            throw new ApiError("user-not-found", "ユーザー情報が見つかりません。もう一度登録してください。");
        }
        return user;
    }

    private User newUser() {
        StringBuilder id;
        do {
            id = new StringBuilder();
            for (int i = 0; i < 10; i++) {
                id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
            }
        } while (users.containsKey(id.toString()));
        User user = new User(id.toString());
        users.put(user.id, user);
        return user;
    }

    private JsonObject jichitai(String jichitaiId) {
        for (JsonObject j : objects(data, "jichitai")) {
            if (str(j, "jichitai_id").equals(jichitaiId)) {
                return j;
            }
        }
        throw new ApiError("jichitai-not-found", "自治体が見つかりません。");
    }

    /** The leaf area of the given id, or area-not-found. */
    private Place place(long areaId) {
        for (JsonObject j : objects(data, "jichitai")) {
            for (JsonObject area : objects(j, "areas")) {
                if (area.get("area_id").getAsLong() != areaId) {
                    continue;
                }
                for (JsonObject term : objects(j, "terms")) {
                    if (term.get("trash_out_term_id").equals(area.get("trash_out_term_id"))) {
                        return new Place(j, area, term);
                    }
                }
            }
        }
        throw new ApiError("area-not-found", "登録されているエリアが見つかりません。エリアを選び直してください。");
    }

    /**
     * The entries of one level under the chosen names: a name that ends an area's path carries its area_id and
     * note, a name that goes deeper carries an empty area_id (the app drills down).
     */
    private static JsonArray areaList(JsonObject jichitai, int level, Map<String, String> q) {
        Map<String, JsonObject> entries = new LinkedHashMap<>();
        for (JsonObject area : objects(jichitai, "areas")) {
            List<String> names = strs(area, "names");
            boolean match = names.size() >= level;
            for (int i = 0; match && i < level - 1; i++) {
                match = names.get(i).equals(q.get("area_name" + (i + 1)));
            }
            if (match) {
                boolean leaf = names.size() == level;
                entries.putIfAbsent(names.get(level - 1), obj("area_id", leaf ? str(area, "area_id") : "",
                        "area_name", names.get(level - 1), "note", leaf ? str(area, "note") : ""));
            }
        }
        JsonArray list = new JsonArray();
        entries.values().forEach(list::add);
        return list;
    }

    /** Data versions of the user's municipality: a checksum of what each getData flag would send. */
    private JsonObject version(User user, String language) {
        Place place = place(user.areaId);
        JsonObject j = place.jichitai;
        boolean languageChanged = !user.language.isEmpty() && !language.equals(user.language);
        user.language = language;
        return obj("jichitai_id", j.get("jichitai_id"),
                "jichitai_setting_version", crc(j.get("setting"), j.get("contact_categories"), j.get("contacts")),
                "jichitai_info_version", crc(j.get("infos")),
                "quiz_version", crc(j.get("quizzes")),
                "bunbetsucho_version", crc(j.get("bunbetsu"), j.get("faq_categories"), j.get("faqs"), j.get("how_to_categories"), j.get("kinds")),
                "benricho_version", crc(j.get("benricho"), j.get("how_to_categories")),
                "calendar_version", crc(place.area, place.term, j.get("kinds"), j.get("skip"), data.get("holidays")),
                "app_info_version", crc(data.get("app_infos")),
                "language_change_flag", languageChanged ? 1 : 0,
                "chatbot_flag", j.getAsJsonObject("setting").get("chatbot_public_flag"));
    }

    /** allData/getData: the sections whose flag is "1". The calendar covers last month to 12 months ahead. */
    private JsonObject allData(User user, Map<String, String> q) {
        Place place = place(user.areaId);
        JsonObject j = place.jichitai;
        JsonObject out = new JsonObject();
        boolean bunbetsu = "1".equals(q.get("bunbetsu_flag"));
        boolean benricho = "1".equals(q.get("benricho_flag"));
        if ("1".equals(q.get("jichitai_setting_flag"))) {
            out.add("jichitai_setting_form", j.get("setting"));
            out.add("jichitai_contact_address_array", j.get("contacts"));
            out.add("jichitai_contact_address_category_array", j.get("contact_categories"));
        }
        if ("1".equals(q.get("jichitai_info_flag"))) {
            out.add("jichitai_infomation_array", j.get("infos"));
        }
        if ("1".equals(q.get("quiz_flag"))) {
            out.add("quiz_array", j.get("quizzes"));
        }
        if (bunbetsu) {
            out.add("bunbetsu_array", bunbetsu(j));
            out.add("faq_category_array", j.get("faq_categories"));
            out.add("faq_array", j.get("faqs"));
        }
        if (benricho) {
            out.add("benricho_array", j.get("benricho"));
        }
        if (bunbetsu || benricho) {
            out.add("how_to_category_array", j.get("how_to_categories"));
        }
        if ("1".equals(q.get("calendar_flag"))) {
            out.addProperty("area_name", String.join(" ", strs(place.area, "names")));
            out.add("area_note", place.area.get("note"));
            LocalDate first = LocalDate.now(clock).withDayOfMonth(1).minusMonths(1);
            LocalDate last = first.plusMonths(14).minusDays(1);
            out.add("calendar_array", calendar(place, first, last));
            out.add("holiday_array", holidays(first, last));
            out.add("trashout_array", trashOut(place.term));
            out.add("trash_kind_array", kinds(j));
        }
        if ("1".equals(q.get("app_info_flag"))) {
            out.add("app_info_array", data.get("app_infos"));
        }
        return out;
    }

    /** Dictionary entries with the search word (as the app's CommonUtil.changeZenkakuAll writes) and the kinds' names. */
    private static JsonArray bunbetsu(JsonObject jichitai) {
        JsonArray list = new JsonArray();
        for (JsonObject entry : objects(jichitai, "bunbetsu")) {
            JsonObject form = entry.deepCopy();
            form.remove("reading");
            form.addProperty("search_word", searchWord(str(entry, "gomi_name") + " " + str(entry, "reading") + " " + str(entry, "meta")));
            List<String> kindNames = new ArrayList<>();
            for (String kindId : strs(entry, "trash_kind_id_array")) {
                for (JsonObject kind : objects(jichitai, "kinds")) {
                    if (str(kind, "trash_kind_id").equals(kindId)) {
                        kindNames.add(str(kind, "trash_kind_name"));
                    }
                }
            }
            form.addProperty("bunbetsu_kbn", String.join("、", kindNames));
            list.add(form);
        }
        return list;
    }

    /** Upper case, half-width to full-width, hiragana to katakana. */
    private static String searchWord(String text) {
        StringBuilder word = new StringBuilder();
        for (char c : text.toUpperCase(Locale.ROOT).toCharArray()) {
            word.append(c == ' ' ? '　' : c >= '!' && c <= '~' ? (char) (c + 0xFEE0) : c >= 'ぁ' && c <= 'ゖ' ? (char) (c + 0x60) : c);
        }
        return word.toString();
    }

    /** Kinds with their icon image and their handbook pages. */
    private JsonArray kinds(JsonObject jichitai) {
        JsonArray list = new JsonArray();
        for (JsonObject kind : objects(jichitai, "kinds")) {
            JsonObject form = kind.deepCopy();
            form.remove("benricho_ids");
            form.addProperty("icon_image", image(str(kind, "icon_image_name")));
            JsonArray pages = new JsonArray();
            for (String id : strs(kind, "benricho_ids")) {
                for (JsonObject b : objects(jichitai, "benricho")) {
                    if (str(b, "benricho_id").equals(id)) {
                        pages.add(obj("benricho_id", b.get("benricho_id"), "benricho_name", b.get("title")));
                    }
                }
            }
            form.add("trash_kind_benricho_array", pages);
            list.add(form);
        }
        return list;
    }

    /** The term of the area with one pattern text per kind, written from the kind's rules. */
    private static JsonArray trashOut(JsonObject term) {
        Map<String, List<String>> texts = new LinkedHashMap<>();
        for (JsonObject rule : objects(term, "rules")) {
            texts.computeIfAbsent(str(rule, "trash_kind_id"), k -> new ArrayList<>()).add(ruleText(rule));
        }
        JsonArray patterns = new JsonArray();
        long patternId = term.get("trash_out_term_id").getAsLong() * 100;
        for (Map.Entry<String, List<String>> e : texts.entrySet()) {
            patterns.add(obj("trash_out_pattern_id", ++patternId, "trash_kind_id", Long.parseLong(e.getKey()),
                    "trashout_pattern", String.join("、", e.getValue())));
        }
        JsonArray list = new JsonArray();
        list.add(obj("trash_out_term_id", term.get("trash_out_term_id"), "start_date", term.get("start_date"),
                "end_date", term.get("end_date"), "trashout_pattern_array", patterns));
        return list;
    }

    private static String ruleText(JsonObject rule) {
        String month = rule.has("month") ? rule.get("month").getAsInt() + "月" : "毎月";
        List<String> weekdays = new ArrayList<>();
        for (String w : strs(rule, "weekdays")) {
            weekdays.add(WEEK_NAMES[Integer.parseInt(w)]);
        }
        switch (str(rule, "type")) {
            case "weekly":
                return "毎週 " + String.join("・", weekdays) + "曜日";
            case "nth":
                return (rule.has("month") ? month + " " : "") + "第" + String.join("・第", strs(rule, "weeks")) + " " + String.join("・", weekdays) + "曜日";
            case "monthly":
                return month + String.join("・", strs(rule, "days")).replace("99", "末") + "日";
            default:
                return "指定日 " + String.join("・", strs(rule, "dates"));
        }
    }

    /** Whether a rule (or a holiday) falls on the day. */
    private static boolean matches(JsonObject rule, LocalDate day) {
        if (rule.has("month") && rule.get("month").getAsInt() != day.getMonthValue()) {
            return false;
        }
        String weekday = String.valueOf(day.getDayOfWeek().getValue() % 7 + 1);
        switch (str(rule, "type")) {
            case "weekly":
                return strs(rule, "weekdays").contains(weekday);
            case "nth":
                return strs(rule, "weekdays").contains(weekday) && strs(rule, "weeks").contains(String.valueOf((day.getDayOfMonth() - 1) / 7 + 1));
            case "monthly":
                List<String> days = strs(rule, "days");
                return days.contains(String.valueOf(day.getDayOfMonth())) || day.getDayOfMonth() == day.lengthOfMonth() && days.contains("99");
            default:
                return strs(rule, "dates").contains(day.format(DATE)) || strs(rule, "dates").contains(day.format(MONTH_DAY));
        }
    }

    /** Collection days from the term's rules within the term; skip days drop all but explicit dates. */
    private static JsonArray calendar(Place place, LocalDate from, LocalDate to) {
        LocalDate start = LocalDate.parse(str(place.term, "start_date"), DATE);
        LocalDate end = LocalDate.parse(str(place.term, "end_date"), DATE);
        List<String> skip = strs(place.jichitai, "skip");
        JsonArray list = new JsonArray();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            if (day.isBefore(start) || day.isAfter(end)) {
                continue;
            }
            Set<String> kinds = new LinkedHashSet<>();
            for (JsonObject rule : objects(place.term, "rules")) {
                if (matches(rule, day) && (!skip.contains(day.format(MONTH_DAY)) || "dates".equals(str(rule, "type")))) {
                    kinds.add(str(rule, "trash_kind_id"));
                }
            }
            for (String kind : kinds) {
                JsonObject entry = day(day);
                entry.addProperty("trash_kind_id", Long.parseLong(kind));
                list.add(entry);
            }
        }
        return list;
    }

    private JsonArray holidays(LocalDate from, LocalDate to) {
        JsonArray list = new JsonArray();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            for (JsonObject holiday : objects(data, "holidays")) {
                if (matches(holiday, day)) {
                    list.add(day(day));
                    break;
                }
            }
        }
        return list;
    }

    private static JsonObject day(LocalDate day) {
        return obj("year", String.valueOf(day.getYear()), "month", String.valueOf(day.getMonthValue()), "day", String.valueOf(day.getDayOfMonth()));
    }

    private JsonObject registStatistics(User user, Map<String, String> q) {
        Map<Integer, Map<String, String>> rows = new TreeMap<>();
        for (Map.Entry<String, String> e : q.entrySet()) {
            Matcher m = STATISTICS_KEY.matcher(e.getKey());
            if (m.matches()) {
                rows.computeIfAbsent(Integer.parseInt(m.group(1)), i -> {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("user_id", user.id);
                    row.put("received", now().format(DATE_TIME));
                    return row;
                }).put(m.group(2), e.getValue());
            }
        }
        statistics.addAll(rows.values());
        return obj("regist_count", rows.size());
    }

    private JsonObject quiz(User user) {
        LocalDate today = LocalDate.now(clock);
        int correct = 0, todayAnswers = 0, todayCorrect = 0, streak = 0;
        for (Answer answer : user.answers) {
            correct += answer.correct ? 1 : 0;
            todayAnswers += answer.day.equals(today) ? 1 : 0;
            todayCorrect += answer.day.equals(today) && answer.correct ? 1 : 0;
            streak = answer.correct ? streak + 1 : 0;
        }
        return obj("quiz_continuous_correct_count", streak, "answer_count", user.answers.size(), "correct_count", correct,
                "today_answer_count", todayAnswers, "today_correct_count", todayCorrect);
    }

    private String image(String name) {
        JsonElement image = data.getAsJsonObject("images").get(name);
        if (image == null) {
            throw new ApiError("image-not-found", "画像が見つかりません。(" + name + ")");
        }
        return image.getAsString();
    }

    private LocalDateTime now() {
        return LocalDateTime.now(clock);
    }

    private static long crc(JsonElement... parts) {
        CRC32 crc = new CRC32();
        for (JsonElement part : parts) {
            crc.update(String.valueOf(part).getBytes(UTF_8));
        }
        return crc.getValue();
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                map.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
            }
        }
        return map;
    }

    /** URL decoding; text that does not decode is kept as it is. */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private static List<JsonObject> objects(JsonObject owner, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : owner.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static List<String> strs(JsonObject owner, String key) {
        List<String> list = new ArrayList<>();
        if (owner.has(key)) {
            for (JsonElement e : owner.getAsJsonArray(key)) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    private static String str(JsonObject owner, String key) {
        return owner.get(key).getAsString();
    }

    /** A JSON object from key, value pairs (JsonElement, Number, String or null). */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }
}
