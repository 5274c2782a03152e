// Stand-in for the app's HTTP API server (".../v2/..."), written for this project because it cannot be had.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * NOT A TEST. This is a small working stand-in for the app's HTTP API server (".../v2/..."),
 * which cannot be had. The jobs' tests and the app's start command run against it. It listens on
 * 127.0.0.1 only, keeps all state in memory, and computes every answer from its data files
 * (stubs/apiserver/data) and from what users did. It is also the SMS gateway (codes are printed
 * to the log and returned by {@link #lastSmsCode}). Orders are recorded but never paid.
 *
 * Start: {@code ApiServer.start(port)} (port 0 picks a free one), then {@code baseUrl()};
 * or {@code java apiserver.ApiServer <port>}. The app reaches it with -Dapi.base=<baseUrl()>
 * (telrinor.MyApplicaton rewrites every ".../v2/..." request to that base).
 */
public class ApiServer {

    static final int PAGE = 10;

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A whole response body, for the calls whose callers read fields beside "data". */
    static class Full extends LinkedHashMap<String, Object> {
    }

    static class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    static class Req {
        String method, path, host;
        String[] g;
        Map<String, String> p = new HashMap<>();
        Store.User u;

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int d) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return d;
            }
        }

        int page() {
            return Math.max(1, i("page", 1));
        }
    }

    interface H {
        Object handle(Req r);
    }

    static class Route {
        String method;
        Pattern pattern;
        H h;
    }

    private final HttpServer server;
    private final Store s;
    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Random random = new Random();
    private final UploadService uploads = new UploadService();

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (Exception e) {
            throw new RuntimeException("ApiServer could not start", e);
        }
    }

    private ApiServer(int port) throws Exception {
        s = new Store(new File("stubs/apiserver/data"));
        routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                serve(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last SMS code sent to this mobile (used or not), or null. */
    public String lastSmsCode(String mobile) {
        synchronized (s) {
            return lastSms.get(mobile);
        }
    }

    /** The orders this token's user placed, newest first, as the billing side records them (unpaid). */
    public List<Map<String, Object>> orders(String token) {
        synchronized (s) {
            List<Map<String, Object>> list = new ArrayList<>(s.tokens.get(token).orders);
            Collections.reverse(list);
            return list;
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/cover/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", png(path.substring(7, path.length() - 4)));
            return;
        }
        if (path.equals("/") && "POST".equals(ex.getRequestMethod())) {
            uploads.serve(ex); // Qiniu's form upload
            return;
        }
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.host = ex.getRequestHeaders().getFirst("X-Forwarded-Host"); // the host the app asked for
        parse(ex.getRequestURI().getRawQuery(), r.p);
        if (!"GET".equals(r.method)) {
            parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), r.p);
        }
        r.path = path.startsWith("/v2/") ? path.substring(4) : path;
        Object out;
        int httpStatus = 200;
        synchronized (s) {
            String token = r.s("token");
            r.u = token.isEmpty() ? null : s.tokens.get(token);
            try {
                out = dispatch(r);
            } catch (Fail f) {
                out = body(f.code, f.getMessage(), null);
                if (f.code == 404) httpStatus = 404;
            }
        }
        if (out instanceof Html) {
            send(ex, 200, "text/html; charset=utf-8", page(((Html) out).text).getBytes(StandardCharsets.UTF_8));
            System.out.println("[api] " + r.method + " /v2/" + r.path + " -> html");
            return;
        }
        Full body = out instanceof Full ? (Full) out : body(200, "success", out);
        System.out.println("[api] " + r.method + " /v2/" + r.path + " -> " + body.get("code"));
        send(ex, httpStatus, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private Object dispatch(Req r) {
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (m.matches() && route.method.equals(r.method)) {
                r.g = new String[m.groupCount() + 1];
                for (int i = 0; i <= m.groupCount(); i++) r.g[i] = m.group(i);
                return route.h.handle(r);
            }
        }
        throw new Fail(404, "接口不存在");
    }

    private static void parse(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (Exception ignored) {
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private void on(String method, String regex, H h) {
        Route r = new Route();
        r.method = method;
        r.pattern = Pattern.compile(regex);
        r.h = h;
        routes.add(r);
    }

    // ---------------------------------------------------------------- helpers

    static Full body(int code, String message, Object data) {
        Full f = new Full();
        f.put("code", code);
        f.put("message", message);
        f.put("data", data);
        return f;
    }

    static Full ok(String message) {
        return body(200, message, null);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Store.User need(Req r) {
        if (r.u == null) throw new Fail(401, "登录失效");
        return r.u;
    }

    static <T> List<T> paged(List<T> all, int page) {
        int from = (page - 1) * PAGE;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    String img(int bookId) {
        return baseUrl() + "/cover/" + bookId + ".png";
    }

    Store.BookD bookOf(String id) {
        try {
            Store.BookD b = s.bookById.get(Integer.parseInt(id.trim()));
            if (b != null) return b;
        } catch (NumberFormatException ignored) {
        }
        throw new Fail(404, "书籍不存在");
    }

    Map<String, Object> chapter(Store.Chap c, Store.User u) {
        return m("id", c.id, "name", c.name, "sort", c.sort, "word_count", c.word_count, "is_vip", c.is_vip,
                "subscribe_count", u != null && u.bought.contains(c.id) ? 1 : 0, "created_at", c.updated_at, "updated_at", c.updated_at);
    }

    /** A book as every list and page reads it (Book and Type beans share these names). */
    Map<String, Object> book(Store.BookD b) {
        String cat = s.catName(b.cat_id);
        String status = b.status == 3 ? "完本" : "连载";
        Store.Chap last = b.chapters.get(b.chapters.size() - 1);
        int rewardCount = 0;
        for (Store.Rw w : s.rewards) if (w.bookId == b.id) rewardCount++;
        return m("id", b.id, "book_id", b.id, "name", b.name, "title", b.desc, "img", img(b.id), "img_help", img(b.id),
                "desc", b.desc, "word_count", s.wordCount(b), "view_count", s.viewCount(b), "serial_status", b.status,
                "serial_text", status, "shelf_count", s.shelfCount(b), "month_ticket", b.month_ticket, "rec_ticket", b.rec_ticket,
                "reward", rewardCount, "cat_id", b.cat_id, "cat_name", cat, "nickname", b.author, "created_at", b.created_at,
                "updated_at", last.updated_at, "last_sort", b.chapters.size(),
                "user", m("pen_name", b.author, "nickname", b.author), "category", m("id", b.cat_id, "cat_name", cat),
                "additional", Arrays.asList(b.author, cat, status), "last_chapter", chapter(last, null));
    }

    /** A list entry: the book's own fields plus the same book nested as "book". */
    Map<String, Object> card(Store.BookD b) {
        Map<String, Object> m = book(b);
        m.put("book", book(b));
        return m;
    }

    List<Object> cards(List<Integer> ids) {
        List<Object> list = new ArrayList<>();
        for (Integer id : ids) {
            Store.BookD b = s.bookById.get(id);
            if (b != null) list.add(card(b));
        }
        return list;
    }

    List<Object> cardsOf(List<Store.BookD> books) {
        List<Object> list = new ArrayList<>();
        for (Store.BookD b : books) list.add(card(b));
        return list;
    }

    Map<String, Object> brief(int bookId) {
        Store.BookD b = s.bookById.get(bookId);
        if (b == null) return null;
        return m("id", b.id, "book_id", b.id, "name", b.name, "img", img(b.id), "user", m("pen_name", b.author, "nickname", b.author));
    }

    Map<String, Object> user(Store.User u) {
        return m("id", u.id, "uid", u.id, "nickname", u.nickname, "avatar", u.avatar, "email", u.email, "sex", u.sex,
                "mobile", u.mobile, "coin", u.coin, "giving_coin", u.giving_coin, "score", u.score, "stars", u.stars,
                "stars_lv", u.starsLv(), "vip_lv", 0, "month_ticket", u.month_ticket, "rec_ticket", u.rec_ticket, "expires", null);
    }

    /** A comment's, reply's or like's user. */
    static Map<String, Object> author(Store.User w) {
        return m("id", w.id, "nickname", w.nickname, "avatar", w.avatar);
    }

    Map<String, Object> login(Store.User u, String message) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, u);
        Map<String, Object> m = user(u);
        m.put("token", token);
        return body(200, message, m);
    }

    Map<String, Object> comment(Store.Cm c, Store.User viewer, boolean withReplies) {
        Store.User w = s.users.get(c.userId);
        boolean liked = viewer != null && c.likes.containsKey(viewer.id);
        List<Store.Cm> rs = s.replies(c);
        Map<String, Object> m = m("id", c.id, "content", c.content, "created_at", c.time, "like_count", c.likes.size(),
                "like_user_count", liked ? 1 : 0, "is_like", liked ? 1 : 0, "like_num", c.likes.size(), "reply_count", rs.size(),
                "reward", c.reward > 0 ? m("amount", c.reward) : null,
                "user", author(w),
                "parent_id", c.parentId == 0 ? null : String.valueOf(c.parentId),
                "book_id", c.bookId == 0 ? null : String.valueOf(c.bookId));
        if (c.bookId != 0) m.put("book", brief(c.bookId));
        List<Object> reply = new ArrayList<>();
        if (withReplies) for (Store.Cm x : rs.subList(0, Math.min(3, rs.size()))) reply.add(comment(x, viewer, false));
        m.put("reply", reply);
        return m;
    }

    Store.Cm addComment(Store.User u, int bookId, int blId, int parentId, String content, int reward) {
        Store.Cm c = new Store.Cm();
        c.id = s.nextId++;
        c.bookId = bookId;
        c.blId = blId;
        c.userId = u.id;
        c.parentId = parentId;
        c.content = content;
        c.reward = reward;
        c.time = Store.now();
        c.seq = s.seq++;
        s.comments.add(c);
        return c;
    }

    void sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        s.sms.put(mobile, code);
        lastSms.put(mobile, code);
        System.out.println("[sms] to " + mobile + ": 您的验证码是 " + code);
    }

    void checkSms(String mobile, String code) {
        String sent = s.sms.get(mobile);
        if (sent == null || !sent.equals(code)) throw new Fail(400, "验证码错误");
        s.sms.remove(mobile);
    }

    static String mobile(Req r) {
        String m = r.s("mobile");
        if (!m.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
        return m;
    }

    List<Store.BookD> ranked(Comparator<Store.BookD> order, Predicate<Store.BookD> filter) {
        List<Store.BookD> list = new ArrayList<>();
        for (Store.BookD b : s.books) if (filter.test(b)) list.add(b);
        list.sort(order);
        return list;
    }

    /** The rank types in RankIndexFragment's tab order (热销 人气 推荐 完本 新书 月票 打赏 收藏 更新), by name where list_fragment has one. */
    List<Store.BookD> rankList(String type) {
        switch (type) {
            case "1": case "selling": return ranked(Comparator.comparingInt((Store.BookD b) -> -s.rewardTotal(b) - sold(b) * 1000 - b.month_ticket), b -> true);
            case "2": case "sentiment": return ranked(s.byViews, b -> true);
            case "3": case "recommend": return ranked(Comparator.comparingInt((Store.BookD b) -> -b.rec_ticket), b -> true);
            case "6": case "complete": return ranked(s.byViews, b -> b.status == 3);
            case "8": case "news": return ranked((a, b) -> b.created_at.compareTo(a.created_at), b -> true);
            case "7": return ranked(Comparator.comparingInt((Store.BookD b) -> -b.month_ticket), b -> true);
            case "4": return ranked(Comparator.comparingInt((Store.BookD b) -> -s.rewardTotal(b)), b -> true);
            case "5": return ranked(Comparator.comparingInt((Store.BookD b) -> -s.shelfCount(b)), b -> true);
            case "9": return ranked(Comparator.comparingInt((Store.BookD b) -> -s.wordCount(b)), b -> true);
            default: throw new Fail(400, "榜单不存在");
        }
    }

    /** Ranking rows (RankListFragment, RankInfoAdapter) read additional as [category, status]. */
    List<Object> rankRows(List<Store.BookD> books) {
        List<Object> list = cardsOf(books);
        for (Object o : list) ((Map<String, Object>) o).compute("additional", (k, a) -> ((List<?>) a).subList(1, 3));
        return list;
    }

    /** A section of a store page, which its caller picks by type. */
    static Map<String, Object> section(String type, String name, List<Object> books) {
        return m("type", type, "name", name, "count", books.size(), "books", books);
    }

    int sold(Store.BookD b) {
        int n = 0;
        for (Store.User u : s.users.values()) for (Integer c : u.bought) if (c / 100 == b.id) n++;
        return n;
    }

    /** The slot's book banners, linked on the mobile site of the host the app asked for, then a web banner. */
    List<Object> banners(String slot, Req r) {
        List<Integer> ids = s.site.banners.get(slot);
        if (ids == null) throw new Fail(404, "广告位不存在");
        String site = "http://" + (r.host == null ? "api.reader-app.example" : r.host).replaceFirst("^api\\.", "m.");
        List<Object> list = new ArrayList<>();
        for (Integer id : ids) {
            Store.BookD b = s.bookById.get(id);
            list.add(m("pic", img(id), "title", b.name, "link", site + "/book/" + id + "/chapter"));
        }
        list.add(m("pic", baseUrl() + "/cover/bookbar.png", "title", "书吧", "link", baseUrl() + "/v2/bookbar"));
        return list;
    }

    List<Object> modules(String channel) {
        List<Store.Module> mods = s.site.modules.get(channel);
        if (mods == null) throw new Fail(404, "频道不存在");
        List<Object> list = new ArrayList<>();
        for (Store.Module mod : mods) {
            if (mod.type == 2) {
                List<Object> lists = new ArrayList<>();
                for (Integer id : mod.booklists) lists.add(booklistCard(s.booklist(id), null));
                list.add(m("type", 2, "template", mod.template, "name", mod.name, "is_free", 0, "end_time", "", "books", lists));
            } else {
                String end = mod.is_free == 1 ? freeEnd(mod.free_hours) : "";
                list.add(m("type", 1, "template", mod.template, "name", mod.name, "is_free", mod.is_free, "end_time", end, "books", cards(mod.books)));
            }
        }
        return list;
    }

    String freeEnd(int hours) {
        return Store.time(s.startedAt + hours * 3600_000L);
    }

    Map<String, Object> booklistCard(Store.BL bl, Store.User u) {
        Store.BookD first = s.bookById.get(bl.books.get(0).book_id);
        return m("id", bl.id, "title", bl.title, "content", bl.content, "img", img(first.id), "imgs", img(first.id),
                "cat_name", bl.cat_name, "book_id", first.id, "links", baseUrl() + "/v2/bookbar/booklistmain/" + bl.id,
                "like_num", bl.like_num + bl.likers.size(), "is_like", u != null && bl.likers.contains(u.id) ? 1 : 0,
                "booknum", bl.books.size());
    }

    Map<String, Object> task(Store.TaskD t, Store.User u, String group) {
        String key = claimKey(group, t.id);
        return m("id", t.id, "name", t.name, "title", t.title, "desc", t.desc, "giving_coin", t.giving_coin, "score", t.score,
                "stars", t.stars, "is_finish", finished(u, t.id) ? 1 : 0, "is_complete", u.claims.contains(key) ? 1 : 0);
    }

    static String claimKey(String group, int id) {
        if ("everyday".equals(group)) return Store.today() + ":" + id;
        if ("weekly".equals(group)) return Store.week() + ":" + id;
        return "grow:" + id;
    }

    /** Tasks only the device sees done (store visit, share, night mode, reader setting, download, update): their claims are taken on its word. */
    static final List<Integer> DEVICE_TASKS = Arrays.asList(3, 6, 14, 15, 19, 25);

    /** What the server itself knows to be done; the app marks the rest (share, night mode...). */
    boolean finished(Store.User u, int id) {
        switch (id) {
            case 2: return u.signDays.contains(Store.today());
            case 5: return s.minutesToday(u) >= 30;
            case 8: return u.rewardDays.contains(Store.today());
            case 9: return s.minutesThisWeek(u) >= 500;
            case 10: return s.weekSpend(u) >= 500;
            case 11: return s.weekSpend(u) >= 1000;
            case 12: return true;
            case 13: return !u.shelf.isEmpty();
            case 16: return u.profileEdited;
            case 17: return !u.avatar.isEmpty();
            case 20: return u.commentedBooklist;
            case 22: return !u.bought.isEmpty();
            default: return false;
        }
    }

    Store.Msg message(int id) {
        for (Store.Msg msg : s.site.messages) if (msg.id == id) return msg;
        throw new Fail(404, "消息不存在");
    }

    Map<String, Object> messageJson(Store.Msg msg, Store.User u) {
        String url = msg.url.startsWith("/") ? baseUrl() + msg.url : msg.url;
        return m("id", msg.id, "title", msg.title, "content", msg.content, "created_at", msg.created_at, "url", url,
                "is_read", u.readMsgs.contains(msg.id) ? 1 : 0);
    }

    /** Others' likes on u's comments: [commentId, likerId, seq]. */
    List<long[]> likesOn(Store.User u) {
        List<long[]> list = new ArrayList<>();
        for (Store.Cm c : s.comments) {
            if (c.userId != u.id) continue;
            for (Map.Entry<Integer, Long> e : c.likes.entrySet()) {
                if (e.getKey() != u.id) list.add(new long[]{c.id, e.getKey(), e.getValue()});
            }
        }
        list.sort((a, b) -> Long.compare(b[2], a[2]));
        return list;
    }

    /** Others' replies to u's comments, newest first. */
    List<Store.Cm> repliesTo(Store.User u) {
        List<Store.Cm> list = new ArrayList<>();
        for (Store.Cm c : s.comments) {
            Store.Cm parent = c.parentId == 0 ? null : s.comment(c.parentId);
            if (parent != null && parent.userId == u.id && c.userId != u.id) list.add(c);
        }
        list.sort((a, b) -> Long.compare(b.seq, a.seq));
        return list;
    }

    List<Store.Cm> byUser(Store.User u, Boolean replies) {
        List<Store.Cm> list = new ArrayList<>();
        for (Store.Cm c : s.comments) {
            if (c.userId == u.id && c.blId == 0 && (replies == null || replies == (c.parentId != 0))) list.add(c);
        }
        list.sort((a, b) -> Long.compare(b.seq, a.seq));
        return list;
    }

    void record(Store.User u, Store.Chap c) {
        Store.Hist h = u.history.remove(c.book.id);
        if (h == null) {
            h = new Store.Hist();
            h.id = s.nextId++;
            h.bookId = c.book.id;
        }
        h.chapterId = c.id;
        h.seq = s.seq++;
        h.time = Store.now();
        u.history.put(c.book.id, h);
        s.views.put(c.book.id, s.views.getOrDefault(c.book.id, 0) + 1);
    }

    Map<String, Object> historyRow(Store.Hist h) {
        Store.BookD b = s.bookById.get(h.bookId);
        Store.Chap c = s.chapById.get(h.chapterId);
        Map<String, Object> ch = m("id", c.id, "sort", c.sort, "name", c.name, "created_at", h.time, "updated_at", h.time);
        return m("id", h.id, "book_id", b.id, "book", book(b), "chapter", ch,
                "last_chapter", chapter(b.chapters.get(b.chapters.size() - 1), null),
                "progress", c.sort / (float) b.chapters.size(), "updated_at", h.time);
    }

    List<Integer> ids(String csv) {
        List<Integer> list = new ArrayList<>();
        for (String p : csv.split(",")) {
            try {
                if (!p.trim().isEmpty()) list.add(Integer.parseInt(p.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return list;
    }

    List<Store.BookD> sample(List<Store.BookD> from, int n) {
        List<Store.BookD> list = new ArrayList<>(from);
        Collections.shuffle(list, random);
        return list.subList(0, Math.min(n, list.size()));
    }

    String page(String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>十音小说</title></head><body>" + text + "</body></html>";
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A small solid-colour PNG (90x120), its colour taken from the name. */
    static byte[] png(String name) throws IOException {
        int w = 90, h = 120, rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        // ---- account
        on("POST", "sms/login|sms/binding|sms/back", r -> {
            String mobile = mobile(r);
            boolean known = s.byMobile(mobile) != null;
            if (r.path.equals("sms/binding") && known) throw new Fail(400, "该手机号已注册");
            if (r.path.equals("sms/back") && !known) throw new Fail(400, "该手机号未注册");
            sendSms(mobile);
            return ok("验证码已发送");
        });
        on("POST", "sms_login", r -> {
            String mobile = mobile(r);
            checkSms(mobile, r.s("code"));
            Store.User u = s.byMobile(mobile);
            if (u == null) u = s.newUser(mobile);
            return login(u, "登录成功");
        });
        on("POST", "login", r -> {
            if (!r.s("type").isEmpty()) {
                if (r.s("access_token").isEmpty() || r.s("id").isEmpty()) throw new Fail(400, "授权失败");
                String openid = r.s("type") + ":" + r.s("id");
                for (Store.User u : s.users.values()) if (openid.equals(u.openid)) return login(u, "登录成功");
                Store.User u = s.newUser("");
                u.openid = openid;
                return login(u, "登录成功");
            }
            Store.User u = s.byMobile(r.s("mobile"));
            if (u == null) throw new Fail(400, "该手机号未注册");
            if (u.password == null || !u.password.equals(r.s("password"))) throw new Fail(400, "密码错误");
            return login(u, "登录成功");
        });
        on("POST", "register", r -> {
            String mobile = mobile(r);
            if (s.byMobile(mobile) != null) throw new Fail(400, "该手机号已注册");
            if (r.s("password").length() < 6) throw new Fail(400, "密码至少6位");
            checkSms(mobile, r.s("code"));
            s.newUser(mobile).password = r.s("password");
            return ok("注册成功");
        });
        on("POST", "back", r -> {
            String mobile = mobile(r);
            Store.User u = s.byMobile(mobile);
            if (u == null) throw new Fail(400, "该手机号未注册");
            if (r.s("password").length() < 6) throw new Fail(400, "密码至少6位");
            checkSms(mobile, r.s("code"));
            u.password = r.s("password");
            return ok("密码已重置");
        });
        on("POST", "my/bindingmobile", r -> {
            Store.User u = need(r);
            String mobile = mobile(r);
            Store.User other = s.byMobile(mobile);
            if (other != null && other != u) throw new Fail(400, "该手机号已注册");
            checkSms(mobile, r.s("code"));
            u.mobile = mobile;
            return ok("绑定成功");
        });
        on("GET", "u/0", r -> user(need(r)));
        on("PUT", "my/edit", r -> {
            Store.User u = need(r);
            if (r.p.containsKey("nickname")) {
                if (r.s("nickname").isEmpty()) throw new Fail(400, "昵称不能为空");
                u.nickname = r.s("nickname");
            }
            if (r.p.containsKey("email")) u.email = r.s("email");
            if (r.p.containsKey("sex")) u.sex = r.i("sex", u.sex);
            if (r.p.containsKey("avatar")) u.avatar = r.s("avatar");
            u.profileEdited = true;
            return ok("修改成功");
        });
        on("GET", "resource/token", r -> m("token", uploads.token()));
        on("GET", "version", r -> s.site.version);

        // ---- store
        on("GET", "adv/(\\d+)", r -> banners(r.g[1], r));
        on("GET", "new_index/(\\w+)", r -> modules(r.g[1]));
        on("GET", "get_rand_list", r -> rankRows(paged(rankList(r.s("type")), r.page())));
        on("GET", "index/ranking", r -> m("selling", cardsOf(rankList("selling")), "recommend", cardsOf(rankList("recommend")),
                "news", cardsOf(rankList("news")), "sentiment", cardsOf(rankList("sentiment")), "complete", cardsOf(rankList("complete"))));
        on("GET", "index/ranking/(\\w+)", r -> rankRows(paged(rankList(r.g[1]), r.page())));
        on("GET", "index/chancel", r -> {
            String ch = r.s("chancel");
            Map<String, List<Integer>> c = s.site.chancel.get(ch);
            if (c == null) throw new Fail(400, "频道不存在");
            List<Object> free = cards(c.get("free"));
            for (Object o : free) ((Map<String, Object>) o).put("end_time", freeEnd(48));
            return Arrays.asList(
                    m("type", "app_ch_" + ch + "_rec", "name", "主编推荐", "count", c.get("rec").size(), "books", cards(c.get("rec"))),
                    m("type", "app_ch_" + ch + "_selling", "name", "畅销精选", "count", c.get("selling").size(), "books", cards(c.get("selling"))),
                    m("type", "app_ch_" + ch, "name", "boy".equals(ch) ? "男生精选" : "女生精选", "count", c.get("ch").size(), "books", cards(c.get("ch"))),
                    m("type", "app_free_" + ch, "name", "限时免费", "count", free.size(), "books", free));
        });
        on("GET", "index/category", r -> s.categories);
        on("GET", "category/(\\d+)", r -> {
            int id = Integer.parseInt(r.g[1]);
            List<Integer> cats = new ArrayList<>(Collections.singletonList(id));
            for (Store.Cat p : s.categories) if (p.id == id) for (Store.Cat c : p.children) cats.add(c.id);
            return cardsOf(paged(ranked(s.byViews, b -> cats.contains(b.cat_id)), r.page()));
        });
        on("GET", "index/app_rec", r -> Arrays.asList(
                section("app_index_rec", "强力推荐", cardsOf(rankList("recommend").subList(0, 6))),
                section("app_index_hot", "热门小说", cardsOf(rankList("sentiment").subList(0, 5))),
                section("app_index_boy", "男生精选", cards(s.site.chancel.get("boy").get("ch"))),
                section("app_index_girl", "女生精选", cards(s.site.chancel.get("girl").get("ch"))),
                section("app_index_new", "新书上架", cardsOf(rankList("news").subList(0, 5)))));
        on("GET", "index/over", r -> Arrays.asList(
                section("app_over_complete", "完本精选", cardsOf(rankList("complete"))),
                section("app_over_boy", "男生完本", cardsOf(ranked(s.byViews, b -> b.status == 3 && b.channel.equals("boy")))),
                section("app_over_girl", "女生完本", cardsOf(ranked(s.byViews, b -> b.status == 3 && b.channel.equals("girl")))),
                section("app_over_rec", "完本推荐", cardsOf(ranked(Comparator.comparingInt((Store.BookD b) -> -b.rec_ticket), b -> b.status == 3)))));
        on("GET", "index/free", r -> {
            // the free page's books: the time-limited ones, then every free book by channel
            List<Object> timed = new ArrayList<>(), boy = new ArrayList<>(), girl = new ArrayList<>();
            for (Store.Module mod : s.site.modules.get("free")) {
                for (Integer id : mod.books) {
                    Map<String, Object> c = card(s.bookById.get(id));
                    c.put("end_time", mod.is_free == 1 ? freeEnd(mod.free_hours) : "");
                    if (mod.is_free == 1) timed.add(c);
                    (s.bookById.get(id).channel.equals("boy") ? boy : girl).add(c);
                }
            }
            return Arrays.asList(section("app_time_free", "限时免费", timed), section("app_free_boy", "男生免费", boy),
                    section("app_free_girl", "女生免费", girl));
        });
        on("GET", "index/privileged", r -> {
            need(r);
            return m("vip", null, "best", cardsOf(rankList("selling").subList(0, 4)), "rec", cardsOf(rankList("recommend").subList(0, 6)));
        });
        on("GET", "rand_books", r -> {
            String where = r.s("where");
            String ch = "is_label_1".equals(where) ? "boy" : "is_label_2".equals(where) ? "girl" : null;
            List<Store.BookD> from = ranked((a, b) -> 0, b -> ch == null || ch.equals(b.channel));
            return cardsOf(sample(from, r.i("rand", 6)));
        });
        on("GET", "store_rand_books", r -> {
            String k = r.s("keyword");
            Matcher mk = Pattern.compile("app_ch_(boy|girl)_selling").matcher(k);
            List<Store.BookD> from = new ArrayList<>();
            if ("app_time_free".equals(k)) {
                // the free page's time-limited books, the ones index/free's app_time_free section holds
                for (Store.Module mod : s.site.modules.get("free"))
                    if (mod.is_free == 1) for (Integer id : mod.books) from.add(s.bookById.get(id));
                return cardsOf(sample(from, 6));
            }
            if (!mk.matches()) throw new Fail(400, "参数错误");
            for (Integer id : s.site.chancel.get(mk.group(1)).get("selling")) from.add(s.bookById.get(id));
            return cardsOf(sample(from, 6));
        });
        on("POST", "search_new", r -> {
            String word = r.s("word").toLowerCase();
            if (word.isEmpty()) throw new Fail(400, "请输入搜索内容");
            List<Object> ad = banners("110", r);
            Object adv = ad.get(0);
            if ("3".equals(r.s("type"))) {
                List<Object> hits = new ArrayList<>();
                for (Store.BL bl : s.site.booklists) {
                    boolean hit = bl.title.toLowerCase().contains(word) || bl.content.toLowerCase().contains(word);
                    for (Store.BLBook x : bl.books) {
                        Store.BookD b = s.bookById.get(x.book_id);
                        hit |= b.name.toLowerCase().contains(word) || b.author.toLowerCase().contains(word);
                    }
                    if (hit) hits.add(booklistCard(bl, r.u));
                }
                return m("all", hits.size(), "books", paged(hits, r.page()), "adv_info", adv);
            }
            List<Store.BookD> hits = ranked(s.byViews,
                    b -> b.name.toLowerCase().contains(word) || b.author.toLowerCase().contains(word));
            return m("all", hits.size(), "books", cardsOf(paged(hits, r.page())), "adv_info", adv);
        });

        // ---- book, chapters, reading
        on("GET", "book/(\\d+)", r -> {
            Store.BookD b = bookOf(r.g[1]);
            Map<String, Object> m = book(b);
            m.put("shelf_count", r.u != null && r.u.shelf.containsKey(b.id) ? 1 : 0);
            List<Object> cms = new ArrayList<>();
            for (Store.Cm c : byBook(b.id)) if (cms.size() < 3) cms.add(comment(c, r.u, true));
            m.put("comment", cms);
            List<Object> rl = new ArrayList<>();
            for (int i = s.rewards.size() - 1; i >= 0; i--) {
                Store.Rw w = s.rewards.get(i);
                if (w.bookId == b.id) rl.add(m("user", m("nickname", s.users.get(w.userId).nickname), "amount", w.amount, "created_at", w.time));
            }
            m.put("reward_list", rl);
            Store.Chap last = b.chapters.get(b.chapters.size() - 1);
            return m("books", m, "new_chapter", m("name", last.name, "created_at", last.updated_at, "new_count", b.chapters.size()));
        });
        on("GET", "book/(\\d+)/list", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Chap c : bookOf(r.g[1]).chapters) list.add(chapter(c, r.u));
            return list;
        });
        on("GET", "book/(\\d+)/chapter/(\\d+)", r -> {
            Store.BookD b = bookOf(r.g[1]);
            Store.Chap c = s.chapById.get(Integer.parseInt(r.g[2]));
            if (c == null || c.book != b) throw new Fail(404, "章节不存在");
            // An unbought paid chapter answers with its opening lines only (under 280 bytes), which the
            // reader takes as the sign to offer the purchase.
            boolean locked = c.is_vip == 1 && (r.u == null || !r.u.bought.contains(c.id));
            if (r.u != null && !"no".equals(r.s("is_record"))) record(r.u, c);
            Map<String, Object> m = chapter(c, r.u);
            m.put("content", locked ? c.content.substring(0, Math.min(30, c.content.length())) + "……" : c.content);
            return m("data", m);
        });
        on("GET", "book/(\\d+)/comment", r -> {
            Store.BookD b = bookOf(r.g[1]);
            List<Store.Cm> all = byBook(b.id);
            List<Object> list = new ArrayList<>();
            for (Store.Cm c : paged(all, r.page())) list.add(comment(c, r.u, true));
            List<Object> hot = new ArrayList<>();
            if (r.page() == 1) {
                List<Store.Cm> h = new ArrayList<>(all);
                h.removeIf(c -> c.likes.isEmpty());
                h.sort((x, y) -> y.likes.size() - x.likes.size());
                for (Store.Cm c : h.subList(0, Math.min(3, h.size()))) hot.add(comment(c, r.u, true));
            }
            return m("comment", list, "hot_comment", hot);
        });
        on("POST", "book/(\\d+)/bookmark", r -> {
            Store.User u = need(r);
            Store.BookD b = bookOf(r.g[1]);
            Store.Chap c = s.chapById.get(r.i("chapter_id", -1));
            if (c == null || c.book != b) throw new Fail(404, "章节不存在");
            for (Store.Mark k : u.marks) if (k.chapterId == c.id) throw new Fail(400, "书签已存在");
            Store.Mark k = new Store.Mark();
            k.bookId = b.id;
            k.chapterId = c.id;
            k.time = Store.now();
            u.marks.add(k);
            return ok("添加书签成功");
        });
        on("DELETE", "book/(\\d+)/bookmark", r -> {
            Store.User u = need(r);
            int bookId = bookOf(r.g[1]).id;
            int chapterId = r.i("chapter_id", 0);
            u.marks.removeIf(k -> k.bookId == bookId && (chapterId == 0 || k.chapterId == chapterId));
            return ok("删除成功");
        });
        on("GET", "my/bookmark", r -> {
            Store.User u = need(r);
            int bookId = r.i("book_id", 0);
            List<Object> list = new ArrayList<>();
            for (Store.Mark k : u.marks) {
                if (bookId != 0 && k.bookId != bookId) continue;
                Store.Chap c = s.chapById.get(k.chapterId);
                Map<String, Object> ch = chapter(c, u);
                ch.put("content", c.content.substring(0, Math.min(40, c.content.length())));
                list.add(m("book_id", k.bookId, "chapter_id", k.chapterId, "created_at", k.time, "chapter", ch));
            }
            return list;
        });
        on("POST", "book/chapter/pay", r -> {
            Store.User u = need(r);
            List<Store.Chap> toBuy = new ArrayList<>();
            for (Integer id : ids(r.s("chapter_id"))) {
                Store.Chap c = s.chapById.get(id);
                if (c == null) throw new Fail(404, "章节不存在");
                if (c.is_vip == 1 && !u.bought.contains(c.id) && !toBuy.contains(c)) toBuy.add(c);
            }
            if (toBuy.isEmpty()) return ok("已购买");
            int words = 0;
            for (Store.Chap c : toBuy) words += c.word_count;
            int price = Store.price(words);
            Store.Chap first = toBuy.get(0);
            String what = toBuy.size() == 1 ? first.name : first.name + "等" + toBuy.size() + "章";
            if (!s.spend(u, price, true, first.book.name, "订阅 " + what)) throw new Fail(400, "余额不足");
            for (Store.Chap c : toBuy) u.bought.add(c.id);
            return body(200, "购买成功", m("cost", price, "coin", u.coin, "giving_coin", u.giving_coin));
        });
        on("POST", "read_time_up", r -> {
            Store.User u = need(r);
            int t = r.i("time", 0);
            if (t < 0) throw new Fail(400, "参数错误");
            u.readMinutes.put(Store.today(), s.minutesToday(u) + t);
            return body(200, "success", m("data", s.minutesToday(u)));
        });
        on("GET", "read_time", r -> {
            Store.User u = need(r);
            List<Object> already = new ArrayList<>();
            for (String k : u.cards) if (k.startsWith(Store.today() + ":")) already.add(m("duration", Integer.parseInt(k.substring(11))));
            return m("data", s.minutesToday(u), "already", already);
        });
        on("POST", "receive_reward", r -> {
            Store.User u = need(r);
            int t = r.i("time", -1);
            int reward = r.i("reward", 0);
            if (!Arrays.asList(30, 90, 180, 240, 360, 500).contains(t) || reward <= 0) throw new Fail(400, "参数错误");
            if (s.minutesToday(u) < t) throw new Fail(400, "阅读时长不足");
            if (!u.cards.add(Store.today() + ":" + t)) throw new Fail(400, "今天已经领取过了");
            u.giving_coin += reward;
            return body(200, "领取成功", m("reward", reward));
        });

        // ---- shelf and history
        on("POST", "book/collect", r -> {
            Store.User u = need(r);
            List<Integer> list = ids(r.s("book_id"));
            if (list.isEmpty()) throw new Fail(400, "参数错误");
            for (Integer id : list) if (s.bookById.containsKey(id) && !u.shelf.containsKey(id)) u.shelf.put(id, Store.now());
            return ok("已加入书架");
        });
        on("DELETE", "book/collect", r -> {
            Store.User u = need(r);
            for (Integer id : ids(r.s("book_id"))) u.shelf.remove(id);
            return ok("已移出书架");
        });
        on("GET", "my/collect", r -> {
            Store.User u = need(r);
            List<Object> list = new ArrayList<>();
            List<Integer> shelf = new ArrayList<>(u.shelf.keySet());
            Collections.reverse(shelf);
            for (Integer id : shelf) {
                Store.BookD b = s.bookById.get(id);
                Store.Hist h = u.history.get(id);
                Store.Chap c = h == null ? null : s.chapById.get(h.chapterId);
                // the shelf row counts sorts from 0 and prints progress as a percentage (bookshelf_fragment)
                Map<String, Object> last = chapter(b.chapters.get(b.chapters.size() - 1), null);
                last.put("sort", b.chapters.size() - 1);
                list.add(m("book_id", id, "book", book(b), "created_at", u.shelf.get(id), "last_chapter", last,
                        "progress", c == null ? 0f : c.sort * 100f / b.chapters.size(),
                        "user_book", c == null ? null : m("id", c.id, "sort", c.sort - 1, "name", c.name, "updated_at", h.time)));
            }
            return list;
        });
        on("GET", "my/read_history", r -> {
            Store.User u = need(r);
            List<Store.Hist> hs = new ArrayList<>(u.history.values());
            Collections.reverse(hs);
            List<Object> list = new ArrayList<>();
            for (Store.Hist h : paged(hs, r.page())) list.add(historyRow(h));
            return list;
        });
        on("DELETE", "my/read_history", r -> {
            Store.User u = need(r);
            // an empty id is the reading-history screen's "清空" (clear all)
            if (r.s("id").isEmpty()) {
                u.history.clear();
                return ok("删除成功");
            }
            int id = r.i("id", -1);
            if (!u.history.values().removeIf(h -> h.id == id)) throw new Fail(404, "记录不存在");
            return ok("删除成功");
        });

        // ---- comments, rewards, tickets
        on("POST", "book/comment", r -> {
            Store.User u = need(r);
            Store.BookD b = bookOf(r.s("book_id"));
            String content = r.s("content");
            if (content.isEmpty()) throw new Fail(400, "评论内容不能为空");
            int parent = r.i("parent_id", 0);
            if (parent != 0) {
                Store.Cm p = s.comment(parent);
                if (p == null || p.bookId != b.id) throw new Fail(404, "评论不存在");
                if (p.parentId != 0) parent = p.parentId;
            }
            Store.Cm c = addComment(u, b.id, 0, parent, content, 0);
            return body(200, "评论成功", comment(c, u, false));
        });
        on("GET", "book/comment/(\\d+)/detail", r -> {
            Store.Cm c = s.comment(Integer.parseInt(r.g[1]));
            if (c == null || c.blId != 0) throw new Fail(404, "评论不存在");
            Map<String, Object> m = comment(c, r.u, false);
            List<Object> reply = new ArrayList<>();
            for (Store.Cm x : paged(s.replies(c), r.page())) reply.add(comment(x, r.u, false));
            m.put("reply", reply);
            return m;
        });
        on("POST", "book/comment_like", r -> {
            Store.User u = need(r);
            Store.Cm c = s.comment(r.i("comment_id", -1));
            if (c == null) throw new Fail(404, "评论不存在");
            if (c.likes.containsKey(u.id)) throw new Fail(400, "已经赞过了");
            c.like(u.id, s.seq++);
            return body(200, "点赞成功", m("like_count", c.likes.size()));
        });
        on("DELETE", "book/comment_like/(\\d+)", r -> {
            Store.User u = need(r);
            Store.Cm c = s.comment(Integer.parseInt(r.g[1]));
            if (c == null) throw new Fail(404, "评论不存在");
            c.unlike(u.id);
            return body(200, "已取消", m("like_count", c.likes.size()));
        });
        on("POST", "book/reward", r -> {
            Store.User u = need(r);
            Store.BookD b = bookOf(r.s("book_id"));
            int coin = r.i("coin", 0);
            if (!Arrays.asList(10, 100, 200, 300, 500, 1000).contains(coin)) throw new Fail(400, "打赏金额错误");
            if (!s.spend(u, coin, false, b.name, "打赏")) throw new Fail(400, "书币不足");
            Store.Rw w = new Store.Rw();
            w.userId = u.id;
            w.bookId = b.id;
            w.amount = coin;
            w.time = Store.now();
            s.rewards.add(w);
            u.rewardDays.add(Store.today());
            String content = r.s("content").isEmpty() ? "打赏了" + coin + "书币" : r.s("content");
            addComment(u, b.id, 0, 0, content, coin);
            return body(200, "打赏成功", m("coin", u.coin));
        });
        on("POST", "book/add_ticket", r -> {
            Store.User u = need(r);
            Store.BookD b = bookOf(r.s("book_id"));
            if ("month_ticket".equals(r.s("type"))) {
                if (u.month_ticket <= 0) throw new Fail(400, "月票不足");
                u.month_ticket--;
                b.month_ticket++;
            } else if ("rec_ticket".equals(r.s("type"))) {
                if (u.rec_ticket <= 0) throw new Fail(400, "推荐票不足");
                u.rec_ticket--;
                b.rec_ticket++;
            } else {
                throw new Fail(400, "参数错误");
            }
            return ok("投票成功");
        });

        // ---- tasks, sign-in, level
        on("GET", "task/index", r -> {
            Store.User u = need(r);
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, List<Store.TaskD>> e : s.site.tasks.entrySet()) {
                List<Object> list = new ArrayList<>();
                for (Store.TaskD t : e.getValue()) list.add(task(t, u, e.getKey()));
                m.put(e.getKey(), list);
            }
            return m;
        });
        on("POST", "task/post", r -> {
            Store.User u = need(r);
            int id = r.i("task_id", -1);
            for (Map.Entry<String, List<Store.TaskD>> e : s.site.tasks.entrySet()) {
                for (Store.TaskD t : e.getValue()) {
                    if (t.id != id) continue;
                    if (!finished(u, id) && !DEVICE_TASKS.contains(id)) throw new Fail(400, "任务未完成");
                    if (!u.claims.add(claimKey(e.getKey(), id))) throw new Fail(400, "奖励已领取");
                    u.giving_coin += t.giving_coin;
                    u.score += t.score;
                    u.stars += t.stars;
                    return body(200, "领取成功", m("giving_coin", t.giving_coin, "score", t.score, "stars", t.stars));
                }
            }
            throw new Fail(404, "任务不存在");
        });
        on("GET", "new_sign", r -> {
            Store.User u = need(r);
            return m("is_sign", u.signDays.contains(Store.today()) ? 1 : 0, "remind", 0, "countdata", s.signStreak(u));
        });
        on("POST", "new_sign", r -> {
            Store.User u = need(r);
            if (u.signDays.contains(Store.today())) throw new Fail(400, "今天已经签到过了");
            int reward = 10 + 5 * Math.min(s.signStreak(u), 6);
            u.signDays.add(Store.today());
            u.giving_coin += reward;
            return body(200, "签到成功", reward);
        });
        on("POST", "score/receive_stars", r -> {
            Store.User u = need(r);
            int lv = r.i("receive", -1);
            if (lv <= 0 || lv > u.starsLv()) throw new Fail(400, "等级不足");
            if (!u.starsTaken.add(lv)) throw new Fail(400, "礼包已领取");
            u.giving_coin += lv * 20;
            return m("stars", lv * 20);
        });

        // ---- wallet
        on("GET", "new_pay/android", r -> {
            Store.User u = need(r);
            boolean paid = false;
            for (Map<String, Object> o : u.orders) paid |= Integer.valueOf(1).equals(o.get("is_pay"));
            return m("is_pay", paid ? 1 : 0, "pay_switch", 1, "discount_pay", s.site.discount_pay);
        });
        on("POST", "order", r -> {
            Store.User u = need(r);
            int amount = r.i("amount", 0);
            String trade = r.s("trade_type");
            if (amount <= 0 || !(trade.equals("wx_app") || trade.equals("ali"))) throw new Fail(400, "参数错误");
            String no = "T" + System.currentTimeMillis() + (s.nextId++);
            Map<String, Object> o = m("id", s.nextId++, "order_no", no, "title", r.s("body").isEmpty() ? "书币充值" : r.s("body"),
                    "money", String.valueOf(amount), "coin", amount * 100, "trade_type", trade, "is_pay", 0, "status", "未支付",
                    "created_at", Store.now());
            u.orders.add(o);
            if (trade.equals("ali")) return baseUrl() + "/v2/pay/h5?order_no=" + no;
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            // The appid and partnerid here are fixed values, and the sign is an uppercase MD5 of
            // just the order number, nonce and timestamp, with no merchant key. A real payment
            // backend returns its own merchant ids and a keyed signature, so the app can show the
            // pay sheet from these fields but cannot complete a payment.
            return m("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", no, "noncestr", nonce, "timestamp", ts,
                    "sign", md5(no + nonce + ts));
        });
        on("GET", "pay/h5", r -> new Html("<h3>订单 " + r.s("order_no") + "</h3><p>未支付：本服务不收款。</p>"));
        on("POST", "package/exchange", r -> {
            Store.User u = need(r);
            String code = r.s("code").toUpperCase();
            Store.Gift g = s.site.giftcodes.get(code);
            if (g == null) throw new Fail(400, "兑换码不存在");
            if (!u.codes.add(code)) throw new Fail(400, "兑换码已使用");
            u.coin += g.coin;
            u.giving_coin += g.giving_coin;
            return body(200, "兑换成功", m("coin", g.coin, "giving_coin", g.giving_coin));
        });
        on("GET", "my/consume(/2)?", r -> {
            Store.User u = need(r);
            int type = r.g[1] != null ? 2 : r.i("type", 1);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : u.consume) if (Integer.valueOf(type).equals(c.get("type"))) list.add(c);
            Collections.reverse(list);
            return paged(list, r.page());
        });
        on("GET", "my/recharge", r -> {
            // recharges are paid orders; billing here never pays, so an order never becomes one
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> o : need(r).orders) if (Integer.valueOf(1).equals(o.get("is_pay"))) list.add(o);
            Collections.reverse(list);
            return paged(list, r.page());
        });

        // ---- messages
        on("GET", "u/0/message", r -> {
            Store.User u = need(r);
            if ("2".equals(r.s("type"))) {
                int likes = 0, replies = 0, unread = 0;
                for (long[] l : likesOn(u)) if (l[2] > u.seenLikes) likes++;
                for (Store.Cm c : repliesTo(u)) if (c.seq > u.seenReplies) replies++;
                for (Store.Msg msg : s.site.messages) if (!u.readMsgs.contains(msg.id)) unread++;
                return m("likes", likes, "coments", replies, "messages", unread);
            }
            List<Store.Msg> all = new ArrayList<>(s.site.messages);
            Collections.reverse(all);
            List<Object> list = new ArrayList<>();
            for (Store.Msg msg : paged(all, r.page())) list.add(messageJson(msg, u));
            return m("messages", list);
        });
        on("GET", "message/(\\d+)", r -> {
            Store.User u = need(r);
            Store.Msg msg = message(Integer.parseInt(r.g[1]));
            u.readMsgs.add(msg.id);
            return messageJson(msg, u);
        });
        on("GET", "u/0/message/comment", r -> {
            Store.User u = need(r);
            List<Object> list = new ArrayList<>();
            for (Store.Cm c : paged(byUser(u, null), r.page())) list.add(comment(c, u, false));
            return list;
        });
        on("GET", "u/0/message/reply", r -> {
            Store.User u = need(r);
            List<Store.Cm> all = repliesTo(u);
            if (!all.isEmpty()) u.seenReplies = Math.max(u.seenReplies, all.get(0).seq);
            List<Object> list = new ArrayList<>();
            for (Store.Cm c : paged(all, r.page())) {
                Store.Cm mine = s.comment(c.parentId);
                Map<String, Object> m = comment(mine, u, false);
                Store.User w = s.users.get(c.userId);
                m.put("id", c.id);
                m.put("user", author(w));
                m.put("created_at", c.time);
                m.put("reply_now", m("id", c.id, "content", c.content, "created_at", c.time));
                list.add(m);
            }
            return list;
        });
        on("GET", "u/0/message/like", r -> {
            Store.User u = need(r);
            List<long[]> all = likesOn(u);
            if (!all.isEmpty()) u.seenLikes = Math.max(u.seenLikes, all.get(0)[2]);
            List<Object> list = new ArrayList<>();
            for (long[] l : paged(all, r.page())) {
                Store.Cm c = s.comment((int) l[0]);
                Store.User w = s.users.get((int) l[1]);
                list.add(m("id", c.id, "user", author(w),
                        "created_at", c.likeTimes.get(w.id), "book_id", String.valueOf(c.bookId), "book", brief(c.bookId),
                        "comment", comment(c, u, false)));
            }
            return list;
        });
        on("GET", "my/dynamic", r -> {
            Store.User u = need(r);
            boolean replies = "2".equals(r.s("type"));
            List<Object> list = new ArrayList<>();
            for (Store.Cm c : paged(byUser(u, replies), r.page())) {
                Map<String, Object> m = comment(c, u, false);
                if (replies) m.put("comment", comment(s.comment(c.parentId), u, false));
                list.add(m);
            }
            return list;
        });

        // ---- book lists (书单)
        on("GET", "bookbar/booklist", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.BL bl : paged(s.site.booklists, r.page())) list.add(booklistCard(bl, r.u));
            return m("data", list, "total", s.site.booklists.size());
        });
        on("GET", "bookbar/booklists", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.BL bl : s.site.booklists) list.add(booklistCard(bl, r.u));
            return list;
        });
        on("GET", "bookbar/booklistmain/(\\d+)", r -> {
            Store.BL bl = s.booklist(Integer.parseInt(r.g[1]));
            if (bl == null) throw new Fail(404, "书单不存在");
            List<Store.Cm> all = new ArrayList<>();
            for (Store.Cm c : s.comments) if (c.blId == bl.id && c.parentId == 0) all.add(c);
            all.sort((a, b) -> Long.compare(b.seq, a.seq));
            List<Object> cms = new ArrayList<>();
            for (Store.Cm c : paged(all, r.page())) cms.add(comment(c, r.u, true));
            List<Object> books = new ArrayList<>();
            for (Store.BLBook x : bl.books) {
                Store.BookD b = s.bookById.get(x.book_id);
                books.add(m("book_id", b.id, "desc", x.desc, "pen_name", b.author, "book", book(b)));
            }
            Full f = body(200, "success", booklistCard(bl, r.u));
            f.put("comment", m("data", cms, "total", all.size()));
            f.put("book", books);
            return f;
        });
        on("POST", "bookbar/like", r -> {
            Store.User u = need(r);
            int id = r.i("id", -1);
            int likeNum;
            if ("2".equals(r.s("type"))) {
                Store.Cm c = s.comment(id);
                if (c == null || c.blId == 0) throw new Fail(404, "评论不存在");
                if (c.likes.containsKey(u.id)) {
                    c.unlike(u.id);
                } else {
                    c.like(u.id, s.seq++);
                }
                likeNum = c.likes.size();
            } else {
                Store.BL bl = s.booklist(id);
                if (bl == null) throw new Fail(404, "书单不存在");
                if (!bl.likers.remove(u.id)) bl.likers.add(u.id);
                likeNum = bl.like_num + bl.likers.size();
            }
            Full f = body(200, "success", m("like_num", likeNum));
            f.put("like_num", likeNum);
            return f;
        });
        on("POST", "bookbar/comment", r -> {
            Store.User u = need(r);
            Store.BL bl = s.booklist(r.i("id", -1));
            if (bl == null) throw new Fail(404, "书单不存在");
            if (r.s("content").isEmpty()) throw new Fail(400, "评论内容不能为空");
            int parent = r.i("parent_id", 0);
            Store.Cm p = parent == 0 ? null : s.comment(parent);
            addComment(u, 0, bl.id, p != null && p.blId == bl.id ? parent : 0, r.s("content"), 0);
            u.commentedBooklist = true;
            return ok("评论成功");
        });
        on("POST", "bookbar/share", r -> {
            need(r);
            return ok("分享成功");
        });

        // ---- web pages
        on("GET", "agreement", r -> new Html("<h3>十音小说用户协议</h3><p>欢迎使用十音小说。注册即表示您同意遵守本协议及相关法律法规，"
                + "文明评论，不得传播违法内容。书币一经充值不予退还。</p>"));
        on("GET", "feedback", r -> new Html("<h3>意见反馈</h3><p>请描述您遇到的问题，我们会尽快处理。</p><textarea></textarea>"));
        on("GET", "score/(index|myscore)|sign", r -> {
            Store.User u = r.u;
            String who = u == null ? "<p>请先登录</p>" : "<p>" + u.nickname + "：积分 " + u.score + "，星级 LV." + u.starsLv() + "</p>";
            return new Html("<h3>积分与等级</h3>" + who + "<p>完成任务可获得积分与星星，每5颗星升一级。</p>"
                    + "<a href=\"javascript:android.task()\">去做任务</a>");
        });
        on("GET", "bookbar", r -> {
            StringBuilder sb = new StringBuilder("<h3>书吧</h3>");
            for (Store.BL bl : s.site.booklists) sb.append("<p>").append(bl.title).append("</p>");
            return new Html(sb.toString());
        });
    }

    List<Store.Cm> byBook(int bookId) {
        List<Store.Cm> list = new ArrayList<>();
        for (Store.Cm c : s.comments) if (c.bookId == bookId && c.parentId == 0) list.add(c);
        list.sort((a, b) -> Long.compare(b.seq, a.seq));
        return list;
    }
}
