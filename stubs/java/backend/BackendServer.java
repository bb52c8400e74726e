/*
 * Stand-in for the square plugin's backend (the HTTP server behind both of the plugin's client
 * stacks and its image upload host), written from what the plugin's callers send and read.
 * It keeps everything in memory: users, moments and activities, comments and replies, likes,
 * joins, follows, banners and uploaded images. It listens on 127.0.0.1 only.
 *
 * Requests: POST, form url-encoded (UTF-8) with a JSON text in the field "body"; the user is the
 * form field "pin", else the header "pin". Multipart uploads carry the file part "file". A request
 * "Content-Encoding" is ignored.
 * Answers: always HTTP 200 with one envelope read by both client stacks:
 * {"code":"0","msg":"success","success":true,"status":true,"error":null,"data":...} or
 * {"code":"<code>","msg":"<text>","success":false,"status":false,"data":null,
 *  "error":{"code":"<code>","message":"<text>"}}; HTTP 404 only for unknown paths.
 *
 * Run alone: java -cp <class path> backend.BackendServer [port] (or -Dsquare.backend.port=...).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {

    public static final String CODE_NOT_SIGNED_IN = "1001";
    public static final String CODE_BAD_REQUEST = "1002";
    public static final String CODE_NOT_ALLOWED = "1003";
    public static final String CODE_MOMENT_MISSING = "5002";
    public static final String CODE_ACTIVITY_MISSING = "6003";
    public static final String CODE_ALREADY_JOINED = "6004";
    public static final String CODE_ACTIVITY_ENDED = "6005";
    public static final String CODE_ALREADY_LIKED = "7001";
    public static final String CODE_NOT_LIKED = "7002";
    public static final String CODE_COMMENT_MISSING = "8002";
    public static final String CODE_USER_MISSING = "9001";

    private static final String MOMENT = "moment";
    private static final String ACTIVITY = "activity";
    private static final String COMMENT = "comment";
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final int DEFAULT_PAGE_SIZE = 10;
    private static final String[] QUANTITY_DESC = {"不限人数", "1-50人", "51-100人", "101-500人"};

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer http;
    private final String baseUrl;

    private final Map<String, User> usersByPin = new LinkedHashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, Item> items = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    private final Set<String> follows = new HashSet<>();
    private final Map<String, List<String>> banners = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private long nextId = 1;
    private long nextUserId = 20001;

    /** A business failure: answered as the failure envelope with this code and message. */
    static class Failure extends Exception {
        final String code;

        Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class User {
        String userId;
        String pin;
        String nickName;
        String schoolName;
        String avatarUrl;
    }

    /** A moment or an activity. */
    static class Item {
        String type;
        String id;
        String userId;
        String content;
        String location;
        String coordinate;
        String address;
        String cityName;
        List<String> images;
        Date created;
        String title;
        String beginDate;
        String endDate;
        int quantityLevel;
        final Set<String> likes = new LinkedHashSet<>();
        final List<Join> joins = new ArrayList<>();
    }

    static class Join {
        String userId;
        Date time;
    }

    static class Comment {
        String id;
        String commentType;
        String content;
        String userId;
        String replyUserId;
        String resourceId;
        String resourceType;
        String rootId;
        String rootType;
        Date created;
    }

    /** One parsed request. */
    static class Request {
        String method;
        String path;
        Map<String, String> form = new HashMap<>();
        JsonObject body;
        List<Part> parts = new ArrayList<>();
        User viewer;
    }

    static class Part {
        String name;
        String fileName;
        byte[] bytes;
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        seedUser("sample-pin-01", "10001", "小明", "第一中学");
        seedUser("sample-pin-02", "10002", "小红", "第二中学");
        reset();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        String port = args.length > 0 ? args[0] : System.getProperty("square.backend.port", "8080");
        BackendServer server = start(Integer.parseInt(port));
        System.out.println("square backend listening on " + server.getBaseUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets everything posted (items, comments, likes, joins, follows, images); keeps the users. */
    public synchronized void reset() {
        items.clear();
        comments.clear();
        follows.clear();
        images.clear();
        banners.clear();
        images.put("banner-0.png", png(0x3399ff));
        List<String> position0 = new ArrayList<>();
        position0.add(baseUrl + "images/banner-0.png");
        banners.put("0", position0);
    }

    /** Takes every banner down. */
    public synchronized void clearBanners() {
        banners.clear();
    }

    /** Adds (or replaces) a user; returns the avatar URL the server serves for it. */
    public synchronized String addUser(String pin, String userId, String nickName, String schoolName) {
        return seedUser(pin, userId, nickName, schoolName).avatarUrl;
    }

    private User seedUser(String pin, String userId, String nickName, String schoolName) {
        User user = new User();
        user.pin = pin;
        user.userId = userId;
        user.nickName = nickName;
        user.schoolName = schoolName;
        user.avatarUrl = baseUrl + "avatars/" + userId + ".png";
        usersByPin.put(pin, user);
        usersById.put(userId, user);
        return user;
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] raw = readAll(exchange.getRequestBody());
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().getPath();
            if ("GET".equals(request.method)) {
                serveImage(exchange, request.path);
                return;
            }
            if (!"POST".equals(request.method)) {
                send(exchange, 405, "application/json; charset=utf-8", json(failure(CODE_BAD_REQUEST, "只支持 POST")));
                return;
            }
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            parseBody(request, contentType == null ? "" : contentType, raw);
            Object answer;
            synchronized (this) {
                String pin = request.form.get("pin");
                if (pin == null || pin.isEmpty()) {
                    pin = exchange.getRequestHeaders().getFirst("pin");
                }
                if (pin != null && !pin.isEmpty()) {
                    request.viewer = userForPin(pin);
                }
                answer = route(request);
            }
            if (answer == null) {
                send(exchange, 404, "application/json; charset=utf-8", json(failure("404", "未知接口 " + request.path)));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", json(answer));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json; charset=utf-8", json(failure("500", String.valueOf(e))));
        } finally {
            exchange.close();
        }
    }

    private void serveImage(HttpExchange exchange, String path) throws IOException {
        byte[] bytes = null;
        if (path.startsWith("/images/")) {
            synchronized (this) {
                bytes = images.get(path.substring("/images/".length()));
            }
        } else if (path.startsWith("/avatars/") && path.endsWith(".png")) {
            String userId = path.substring("/avatars/".length(), path.length() - ".png".length());
            synchronized (this) {
                if (usersById.containsKey(userId)) {
                    bytes = png(0x808080 ^ (userId.hashCode() & 0x7f7f7f));
                }
            }
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, imageType(bytes), bytes);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private byte[] json(Object value) {
        return gson.toJson(value).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseBody(Request request, String contentType, byte[] raw) {
        String latin = new String(raw, StandardCharsets.ISO_8859_1);
        String boundary = null;
        int b = contentType.indexOf("boundary=");
        if (contentType.startsWith("multipart/") && b >= 0) {
            boundary = contentType.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        } else if (latin.startsWith("--")) {
            // the image/jpg upload variant: the boundary is only in the body's first line
            int end = latin.indexOf("\r\n");
            boundary = latin.substring(2, end < 0 ? latin.length() : end).trim();
        }
        if (boundary != null) {
            parseMultipart(request, latin, raw, boundary);
            return;
        }
        for (String pair : new String(raw, StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            request.form.put(decode(name), decode(value));
        }
        String body = request.form.get("body");
        if (body != null) {
            try {
                JsonElement parsed = JsonParser.parseString(body);
                if (parsed.isJsonObject()) {
                    request.body = parsed.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                request.body = null;
            }
        }
    }

    private static void parseMultipart(Request request, String latin, byte[] raw, String boundary) {
        String delimiter = "--" + boundary;
        int start = latin.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length();
            if (latin.startsWith("--", headersStart)) {
                break;
            }
            headersStart = latin.indexOf("\r\n", headersStart) + 2;
            int headersEnd = latin.indexOf("\r\n\r\n", headersStart);
            int next = latin.indexOf("\r\n" + delimiter, headersEnd < 0 ? headersStart : headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            Part part = new Part();
            for (String line : latin.substring(headersStart, headersEnd).split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    part.name = headerParam(line, "name");
                    part.fileName = headerParam(line, "filename");
                }
            }
            int dataStart = headersEnd + 4;
            part.bytes = new byte[next - dataStart];
            System.arraycopy(raw, dataStart, part.bytes, 0, part.bytes.length);
            if (part.fileName == null && part.name != null) {
                request.form.put(part.name, new String(part.bytes, StandardCharsets.UTF_8));
            }
            request.parts.add(part);
            start = next + 2;
        }
    }

    private static String headerParam(String line, String name) {
        for (String piece : line.split(";")) {
            String p = piece.trim();
            if (p.startsWith(name + "=")) {
                String value = p.substring(name.length() + 1);
                if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                    value = value.substring(1, value.length() - 1);
                }
                return new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    // ---------------------------------------------------------------- routing

    private Object route(Request request) {
        String path = request.path;
        try {
            if (path.endsWith("/p/YOUR_UPLOAD_APP_KEY")) {
                return uploadOne(request);
            }
            if (path.endsWith("/imageUpload.action")) {
                return uploadMany(request);
            }
            int v1 = path.lastIndexOf("/v1/");
            if (v1 < 0) {
                return null;
            }
            String endpoint = path.substring(v1);
            switch (endpoint) {
                case "/v1/square/feeds":
                    return success(feed(request));
                case "/v1/banner/queryBannersByPosition":
                    return success(banners(request));
                case "/v1/moment/create":
                    return success(create(request, MOMENT));
                case "/v1/activity/create":
                    return success(create(request, ACTIVITY));
                case "/v1/moment/detail":
                    return success(detail(request, MOMENT));
                case "/v1/activity/detail":
                    return success(detail(request, ACTIVITY));
                case "/v1/moment/delete":
                    return success(delete(request, MOMENT));
                case "/v1/activity/delete":
                    return success(delete(request, ACTIVITY));
                case "/v1/activity/join":
                    return success(join(request));
                case "/v1/activity/participants":
                    return success(participants(request));
                case "/v1/latest/activities":
                case "/v1/activities/latest":
                    return success(activities(request, false));
                case "/v1/hot/activities":
                case "/v1/activities/hot":
                    return success(activities(request, true));
                case "/v1/comments/show":
                    return success(commentList(request));
                case "/v1/comments/create":
                    return success(createComment(request));
                case "/v1/comments/delete":
                    return success(deleteComment(request));
                case "/v1/like/create":
                    return success(like(request, true));
                case "/v1/like/delete":
                    return success(like(request, false));
                case "/v1/friend/isFocusedFriend":
                    return success(focusStatus(request));
                case "/v1/friend/focus":
                    return success(focus(request));
                case "/v1/upm/updateUser":
                    return success(updateUser(request));
                default:
                    return null;
            }
        } catch (Failure f) {
            return failure(f.code, f.getMessage());
        }
    }

    private static Map<String, Object> success(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "0");
        answer.put("msg", "success");
        answer.put("success", true);
        answer.put("status", true);
        answer.put("error", null);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> failure(String code, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("message", message);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", message);
        answer.put("success", false);
        answer.put("status", false);
        answer.put("data", null);
        answer.put("error", error);
        return answer;
    }

    // ---------------------------------------------------------------- request values

    private User userForPin(String pin) {
        User user = usersByPin.get(pin);
        if (user == null) {
            String userId = String.valueOf(nextUserId++);
            while (usersById.containsKey(userId)) {
                userId = String.valueOf(nextUserId++);
            }
            user = seedUser(pin, userId, "用户" + userId, "");
        }
        return user;
    }

    private static User viewer(Request request) throws Failure {
        if (request.viewer == null) {
            throw new Failure(CODE_NOT_SIGNED_IN, "请先登录");
        }
        return request.viewer;
    }

    private static JsonObject body(Request request) throws Failure {
        if (request.body == null) {
            throw new Failure(CODE_BAD_REQUEST, "参数错误: body 缺失或不是 JSON 对象");
        }
        return request.body;
    }

    private static String optString(JsonObject body, String key) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String string(JsonObject body, String key) throws Failure {
        String value = optString(body, key);
        if (value == null || value.isEmpty()) {
            throw new Failure(CODE_BAD_REQUEST, "参数错误: 缺少 " + key);
        }
        return value;
    }

    private static int optInt(JsonObject body, String key, int fallback) {
        String value = optString(body, key);
        if (value == null) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static String format(Date date) {
        return new SimpleDateFormat(DATE_PATTERN).format(date);
    }

    /** Accepts "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" and "yyyy-MM-dd"; answers the first form. */
    private static String normaliseDate(String key, String value) throws Failure {
        String[] patterns = {DATE_PATTERN, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat in = new SimpleDateFormat(pattern);
            in.setLenient(false);
            try {
                Date date = in.parse(value.trim());
                if (in.format(date).equals(value.trim())) {
                    return format(date);
                }
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        throw new Failure(CODE_BAD_REQUEST, "参数错误: " + key + " 不是 yyyy-MM-dd HH:mm:ss");
    }

    private static Date parseDate(String value) {
        try {
            return new SimpleDateFormat(DATE_PATTERN).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    private static List<String> stringList(JsonObject body, String key) throws Failure {
        JsonElement e = body.get(key);
        List<String> list = new ArrayList<>();
        if (e == null || e.isJsonNull()) {
            return list;
        }
        if (e.isJsonPrimitive()) {
            // a JSON array sent as text
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (RuntimeException ex) {
                throw new Failure(CODE_BAD_REQUEST, "参数错误: " + key + " 不是数组");
            }
            if (e.isJsonNull()) {
                return list;
            }
        }
        if (!e.isJsonArray()) {
            throw new Failure(CODE_BAD_REQUEST, "参数错误: " + key + " 不是数组");
        }
        for (JsonElement element : e.getAsJsonArray()) {
            if (element.isJsonPrimitive()) {
                list.add(element.getAsString());
            }
        }
        return list;
    }

    private Item item(String type, String id) throws Failure {
        Item item = id == null ? null : items.get(id);
        if (item == null || !item.type.equals(type)) {
            if (MOMENT.equals(type)) {
                throw new Failure(CODE_MOMENT_MISSING, "动态不存在或已被删除");
            }
            throw new Failure(CODE_ACTIVITY_MISSING, "活动不存在或已被删除");
        }
        return item;
    }

    private static String resourceType(JsonObject body, String key) throws Failure {
        String type = string(body, key);
        if (!MOMENT.equals(type) && !ACTIVITY.equals(type)) {
            throw new Failure(CODE_BAD_REQUEST, "参数错误: " + key + " 只能是 moment 或 activity");
        }
        return type;
    }

    private static String idKey(String type) {
        return MOMENT.equals(type) ? "momentId" : "activityId";
    }

    // ---------------------------------------------------------------- JSON views

    private Map<String, Object> poster(User user) {
        Map<String, Object> poster = new LinkedHashMap<>();
        poster.put("userId", user.userId);
        poster.put("nickName", user.nickName);
        poster.put("yunSmaImageUrl", user.avatarUrl);
        poster.put("schoolName", user.schoolName);
        return poster;
    }

    private boolean ended(Item activity) {
        Date end = parseDate(activity.endDate);
        return end != null && new Date().after(end);
    }

    private int commentCount(Item item) {
        int count = 0;
        for (Comment comment : comments.values()) {
            if (comment.rootId.equals(item.id)) {
                count++;
            }
        }
        return count;
    }

    private boolean joined(Item activity, User viewer) {
        for (Join join : activity.joins) {
            if (join.userId.equals(viewer.userId)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> view(Item item, User viewer) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("type", item.type);
        v.put(idKey(item.type), item.id);
        v.put("userId", item.userId);
        v.put("poster", poster(usersById.get(item.userId)));
        v.put("content", item.content);
        v.put("images", item.images);
        v.put("createdTime", format(item.created));
        v.put("createdTimeStamp", String.valueOf(item.created.getTime()));
        v.put("likeCount", item.likes.size());
        v.put("selfLiked", viewer != null && item.likes.contains(viewer.userId));
        v.put("commentCount", commentCount(item));
        v.put("location", item.location);
        v.put("coordinate", item.coordinate);
        v.put("address", item.address);
        v.put("isFocusedFriend", viewer != null && follows.contains(viewer.userId + "|" + item.userId));
        v.put("isSelfPublish", viewer != null && viewer.userId.equals(item.userId));
        if (ACTIVITY.equals(item.type)) {
            List<String> avatars = new ArrayList<>();
            for (Join join : item.joins) {
                avatars.add(usersById.get(join.userId).avatarUrl);
            }
            v.put("title", item.title);
            v.put("beginDate", item.beginDate);
            v.put("endDate", item.endDate);
            v.put("joinCount", item.joins.size());
            v.put("joinerAvatars", avatars);
            v.put("selfJoined", viewer != null && joined(item, viewer));
            v.put("quantityLevel", item.quantityLevel);
            v.put("quantityLevelDesc", QUANTITY_DESC[item.quantityLevel]);
        }
        return v;
    }

    private Map<String, Object> view(Comment comment) {
        User author = usersById.get(comment.userId);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("commentId", comment.id);
        v.put("commentType", comment.commentType);
        v.put("content", comment.content);
        v.put("createdTime", format(comment.created));
        v.put("modifiedTime", format(comment.created));
        v.put("commentAlias", "0");
        v.put("user", poster(author));
        if (comment.replyUserId != null) {
            v.put("replyUser", poster(usersById.get(comment.replyUserId)));
        }
        v.put("resourceId", comment.resourceId);
        v.put("resourceType", comment.resourceType);
        v.put("rootResourceId", comment.rootId);
        v.put("rootResourceType", comment.rootType);
        v.put("pin", author.pin);
        v.put("userId", Long.parseLong(author.userId));
        return v;
    }

    /** One page of a list, 1-based; a page past the end is an empty list. */
    private static Map<String, Object> page(JsonObject body, List<?> all) {
        int currentPage = Math.max(1, optInt(body, "currentPage", 1));
        int size = optInt(body, "size", DEFAULT_PAGE_SIZE);
        if (size <= 0) {
            size = DEFAULT_PAGE_SIZE;
        }
        int total = all.size();
        int from = Math.min(total, (currentPage - 1) * size);
        int to = Math.min(total, from + size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("total", total);
        page.put("lastPage", (total + size - 1) / size);
        page.put("size", size);
        page.put("defaultPagination", false);
        page.put("scroll", false);
        page.put("from", to > from ? from + 1 : 0);
        page.put("to", to > from ? to : 0);
        page.put("currentPage", currentPage);
        page.put("list", new ArrayList<Object>(all.subList(from, to)));
        return page;
    }

    private List<Item> newestFirst(String onlyType) {
        List<Item> list = new ArrayList<>();
        for (Item item : items.values()) {
            if (onlyType == null || onlyType.equals(item.type)) {
                list.add(item);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private List<Map<String, Object>> views(List<Item> list, User viewer) {
        List<Map<String, Object>> views = new ArrayList<>();
        for (Item item : list) {
            views.add(view(item, viewer));
        }
        return views;
    }

    // ---------------------------------------------------------------- endpoints

    private Object feed(Request request) throws Failure {
        User viewer = viewer(request);
        return page(body(request), views(newestFirst(null), viewer));
    }

    private Object banners(Request request) throws Failure {
        // the same for everyone, so no sign-in is needed: a refused feed page comes after its banner
        String position = string(body(request), "position");
        List<Map<String, Object>> dtos = new ArrayList<>();
        List<String> urls = banners.get(position);
        if (urls != null) {
            for (String url : urls) {
                Map<String, Object> dto = new LinkedHashMap<>();
                dto.put("pictureUrl", url);
                dtos.add(dto);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bannerDTOS", dtos);
        return data;
    }

    private Object create(Request request, String type) throws Failure {
        User viewer = viewer(request);
        JsonObject body = body(request);
        Item item = new Item();
        item.type = type;
        item.userId = viewer.userId;
        item.content = orEmpty(optString(body, "content"));
        item.location = orEmpty(optString(body, "location"));
        item.coordinate = orEmpty(optString(body, "coordinate"));
        item.address = orEmpty(optString(body, "address"));
        item.cityName = orEmpty(optString(body, "cityName"));
        item.images = stringList(body, "images");
        if (ACTIVITY.equals(type)) {
            item.title = string(body, "title");
            item.beginDate = normaliseDate("beginDate", string(body, "beginDate"));
            item.endDate = normaliseDate("endDate", string(body, "endDate"));
            if (parseDate(item.endDate).before(parseDate(item.beginDate))) {
                throw new Failure(CODE_BAD_REQUEST, "结束时间不能早于开始时间");
            }
            item.quantityLevel = optInt(body, "quantityLevel", 0);
            if (item.quantityLevel < 0 || item.quantityLevel >= QUANTITY_DESC.length) {
                throw new Failure(CODE_BAD_REQUEST, "参数错误: quantityLevel 只能是 0-3");
            }
        } else if (item.content.trim().isEmpty() && item.images.isEmpty()) {
            throw new Failure(CODE_BAD_REQUEST, "内容和图片不能都为空");
        }
        item.id = String.valueOf(nextId++);
        item.created = new Date();
        items.put(item.id, item);
        return view(item, viewer);
    }

    private Object detail(Request request, String type) throws Failure {
        User viewer = viewer(request);
        return view(item(type, string(body(request), idKey(type))), viewer);
    }

    private Object delete(Request request, String type) throws Failure {
        User viewer = viewer(request);
        Item item = item(type, string(body(request), idKey(type)));
        if (!item.userId.equals(viewer.userId)) {
            throw new Failure(CODE_NOT_ALLOWED, "只能删除自己发布的内容");
        }
        items.remove(item.id);
        Iterator<Comment> it = comments.values().iterator();
        while (it.hasNext()) {
            if (it.next().rootId.equals(item.id)) {
                it.remove();
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(idKey(type), item.id);
        return data;
    }

    private Object join(Request request) throws Failure {
        User viewer = viewer(request);
        Item activity = item(ACTIVITY, string(body(request), "activityId"));
        if (joined(activity, viewer)) {
            throw new Failure(CODE_ALREADY_JOINED, "你已经参加过这个活动了");
        }
        if (ended(activity)) {
            throw new Failure(CODE_ACTIVITY_ENDED, "活动已结束");
        }
        Join join = new Join();
        join.userId = viewer.userId;
        join.time = new Date();
        activity.joins.add(join);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("activityId", activity.id);
        data.put("joinCount", activity.joins.size());
        data.put("selfJoined", true);
        return data;
    }

    private Object participants(Request request) throws Failure {
        viewer(request);
        JsonObject body = body(request);
        Item activity = item(ACTIVITY, string(body, "activityId"));
        List<Map<String, Object>> people = new ArrayList<>();
        for (Join join : activity.joins) {
            User user = usersById.get(join.userId);
            Map<String, Object> person = new LinkedHashMap<>();
            person.put("userId", user.userId);
            person.put("nickName", user.nickName);
            person.put("schoolName", user.schoolName);
            person.put("yunSmaImageUrl", user.avatarUrl);
            person.put("joinedTime", format(join.time));
            people.add(person);
        }
        return page(body, people);
    }

    private Object activities(Request request, boolean hot) throws Failure {
        User viewer = viewer(request);
        List<Item> list = newestFirst(ACTIVITY);
        if (hot) {
            // stable sort: equal join counts stay newest first
            Collections.sort(list, new Comparator<Item>() {
                @Override
                public int compare(Item a, Item b) {
                    return b.joins.size() - a.joins.size();
                }
            });
        }
        return page(body(request), views(list, viewer));
    }

    private Object commentList(Request request) throws Failure {
        viewer(request);
        JsonObject body = body(request);
        Item root = item(resourceType(body, "resourceType"), string(body, "resourceId"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment comment : comments.values()) {
            if (comment.rootId.equals(root.id)) {
                list.add(view(comment));
            }
        }
        return page(body, list);
    }

    private Object createComment(Request request) throws Failure {
        User viewer = viewer(request);
        JsonObject body = body(request);
        String content = optString(body, "content");
        if (content == null || content.trim().isEmpty()) {
            throw new Failure(CODE_BAD_REQUEST, "评论内容不能为空");
        }
        String commentType = string(body, "commentType");
        Item root = item(resourceType(body, "rootResourceType"), string(body, "rootResourceId"));
        Comment comment = new Comment();
        comment.commentType = commentType;
        comment.content = content;
        comment.userId = viewer.userId;
        comment.rootId = root.id;
        comment.rootType = root.type;
        if ("common".equals(commentType)) {
            comment.resourceId = root.id;
            comment.resourceType = root.type;
        } else if ("reply".equals(commentType)) {
            if (!COMMENT.equals(optString(body, "resourceType"))) {
                throw new Failure(CODE_BAD_REQUEST, "参数错误: 回复的 resourceType 应为 comment");
            }
            Comment target = comments.get(string(body, "resourceId"));
            if (target == null || !target.rootId.equals(root.id)) {
                throw new Failure(CODE_COMMENT_MISSING, "评论不存在或已被删除");
            }
            comment.resourceId = target.id;
            comment.resourceType = COMMENT;
            comment.replyUserId = target.userId;
        } else {
            throw new Failure(CODE_BAD_REQUEST, "参数错误: commentType 只能是 common 或 reply");
        }
        comment.id = String.valueOf(nextId++);
        comment.created = new Date();
        comments.put(comment.id, comment);
        return view(comment);
    }

    private Object deleteComment(Request request) throws Failure {
        User viewer = viewer(request);
        JsonObject body = body(request);
        if (!COMMENT.equals(string(body, "resourceType"))) {
            throw new Failure(CODE_BAD_REQUEST, "参数错误: resourceType 应为 comment");
        }
        Comment comment = comments.get(string(body, "resourceId"));
        if (comment == null) {
            throw new Failure(CODE_COMMENT_MISSING, "评论不存在或已被删除");
        }
        Item root = items.get(comment.rootId);
        if (!comment.userId.equals(viewer.userId) && !root.userId.equals(viewer.userId)) {
            throw new Failure(CODE_NOT_ALLOWED, "只能删除自己的评论或自己内容下的评论");
        }
        comments.remove(comment.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("commentId", comment.id);
        data.put("commentCount", commentCount(root));
        return data;
    }

    private Object like(Request request, boolean create) throws Failure {
        User viewer = viewer(request);
        JsonObject body = body(request);
        Item item = item(resourceType(body, "resourceType"), string(body, "resourceId"));
        if (create && !item.likes.add(viewer.userId)) {
            throw new Failure(CODE_ALREADY_LIKED, "已经点过赞了");
        }
        if (!create && !item.likes.remove(viewer.userId)) {
            throw new Failure(CODE_NOT_LIKED, "还没有点赞");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("resourceId", item.id);
        data.put("resourceType", item.type);
        data.put("likeCount", item.likes.size());
        data.put("selfLiked", create);
        return data;
    }

    private User focusedUser(Request request) throws Failure {
        User user = usersById.get(string(body(request), "focusedUserId"));
        if (user == null) {
            throw new Failure(CODE_USER_MISSING, "用户不存在");
        }
        return user;
    }

    private Object focusStatus(Request request) throws Failure {
        User viewer = viewer(request);
        User focused = focusedUser(request);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isFocusedFriend", follows.contains(viewer.userId + "|" + focused.userId));
        return data;
    }

    private Object focus(Request request) throws Failure {
        User viewer = viewer(request);
        User focused = focusedUser(request);
        follows.add(viewer.userId + "|" + focused.userId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isFocusedFriend", true);
        return data;
    }

    private Object updateUser(Request request) throws Failure {
        if (request.form.get("pin") == null) {
            throw new Failure(CODE_NOT_SIGNED_IN, "请先登录");
        }
        User viewer = viewer(request);
        JsonObject body = body(request);
        if (optString(body, "nickName") != null) {
            viewer.nickName = optString(body, "nickName");
        }
        if (optString(body, "schoolName") != null) {
            viewer.schoolName = optString(body, "schoolName");
        }
        if (optString(body, "yunSmaImageUrl") != null) {
            viewer.avatarUrl = optString(body, "yunSmaImageUrl");
        }
        return poster(viewer);
    }

    // ---------------------------------------------------------------- uploads

    private Map<String, Object> store(Part part) {
        String name = (nextId++) + ".jpg";
        images.put(name, part.bytes);
        String url = baseUrl + "images/" + name;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", url);
        data.put("fileName", part.fileName);
        data.put("size", part.bytes.length);
        Map<String, Object> answer = success(data);
        answer.put("url", url);
        return answer;
    }

    private Object uploadOne(Request request) {
        for (Part part : request.parts) {
            if ("file".equals(part.name) && part.bytes.length > 0) {
                return store(part);
            }
        }
        return failure(CODE_BAD_REQUEST, "没有收到图片 (part file)");
    }

    private Object uploadMany(Request request) {
        List<Object> answers = new ArrayList<>();
        for (Part part : request.parts) {
            if (part.fileName != null && part.bytes.length > 0) {
                answers.add(store(part));
            }
        }
        if (answers.isEmpty()) {
            return failure(CODE_BAD_REQUEST, "没有收到图片");
        }
        return answers;
    }

    // ---------------------------------------------------------------- images

    private static String imageType(byte[] bytes) {
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return "image/png";
        }
        if (bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (bytes.length > 2 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    /** A 16x16 PNG of one colour (0xRRGGBB). */
    static byte[] png(int rgb) {
        int side = 16;
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
            for (int y = 0; y < side; y++) {
                deflater.write(0);
                for (int x = 0; x < side; x++) {
                    deflater.write(rgb >> 16);
                    deflater.write(rgb >> 8);
                    deflater.write(rgb);
                }
            }
            deflater.close();
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, side);
            writeInt(header, side);
            header.write(new byte[]{8, 2, 0, 0, 0});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, data.length);
        out.write(typeBytes);
        out.write(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
