package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Stand-in for the app's servers (test code, not part of the app): the in-memory state behind the
 * HTTP answers and the WebSocket channels. Seeded from seed.json; every answer is computed from it.
 */
public class State {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static class Account {
        public String id, name, city = "", country = "0", lang = "0", presence;
        public int gender, birthYear, level, market, photoCount;
        transient String device, sipPassword = UUID.randomUUID().toString().substring(0, 8);
        transient long presenceAt;
        transient boolean live;
        transient int sent, views, starts;
    }

    public static class Pic {
        public final long id;
        public final String owner;
        public int level;
        final byte[] data;

        Pic(long id, String owner, int level, byte[] data) {
            this.id = id;
            this.owner = owner;
            this.level = level;
            this.data = data;
        }
    }

    public static class Im {
        public long id, time;
        public String from, to, text;
    }

    public static class Report {
        public String from, reported, text;
        public int type;
        public boolean wrongGender;
    }

    static class Country {
        String countryid, iso, iso3, country;
    }

    static class Lang {
        String languageid, language_639_1, language;
    }

    static class Category {
        long category_id;
        String header;
    }

    static class App {
        long id, category;
        String pkg, title, teaser, detail;
        boolean store, direct, video, advert;
        int screens, downloaded;
    }

    static class Seed {
        Map<String, Object> config;
        List<Country> countries;
        List<Lang> languages;
        List<Account> users;
        List<String[]> follows;
        List<Category> categories;
        List<App> apps;
        Map<String, String> texts;
    }

    final Seed seed;
    final String root, wsBase, sipHost;
    final Map<String, Account> users = new LinkedHashMap<>();
    final Map<Long, Pic> photos = new LinkedHashMap<>();
    final Map<String, Set<String>> followers = new HashMap<>();
    final Map<String, List<Im>> inbox = new HashMap<>();
    final Map<String, Set<Long>> installs = new HashMap<>();
    final Map<String, Set<WebSocket>> channels = new HashMap<>();
    final List<Report> reports = new ArrayList<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in presence timer");
        t.setDaemon(true);
        return t;
    });
    private long nextUserId, nextPhotoId = 1, nextImId = 1, advertShown;

    State(Path seedFile, String root, String host) throws IOException {
        this.root = root;
        this.wsBase = root.replaceFirst("^http", "ws") + "ws/";
        this.sipHost = host;
        seed = GSON.fromJson(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8).replace("{root}", root), Seed.class);
        for (Account a : seed.users) {
            if (a.presence != null) a.presence = a.presence.replace("{host}", host + ":" + cfg("sip_port"));
            users.put(a.id, a);
            nextUserId = Math.max(nextUserId, Long.parseLong(a.id) + 1);
            for (int i = 1; i <= a.photoCount; i++) {
                long id = Long.parseLong(a.id) * 10 + i;
                photos.put(id, new Pic(id, a.id, 0, Blobs.jpeg(a.gender, i)));
                nextPhotoId = Math.max(nextPhotoId, id + 1);
            }
        }
        for (String[] f : seed.follows) followers(f[1]).add(f[0]);
    }

    int cfg(String key) {
        return ((Number) seed.config.get(key)).intValue();
    }

    void close() {
        timer.shutdownNow();
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static int year() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    Set<String> followers(String id) {
        return followers.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    List<Im> inbox(String id) {
        return inbox.computeIfAbsent(id, k -> new ArrayList<>());
    }

    // ---- users and devices

    /** The trailing digits of the first app_user_id value that names a known user. */
    synchronized Account caller(List<String> appUserIds) {
        for (String v : appUserIds) {
            String digits = v.replaceAll("(?s)^.*?(\\d+)$", "$1");
            if (users.containsKey(digits)) return users.get(digits);
        }
        return null;
    }

    /** A device that registered before gets its account back; "count" in the device answer is the account's starts. */
    synchronized Account register(String androidId) {
        if (androidId != null && !androidId.isEmpty())
            for (Account a : users.values())
                if (androidId.equals(a.device)) {
                    a.starts++;
                    return a;
                }
        Account a = new Account();
        a.starts = 1;
        a.id = String.valueOf(nextUserId++);
        a.name = a.id;
        a.device = androidId;
        if (cfg("market_after_messages") <= 0) a.market = 1;
        users.put(a.id, a);
        return a;
    }

    /** The account logs in only from the device that registered it (or any, for seeded users). */
    synchronized boolean login(Account a, String androidId) {
        if (a == null || a.device != null && !a.device.equals(androidId)) return false;
        if (androidId != null && !androidId.isEmpty()) a.device = androidId;
        a.starts++;
        return true;
    }

    synchronized Map<String, Object> device(Account a, boolean exist, int appVersion) {
        if (!exist) return obj("exist", "0");
        App custom = app(cfg("custom_app"));
        String apk = root + "files/update.apk";
        return obj("exist", "1", "user_id", a.id, "device_id", String.valueOf(a.device), "user_birthday", String.valueOf(a.birthYear),
                "market", a.market, "user_level", a.level, "p_servers", new String[]{root + "files/"},
                "adv_app_name", custom == null ? "" : custom.title, "adv_app_logo", custom == null ? "" : logo(custom),
                "adv_button_id", custom == null ? "0" : String.valueOf(custom.id),
                "new_version_available", appVersion < cfg("latest_app_version") ? 1 : 0,
                "r_time", cfg("r_time"), "r_num", cfg("r_num"), "r_next", cfg("r_next"), "r_change", cfg("r_change"),
                "count", a.starts, "app_download_link", apk, "app_download_direct", apk);
    }

    synchronized Map<String, Object> user(Account a) {
        Country c = country(a.country);
        Lang l = null;
        for (Lang x : seed.languages) if (x.language_639_1.equals(a.lang)) l = x;
        Pic avatar = null;
        int approved = 0;
        for (Pic p : photos.values())
            if (p.owner.equals(a.id) && p.level >= 0 && approved++ == 0) avatar = p;
        String av = avatar == null ? "avatars/" + a.gender + ".jpg" : "photos/" + avatar.id + ".jpg";
        return obj("userid", a.id, "username", a.name, "gender", a.gender, "age", a.birthYear == 0 ? 0 : year() - a.birthYear,
                "user_birthday", String.valueOf(a.birthYear), "stream", stream(a), "socket_server_uri", wsBase,
                "language", l == null ? "0" : l.language, "language_639_1", l == null ? "0" : l.language_639_1,
                "country", c == null ? "0" : c.country, "country_iso3", c == null ? "0" : c.iso3, "city", a.city,
                "n_avatar", av, "avatar", av, "avatar_server", 0, "photos", approved,
                "im", String.valueOf(inbox(a.id).size()), "followers", followers(a.id).size(), "user_level", a.level);
    }

    synchronized List<Object> users(List<String> ids) {
        List<Object> out = new ArrayList<>();
        for (String id : ids) if (users.containsKey(id)) out.add(user(users.get(id)));
        return out;
    }

    /** MainUsersList: the filters that are given, then paging; popularity sorts by followers, else online first. */
    synchronized List<Object> usersList(Account me, int start, int limit, String lang, String country, boolean video,
                                        boolean popular, int gender, Integer ageFrom, Integer ageTo, String nick) {
        List<Account> found = new ArrayList<>();
        for (Account a : users.values()) {
            int age = a.birthYear == 0 ? 0 : year() - a.birthYear;
            if (a == me || gender != 0 && a.gender != gender || lang != null && !lang.equals(a.lang)
                    || country != null && !country.equals(a.country) || video && level(a) != 6
                    || ageFrom != null && age < ageFrom || ageTo != null && age > ageTo
                    || nick != null && !a.name.toLowerCase().contains(nick.toLowerCase())) continue;
            found.add(a);
        }
        Comparator<Account> order = popular ? Comparator.comparingInt(a -> -followers(a.id).size())
                : Comparator.comparingInt(a -> -level(a));
        found.sort(order.thenComparingLong(a -> Long.parseLong(a.id)));
        List<Object> out = new ArrayList<>();
        for (int i = start; i < found.size() && i < start + limit; i++) out.add(user(found.get(i)));
        return out;
    }

    Country country(String id) {
        for (Country c : seed.countries) if (c.countryid.equals(id)) return c;
        return null;
    }

    synchronized List<Object> countries() {
        List<Object> out = new ArrayList<>();
        for (Country c : seed.countries) {
            int n = 0;
            for (Account a : users.values()) if (a.country.equals(c.countryid)) n++;
            if (n > 0) out.add(obj("iso", c.iso, "iso3", c.iso3, "icon", root + "files/flags/" + c.iso + ".jpg",
                    "count", String.valueOf(n), "countryid", c.countryid, "country", c.country));
        }
        return out;
    }

    synchronized List<Object> languages() {
        List<Object> out = new ArrayList<>();
        for (Lang l : seed.languages) {
            int n = 0;
            for (Account a : users.values()) if (a.lang.equals(l.language_639_1)) n++;
            if (n > 0) out.add(obj("languageid", l.languageid, "language_639_1", l.language_639_1,
                    "language", l.language, "count", String.valueOf(n)));
        }
        return out;
    }

    synchronized Map<String, Object> setLocation(Account a, String iso, String city) {
        if (a != null) {
            a.country = "0";
            for (Country c : seed.countries) if (c.iso.equalsIgnoreCase(iso)) a.country = c.countryid;
            a.city = city == null ? "" : city;
        }
        return obj("market", a == null ? 0 : a.market, "user_level", a == null ? 0 : a.level);
    }

    /** ChangeName: 1 when saved; a blank or long name, or a birth year out of range, saves nothing. */
    synchronized int changeName(Account a, String name, Integer birthYear, Integer gender) {
        name = name == null ? "" : name.trim();
        if (a == null || name.isEmpty() || name.length() > 32
                || birthYear != null && (birthYear < year() - 120 || birthYear > year())) return 0;
        a.name = name;
        if (birthYear != null) a.birthYear = birthYear;
        if (gender != null && gender >= 0 && gender <= 2) a.gender = gender;
        return 1;
    }

    synchronized List<Object> followersOf(Account a) {
        return a == null ? new ArrayList<>() : users(new ArrayList<>(followers(a.id)));
    }

    synchronized int report(Account from, String reported, int type, String text, boolean wrongGender) {
        Report r = new Report();
        r.from = from == null ? null : from.id;
        r.reported = reported;
        r.type = type;
        r.text = text;
        r.wrongGender = wrongGender;
        reports.add(r);
        int n = 0;
        for (Report x : reports) if (x.wrongGender == wrongGender && reported != null && reported.equals(x.reported)) n++;
        return n;
    }

    synchronized Map<String, Object> sipSettings(Account a) {
        return obj("sip_host", sipHost, "sip_port", cfg("sip_port"), "sip_transport", seed.config.get("sip_transport"),
                "sip_password", a == null ? "" : a.sipPassword,
                "sip_unsubscription_timeout", cfg("sip_unsubscription_timeout"),
                "sip_subscription_timeout", cfg("sip_subscription_timeout"), "sip_cam_stat_on", level(a) == 6 ? 1 : 0);
    }

    synchronized List<Object> texts() {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, String> e : seed.texts.entrySet()) out.add(obj("tag", e.getKey(), "value", e.getValue()));
        out.add(obj("tag", "all_users_count", "value", String.valueOf(users.size())));
        return out;
    }

    // ---- photos

    synchronized List<Object> photos(Account me, String owner, int start, int limit, boolean thumbs) {
        List<Object> out = new ArrayList<>();
        int i = 0;
        for (Pic p : photos.values()) {
            if (!p.owner.equals(owner) || p.level < 0 && (thumbs || me == null || !me.id.equals(owner))) continue;
            if (i++ < start || out.size() >= limit) continue;
            String url = photoUrl(p);
            out.add(thumbs ? obj("small", url) : obj("uphoto_url", url, "uphoto_id", p.id, "uphoto_level", p.level));
        }
        return out;
    }

    String photoUrl(Pic p) {
        return root + "files/photos/" + p.id + ".jpg";
    }

    /** A new photo waits in moderation (level -1). */
    synchronized Pic upload(String owner, byte[] data) {
        if (!users.containsKey(owner) || data == null || data.length == 0) return null;
        Pic p = new Pic(nextPhotoId++, owner, -1, data);
        photos.put(p.id, p);
        return p;
    }

    /** 200 when deleted, 403 when the photo is someone else's, 404 when there is none. */
    synchronized int deletePhoto(long id, String owner) {
        Pic p = photos.get(id);
        if (p == null) return 404;
        if (!p.owner.equals(owner)) return 403;
        photos.remove(id);
        return 200;
    }

    synchronized byte[] photoData(long id) {
        Pic p = photos.get(id);
        return p == null ? null : p.data;
    }

    // ---- market

    App app(long id) {
        for (App a : seed.apps) if (a.id == id) return a;
        return null;
    }

    String logo(App a) {
        return root + "files/apps/" + a.id + "/logo.jpg";
    }

    synchronized List<Object> categories() {
        List<Object> out = new ArrayList<>();
        for (Category c : seed.categories) out.add(obj("category_id", c.category_id, "header", c.header));
        return out;
    }

    synchronized List<Object> apps(long category) {
        List<App> found = new ArrayList<>();
        for (App a : seed.apps) if (a.category == category) found.add(a);
        found.sort(Comparator.comparingInt(a -> -a.downloaded));
        List<Object> out = new ArrayList<>();
        for (App a : found) out.add(obj("app_id", a.id, "package_name", a.pkg, "title", a.title,
                "logo512x512", logo(a), "downloaded", String.valueOf(a.downloaded)));
        return out;
    }

    synchronized Map<String, Object> appInfo(long id) {
        App a = app(id);
        if (a == null) return null;
        String base = root + "files/apps/" + a.id + "/";
        List<String> screens = new ArrayList<>();
        for (int i = 1; i <= a.screens; i++) screens.add(base + "screen" + i + ".jpg");
        return obj("id", a.id, "package", a.pkg, "title", a.title, "short", a.teaser, "long", a.detail,
                "link_direct", a.direct ? base + "app.apk" : "0", "link_google", a.store ? "market://details?id=" + a.pkg : "0",
                "logo1024x500", logo(a), "downloaded", String.valueOf(a.downloaded),
                "video_file", a.video ? base + "video.mp4" : "0", "screen", screens);
    }

    /** market_id 1 is an install (counted once per user), 2 an open. */
    synchronized boolean download(Account me, int marketId, long id) {
        App a = app(id);
        if (a == null) return false;
        if (marketId == 1 && installs.computeIfAbsent(me == null ? "" : me.id, k -> new LinkedHashSet<>()).add(id)) a.downloaded++;
        return true;
    }

    /** The advert rotates over the advertised apps that the caller has not installed; "0" when none is left. */
    synchronized Map<String, Object> advert(Account me) {
        List<App> left = new ArrayList<>();
        Set<Long> mine = installs.getOrDefault(me == null ? "" : me.id, Collections.emptySet());
        for (App a : seed.apps) if (a.advert && !mine.contains(a.id)) left.add(a);
        return obj("adv_id", left.isEmpty() ? "0" : String.valueOf(left.get((int) (advertShown++ % left.size())).id));
    }

    // ---- presence and channels

    static int level(String json) {
        try {
            JsonElement e = new JsonParser().parse(json).getAsJsonObject().get("level");
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    int level(Account a) {
        return a == null || a.presence == null ? 0 : level(a.presence);
    }

    /** User.stream from the presence: 1 SIP video, 3 web video, 5 RTMP, 2 photos, 4 audio, 0 otherwise. */
    int stream(Account a) {
        int level = level(a);
        if (level == 6) {
            JsonObject o = new JsonParser().parse(a.presence).getAsJsonObject();
            return has(o, "web_video_url") ? 3 : has(o, "rtmp_video_uri") && !has(o, "sip_video_uri") ? 5 : 1;
        }
        return level == 5 ? 2 : level == 4 ? 4 : 0;
    }

    private static boolean has(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && !o.get(key).getAsString().isEmpty();
    }

    public synchronized String presence(String id) {
        Account a = users.get(id);
        return a == null || a.presence == null ? GSON.toJson(obj("level", 0)) : a.presence;
    }

    /**
     * Keeps a user's latest presence (a JSON object) and pushes it to the subscribers of
     * <id>_presence.b1 when it changed. A presence that came over a socket lapses to level 0 when no
     * frame follows within channel_timeout seconds.
     */
    synchronized void publish(String id, String json, boolean live) {
        Account a = users.get(id);
        try {
            if (a == null || !new JsonParser().parse(json).isJsonObject()) return;
        } catch (RuntimeException e) {
            return;
        }
        final long at = System.currentTimeMillis();
        boolean changed = !json.equals(a.presence);
        a.presence = json;
        a.presenceAt = at;
        a.live = live;
        if (live && level(json) > 0) {
            timer.schedule(() -> {
                synchronized (State.this) {
                    if (a.live && a.presenceAt == at) publish(id, GSON.toJson(obj("level", 0)), false);
                }
            }, cfg("channel_timeout"), TimeUnit.SECONDS);
        }
        if (changed) push(id + "_presence.b1", json);
    }

    synchronized void push(String channel, String text) {
        for (WebSocket ws : channels.getOrDefault(channel, Collections.emptySet())) ws.send(text);
    }

    /** The listener for one socket on <channel>: publishes on <id>_presence, gets the presence at once on <id>_presence.b1. */
    WebSocketListener channel(final String channel) {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                synchronized (State.this) {
                    channels.computeIfAbsent(channel, k -> new LinkedHashSet<>()).add(ws);
                    if (channel.endsWith("_presence.b1")) ws.send(presence(channel.substring(0, channel.length() - 12)));
                }
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                if (channel.endsWith("_presence")) publish(channel.substring(0, channel.length() - 9), text, true);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
                drop(ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                drop(ws);
            }

            private void drop(WebSocket ws) {
                synchronized (State.this) {
                    Set<WebSocket> set = channels.get(channel);
                    if (set != null) set.remove(ws);
                }
            }
        };
    }

    // ---- messages and followers

    /** The user's own channel (queue_id), where {"im_message": ...} and {"followers": ...} are pushed. */
    static String inboxChannel(String userId) {
        return userId;
    }

    synchronized Map<String, Object> message(Im m) {
        Map<String, Object> sender = user(users.get(m.from));
        return obj("conversation_id", sender, "im_id", m.id, "im_time", m.time, "im_text", m.text,
                "sender_id", m.from, "sender", sender);
    }

    synchronized List<Object> imSenders(Account me) {
        List<Object> out = new ArrayList<>();
        if (me != null) for (Im m : inbox(me.id)) out.add(message(m));
        return out;
    }

    synchronized int deleteIms(Account me) {
        if (me == null) return 0;
        int n = inbox(me.id).size();
        inbox(me.id).clear();
        return n;
    }

    // ---- SendIM, and helpers for tests

    /**
     * A message from one user to another (SendIM): it waits in the receiver's IM senders list (unread) until
     * DelIM, is pushed on the receiver's channel, and makes the sender one of the receiver's
     * followers. The sender's market flag turns 1 at market_after_messages sent messages.
     */
    public synchronized Im sendMessage(String from, String to, String text) {
        Account sender = users.get(from);
        if (sender == null || !users.containsKey(to)) throw new IllegalArgumentException("unknown user");
        Im m = new Im();
        m.id = nextImId++;
        m.time = System.currentTimeMillis() / 1000;
        m.from = from;
        m.to = to;
        m.text = text;
        inbox(to).add(m);
        if (++sender.sent >= cfg("market_after_messages")) sender.market = 1;
        push(inboxChannel(to), GSON.toJson(obj("im_message", message(m))));
        addFollower(to, from);
        return m;
    }

    /** Makes follower one of user's followers ("now chatting with you") and pushes the new count. */
    public synchronized void addFollower(String user, String follower) {
        if (followers(user).add(follower))
            push(inboxChannel(user), GSON.toJson(obj("followers", obj("count", followers(user).size()))));
    }

    /** A user that tests make: name, gender (1 female, 2 male), birth year, country ISO code, language code, photo count. */
    public synchronized String addUser(String name, int gender, int birthYear, String countryIso, String lang, int photoCount) {
        Account a = register(null);
        a.name = name;
        a.gender = gender;
        a.birthYear = birthYear;
        setLocation(a, countryIso, "");
        a.lang = lang;
        for (int i = 1; i <= photoCount; i++) photos.put(nextPhotoId, new Pic(nextPhotoId++, a.id, 0, Blobs.jpeg(gender, i)));
        return a.id;
    }

    /** Sets a user's presence as if the user published it (a JSON object such as {"level":2}). */
    public void setPresence(String userId, String json) {
        publish(userId, json, false);
    }

    /** For tests: pushes a frame as it is (one that is no presence too) to those who watch a user's presence. */
    public void pushPresenceFrame(String userId, String frame) {
        push(userId + "_presence.b1", frame);
    }

    /** For tests: the account is deleted; its id is unknown from now on. */
    public synchronized void removeUser(String userId) {
        users.remove(userId);
    }

    /** A photo that the user uploaded, approved or still waiting in moderation; returns its id. */
    public synchronized long addPhoto(String owner, boolean approved) {
        Pic p = upload(owner, Blobs.jpeg(users.get(owner).gender, 1));
        if (approved) p.level = 0;
        return p.id;
    }

    /** The messages sent to the user that wait in its IM senders list. */
    public synchronized List<Im> messagesTo(String userId) {
        return new ArrayList<>(inbox(userId));
    }

    public synchronized void setLatestAppVersion(int version) {
        seed.config.put("latest_app_version", version);
    }

    /** The number of sent messages that turns the market on; at 0 new accounts have it at once. */
    public synchronized void setMarketAfterMessages(int count) {
        seed.config.put("market_after_messages", count);
    }

    /** The advert interval (r_next, in seconds) that device answers give from now on. */
    public synchronized void setAdvertInterval(int seconds) {
        seed.config.put("r_next", seconds);
    }

    /** Takes an app into or out of the advert rotation. */
    public synchronized void setAdvertised(long appId, boolean advert) {
        app(appId).advert = advert;
    }

    public synchronized int downloads(long appId) {
        return app(appId).downloaded;
    }

    /** The id of the account registered last (the app's own, after its first start). */
    public synchronized String newestUserId() {
        return String.valueOf(nextUserId - 1);
    }

    public synchronized Account account(String id) {
        return users.get(id);
    }

    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<Pic> photosOf(String userId) {
        List<Pic> out = new ArrayList<>();
        for (Pic p : photos.values()) if (p.owner.equals(userId)) out.add(p);
        return out;
    }
}
