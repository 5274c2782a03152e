// Stand-in for the app's HTTP API server (".../v2/..."), written for this project because it cannot be had.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Data and state of the stand-in API server: the catalogue loaded from data/books.json and
 * data/site.json, and everything users do at run time (kept in memory only).
 */
class Store {

    static class Cat { int id; String cat_name; List<Cat> children; }

    static class Chap { int id, sort, is_vip, word_count; String name, content, updated_at; BookD book; }

    static class BookD {
        int id, cat_id, status, view_count, shelf_count, month_ticket, rec_ticket;
        String name, author, desc, channel, created_at;
        List<Chap> chapters;
    }

    static class Module { int type, template, is_free, free_hours; String name; List<Integer> books, booklists; }

    static class BLBook { int book_id; String desc; }

    static class BL { int id, like_num; String title, content; List<String> cat_name; List<BLBook> books; Set<Integer> likers = new HashSet<>(); }

    static class Msg { int id; String title, content, created_at, url; }

    static class Gift { int coin, giving_coin; }

    static class TaskD { int id, giving_coin, score, stars; String name, title, desc; }

    /** The newest version; there is no download address, so the app opens its store page. */
    static class Version { int version_code; String version_name, desc, url = ""; }

    static class Seed { String mobile, password, nickname; int sex, coin, giving_coin, month_ticket, rec_ticket; }

    static class Site {
        Map<String, List<Integer>> banners;
        Map<String, List<Module>> modules;
        Map<String, Map<String, List<Integer>>> chancel;
        List<BL> booklists;
        List<Msg> messages;
        Map<String, Gift> giftcodes;
        Map<String, List<TaskD>> tasks;
        List<int[]> discount_pay;
        Version version;
        List<Seed> users;
    }

    static class Hist { int id, bookId, chapterId; long seq; String time; }

    static class Mark { int bookId, chapterId; String time; }

    static class User {
        int id, sex, coin, giving_coin, score, stars, month_ticket, rec_ticket;
        String mobile, password, nickname, avatar = "", email = "", openid, created_at;
        boolean profileEdited;
        LinkedHashMap<Integer, String> shelf = new LinkedHashMap<>();
        Set<Integer> bought = new HashSet<>();
        LinkedHashMap<Integer, Hist> history = new LinkedHashMap<>();
        List<Mark> marks = new ArrayList<>();
        Map<String, Integer> readMinutes = new HashMap<>();
        Map<String, Integer> weekSpend = new HashMap<>();
        Set<String> signDays = new HashSet<>();
        Set<String> claims = new HashSet<>();
        Set<String> cards = new HashSet<>();
        Set<String> codes = new HashSet<>();
        Set<Integer> readMsgs = new HashSet<>();
        Set<Integer> starsTaken = new HashSet<>();
        Set<String> rewardDays = new HashSet<>();
        List<Map<String, Object>> consume = new ArrayList<>();
        List<Map<String, Object>> orders = new ArrayList<>();
        long seenLikes, seenReplies;
        boolean commentedBooklist;

        int starsLv() { return stars / 5; }
    }

    /** A book comment (blId == 0) or a book-list comment (blId != 0). */
    static class Cm {
        int id, bookId, blId, userId, parentId, reward;
        String content, time;
        long seq;
        LinkedHashMap<Integer, Long> likes = new LinkedHashMap<>();
        Map<Integer, String> likeTimes = new HashMap<>();

        void like(int userId, long seq) {
            likes.put(userId, seq);
            likeTimes.put(userId, now());
        }

        void unlike(int userId) {
            likes.remove(userId);
            likeTimes.remove(userId);
        }
    }

    static class Rw { int userId, amount, bookId; String time; }

    final List<Cat> categories;
    final List<BookD> books;
    final Map<Integer, BookD> bookById = new LinkedHashMap<>();
    final Map<Integer, Chap> chapById = new HashMap<>();
    final Site site;
    final long startedAt = System.currentTimeMillis();

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    final List<Cm> comments = new ArrayList<>();
    final List<Rw> rewards = new ArrayList<>();
    final Map<Integer, Integer> views = new HashMap<>();
    int nextId = 1000;
    long seq = 1;

    Store(File dir) throws Exception {
        Gson gson = new Gson();
        JsonObject root;
        try (Reader r = new InputStreamReader(Files.newInputStream(new File(dir, "books.json").toPath()), StandardCharsets.UTF_8)) {
            root = gson.fromJson(r, JsonObject.class);
        }
        categories = gson.fromJson(root.get("categories"), new TypeToken<List<Cat>>() {}.getType());
        books = gson.fromJson(root.get("books"), new TypeToken<List<BookD>>() {}.getType());
        for (Cat p : categories) for (Cat c : p.children) c.children = new ArrayList<>();
        for (BookD b : books) {
            bookById.put(b.id, b);
            int sort = 0;
            for (Chap c : b.chapters) {
                c.sort = ++sort;
                c.id = b.id * 100 + sort;
                c.word_count = c.content.length();
                c.updated_at = b.created_at;
                c.book = b;
                chapById.put(c.id, c);
            }
        }
        try (Reader r = new InputStreamReader(Files.newInputStream(new File(dir, "site.json").toPath()), StandardCharsets.UTF_8)) {
            site = gson.fromJson(r, Site.class);
        }
        for (Seed s : site.users) {
            User u = newUser(s.mobile);
            u.password = s.password;
            u.nickname = s.nickname;
            u.sex = s.sex;
            u.coin = s.coin;
            u.giving_coin = s.giving_coin;
            u.month_ticket = s.month_ticket;
            u.rec_ticket = s.rec_ticket;
        }
    }

    User newUser(String mobile) {
        User u = new User();
        u.id = nextId++;
        u.mobile = mobile == null ? "" : mobile;
        u.nickname = "书友" + u.id;
        u.month_ticket = 1;
        u.rec_ticket = 3;
        u.created_at = now();
        users.put(u.id, u);
        return u;
    }

    User byMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile != null && mobile.equals(u.mobile)) return u;
        }
        return null;
    }

    int wordCount(BookD b) {
        int n = 0;
        for (Chap c : b.chapters) n += c.word_count;
        return n;
    }

    int shelfCount(BookD b) {
        int n = b.shelf_count;
        for (User u : users.values()) if (u.shelf.containsKey(b.id)) n++;
        return n;
    }

    int viewCount(BookD b) {
        Integer v = views.get(b.id);
        return b.view_count + (v == null ? 0 : v);
    }

    /** Most read first. */
    final Comparator<BookD> byViews = Comparator.comparingInt(this::viewCount).reversed();

    int rewardTotal(BookD b) {
        int n = 0;
        for (Rw r : rewards) if (r.bookId == b.id) n += r.amount;
        return n;
    }

    String catName(int id) {
        for (Cat p : categories) for (Cat c : p.children) if (c.id == id) return c.cat_name;
        return "";
    }

    /** The app's price rule (ReadActivity/ListCacheActivity): round(words / 1000 * 6) coins. */
    static int price(int words) {
        return Math.round(words / 1000f * 6);
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String week() {
        return week(new Date());
    }

    /** The ISO week of a date, e.g. "2026-W51". */
    static String week(Date date) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(4);
        c.setTime(date);
        return c.getWeekYear() + "-W" + c.get(Calendar.WEEK_OF_YEAR);
    }

    int minutesToday(User u) {
        Integer m = u.readMinutes.get(today());
        return m == null ? 0 : m;
    }

    int minutesThisWeek(User u) {
        int n = 0;
        String w = week();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        for (Map.Entry<String, Integer> e : u.readMinutes.entrySet()) {
            try {
                if (w.equals(week(f.parse(e.getKey())))) n += e.getValue();
            } catch (Exception ignored) {
            }
        }
        return n;
    }

    int weekSpend(User u) {
        Integer n = u.weekSpend.get(week());
        return n == null ? 0 : n;
    }

    /** Consecutive sign-in days ending today (or yesterday when today is not signed yet). */
    int signStreak(User u) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        if (!u.signDays.contains(f.format(c.getTime()))) c.add(Calendar.DATE, -1);
        int n = 0;
        while (u.signDays.contains(f.format(c.getTime()))) {
            n++;
            c.add(Calendar.DATE, -1);
        }
        return n;
    }

    /** Charges coins (book coins first, then coupons) and writes the spending records. */
    boolean spend(User u, int amount, boolean couponsAllowed, String title, String desc) {
        if (amount <= 0) return true;
        int fromCoin;
        int fromCoupon;
        if (u.coin >= amount) {
            fromCoin = amount;
            fromCoupon = 0;
        } else if (!couponsAllowed) {
            return false;
        } else if (u.giving_coin >= amount) {
            fromCoin = 0;
            fromCoupon = amount;
        } else if (u.coin + u.giving_coin >= amount) {
            fromCoin = u.coin;
            fromCoupon = amount - u.coin;
        } else {
            return false;
        }
        u.coin -= fromCoin;
        u.giving_coin -= fromCoupon;
        if (fromCoin > 0) u.consume.add(record(1, fromCoin, title, desc));
        if (fromCoupon > 0) u.consume.add(record(2, fromCoupon, title, desc));
        u.weekSpend.put(week(), weekSpend(u) + amount);
        return true;
    }

    Map<String, Object> record(int type, int amount, String title, String desc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", nextId++);
        m.put("type", type);
        m.put("title", title + " " + desc);
        m.put("coin", amount);
        m.put("created_at", now());
        return m;
    }

    Cm comment(int id) {
        for (Cm c : comments) if (c.id == id) return c;
        return null;
    }

    List<Cm> replies(Cm parent) {
        List<Cm> list = new ArrayList<>();
        for (Cm c : comments) if (c.parentId == parent.id) list.add(c);
        return list;
    }

    BL booklist(int id) {
        for (BL b : site.booklists) if (b.id == id) return b;
        return null;
    }
}
