package standin.server;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import okio.ByteString;

/**
 * Stand-in for the app's servers (test code, not part of the app), on loopback: the HTTP API under
 * /api/, the photo server under /photo/, served files under /files/ and WebSocket channels under
 * /ws/<channel>. okhttp's MockWebServer carries the protocol; the answers come from {@link State}.
 * In tests: {@code AppServer server = AppServer.start(); ... server.apiUrl(); server.close();}
 */
public class AppServer implements AutoCloseable {
    static final Path SEED = Paths.get("stubs/server/standin/server/seed.json");

    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer web = new MockWebServer();
    private final State state;
    private final String root;
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean down;
    private volatile boolean slow;

    private AppServer(int port) throws IOException {
        LOG.setLevel(Level.WARNING);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        web.start(loopback, port);
        root = "http://127.0.0.1:" + web.getPort() + "/";
        state = new State(SEED, root, "127.0.0.1");
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                calls.add(request.getRequestUrl().encodedPath());
                if (down) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
                }
                try {
                    return answer(request);
                } catch (RuntimeException e) {
                    return new MockResponse().setResponseCode(400).setBody(String.valueOf(e));
                }
            }
        });
    }

    /** Starts on a free port of 127.0.0.1. */
    public static AppServer start() throws IOException {
        return new AppServer(0);
    }

    /** The base URL of the HTTP API (MainApplication's URL). */
    public String apiUrl() {
        return root + "api/";
    }

    /** The base URL of the photo server (MainApplication's PHOTO_URL). */
    public String photoUrl() {
        return root + "photo/";
    }

    /** The WebSocket base that GetStatusSetting and User.socket_server_uri name. */
    public String socketUrl() {
        return state.wsBase;
    }

    /** While down, every request's connection is closed unanswered, as by a server that is not there (for tests). */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** While slow, served files come 32 bytes every half second, as over a poor line (for tests). */
    public void setSlow(boolean slow) {
        this.slow = slow;
    }

    /** The paths of the requests received so far, in order (for tests). */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public State state() {
        return state;
    }

    @Override
    public void close() throws IOException {
        state.close();
        web.shutdown();
    }

    public static void main(String[] args) throws Exception {
        AppServer server = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        LOG.setLevel(Level.INFO);
        System.out.println("API:       " + server.apiUrl());
        System.out.println("Photos:    " + server.photoUrl());
        System.out.println("WebSocket: " + server.socketUrl());
        System.out.println("Stop with Ctrl+C.");
        Thread.currentThread().join();
    }

    private MockResponse answer(RecordedRequest request) {
        try {
            web.takeRequest(0, TimeUnit.MILLISECONDS); // drops the request log that MockWebServer keeps
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        if (path.startsWith("/ws/") && "websocket".equalsIgnoreCase(request.getHeader("Upgrade")))
            return new MockResponse().withWebSocketUpgrade(state.channel(url.pathSegments().get(1)));
        if (path.startsWith("/files/")) return file(path.substring(7));
        if (path.startsWith("/photo/moder/") && "POST".equals(request.getMethod())) return photoPost(path.substring(13), request);
        if (path.startsWith("/api/")) {
            Object body = api(path.substring(5), url);
            if (body == null) return new MockResponse().setResponseCode(404);
            if (body instanceof String) return new MockResponse().setBody((String) body);
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(State.GSON.toJson(body));
        }
        return new MockResponse().setResponseCode(404);
    }

    private static String q(HttpUrl url, String name) {
        return url.queryParameter(name);
    }

    private static Integer qi(HttpUrl url, String name) {
        String v = url.queryParameter(name);
        return v == null || v.isEmpty() ? null : Integer.valueOf(v);
    }

    /** One API call: the answer object (JSON), a String (plain text body) or null (404). */
    private Object api(String method, HttpUrl url) {
        State.Account me = state.caller(url.queryParameterValues("app_user_id"));
        switch (method) {
            case "RegisterUser":
                return state.device(state.register(q(url, "android_id")), true, qi(url, "app_version"));
            case "LoginUser":
                boolean ok = state.login(me, q(url, "android_id"));
                return state.device(me, ok, qi(url, "app_version"));
            case "GetInfoById":
                return state.users(url.queryParameterValues("user_id[]"));
            case "GetText":
                return state.texts();
            case "SetUserLocation":
                return state.setLocation(me, q(url, "country"), q(url, "city"));
            case "GetStream":
                if (q(url, "viewed") == null) return state.presence(q(url, "user_id"));
                synchronized (state) {
                    State.Account watched = state.users.get(q(url, "user_id"));
                    if (watched != null) watched.views++;
                }
                return "";
            case "GetStatusSetting":
                return State.obj("queue_id", me == null ? "" : me.id, "server_uri", state.wsBase,
                        "channel_timeout", state.cfg("channel_timeout"));
            case "GetSipSettings":
                return state.sipSettings(me);
            case "ChangeName":
                return State.obj("ChangeName", State.obj("saveresult",
                        state.changeName(me, q(url, "new_name"), qi(url, "birthday"), qi(url, "gender"))));
            case "GetUserPhotos":
                return state.photos(me, q(url, "user_id"), qi(url, "StartFrom"), qi(url, "limit"), false);
            case "GetUserGallery":
                return state.photos(me, q(url, "user_id"), qi(url, "StartFrom"), qi(url, "limit"), true);
            case "SendIM":
                if (me == null) return null;
                State.Im m = state.sendMessage(me.id, q(url, "user_id"), q(url, "im_text"));
                return State.obj("market", me.market, "user_level", me.level, "im_id", m.id, "im_time", m.time);
            case "GetImSendersList":
                return state.imSenders(me);
            case "DelIM":
                return String.valueOf(state.deleteIms(me));
            case "SendReport":
                return String.valueOf(state.report(me, q(url, "reported_id"), qi(url, "type"), q(url, "text"), false));
            case "ReportWrongGender":
                return String.valueOf(state.report(me, q(url, "reported_id"), 0, null, true));
            case "UsersByCountry":
                return state.countries();
            case "UsersByLanguages":
                return state.languages();
            case "FollowersList":
                return state.followersOf(me);
            case "MainUsersList":
                Integer gender = qi(url, "gender");
                return state.usersList(me, qi(url, "StartFrom"), qi(url, "limit"), q(url, "language"), q(url, "country"),
                        "1".equals(q(url, "withvideo")), "1".equals(q(url, "filter")), gender == null ? 0 : gender,
                        qi(url, "age_start"), qi(url, "age_end"), q(url, "nick"));
            case "MarketCategory":
                return state.categories();
            case "MarketAppsByCategory":
                return state.apps(Long.parseLong(q(url, "category_id")));
            case "MarketAppInfo":
                return state.appInfo(Long.parseLong(q(url, "app_id")));
            case "UpdateMarketAppDownloads":
                return state.download(me, qi(url, "market_id"), Long.parseLong(q(url, "id"))) ? "" : null;
            case "GetAdvert":
                return state.advert(me);
            default:
                return null;
        }
    }

    /** moder/photo_upload/ (user_id, img) and moder/delete_photo/ (id, user_id). */
    private MockResponse photoPost(String action, RecordedRequest request) {
        Map<String, byte[]> parts = multipart(request);
        String userId = text(parts.get("user_id")).trim();
        if (action.equals("photo_upload/")) {
            State.Pic pic = state.upload(userId, parts.get("img"));
            if (pic == null) return new MockResponse().setResponseCode(400);
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                    .setBody(State.GSON.toJson(State.obj("photo_id", pic.id, "photo_url", state.photoUrl(pic))));
        }
        if (action.equals("delete_photo/"))
            return new MockResponse().setResponseCode(state.deletePhoto(Long.parseLong(text(parts.get("id")).trim()), userId));
        return new MockResponse().setResponseCode(404);
    }

    private static String text(byte[] part) {
        return part == null ? "" : new String(part, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body by their form name. */
    static Map<String, byte[]> multipart(RecordedRequest request) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = String.valueOf(request.getHeader("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) return parts;
        ByteString delimiter = ByteString.encodeUtf8("\r\n--" + type.substring(at + 9).replace("\"", "").trim());
        ByteString body = new Buffer().writeUtf8("\r\n").write(request.getBody().snapshot()).snapshot();
        ByteString gap = ByteString.encodeUtf8("\r\n\r\n");
        for (int i = body.indexOf(delimiter), next; i >= 0; i = next) {
            next = body.indexOf(delimiter, i + delimiter.size());
            ByteString chunk = body.substring(i + delimiter.size(), next < 0 ? body.size() : next);
            int end = chunk.indexOf(gap);
            String head = end < 0 ? "" : chunk.substring(0, end).utf8();
            int n = head.indexOf("name=\"");
            if (n >= 0) parts.put(head.substring(n + 6, head.indexOf('"', n + 6)), chunk.substring(end + 4).toByteArray());
        }
        return parts;
    }

    /** photos/<id>.jpg, avatars/<gender>.jpg, flags/<iso>.jpg, apps/<id>/(logo|screenN).jpg|video.mp4|app.apk, video.mp4, update.apk. */
    private MockResponse file(String name) {
        String[] p = name.split("/");
        byte[] data = null;
        String type = "image/jpeg";
        if (p.length == 2 && p[0].equals("photos") && p[1].matches("\\d+\\.jpg")) {
            data = state.photoData(Long.parseLong(p[1].replace(".jpg", "")));
        } else if (p.length == 2 && p[0].equals("avatars") && p[1].matches("[012]\\.jpg")) {
            data = Blobs.jpeg(p[1].charAt(0) - '0', 0);
        } else if (p.length == 2 && p[0].equals("flags") && state.seed.countries.stream().anyMatch(c -> p[1].equals(c.iso + ".jpg"))) {
            data = Blobs.jpeg(name);
        } else if (p.length == 3 && p[0].equals("apps") && p[1].matches("\\d+") && state.appInfo(Long.parseLong(p[1])) != null) {
            Map<String, Object> info = state.appInfo(Long.parseLong(p[1]));
            String url = root + "files/" + name;
            if (url.equals(info.get("logo1024x500")) || ((List<?>) info.get("screen")).contains(url)) data = Blobs.jpeg(name);
            else if (url.equals(info.get("video_file"))) data = Blobs.video();
            else if (url.equals(info.get("link_direct"))) data = Blobs.apk(String.valueOf(info.get("package")));
        } else if (name.equals("video.mp4")) {
            data = Blobs.video();
        } else if (name.equals("update.apk")) {
            data = Blobs.apk("update");
        }
        if (data == null) return new MockResponse().setResponseCode(404);
        if (name.endsWith(".mp4")) type = "video/mp4";
        if (name.endsWith(".apk")) type = "application/vnd.android.package-archive";
        MockResponse response = new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(data));
        return slow ? response.throttleBody(32, 500, TimeUnit.MILLISECONDS) : response;
    }
}
