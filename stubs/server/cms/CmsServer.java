// Stand-in for the app's content server, which can't be had here: answers from stubs/data.json and stubs/img.
package cms;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves every path from stubs/data.json with fixed or in-memory answers; likes, scores and
 * payments last only as long as the process and are never written back to the file.
 */
public class CmsServer {
    private static CmsServer running;
    private static final Set<String> paid = new HashSet<>();
    private final JSONObject db;
    private final Map<String, Integer> likes = new HashMap<>(), scores = new HashMap<>();
    private final Set<String> liked = new HashSet<>();

    public static synchronized CmsServer start(int port) {
        try {
            if (running == null) running = new CmsServer(port);
            return running;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Billing stand-in: only after this does /paid answer paid for goods and uid. */
    public static synchronized void markPaid(String goods, String uid) {
        paid.add(goods + "\n" + uid);
    }

    private CmsServer(int port) throws IOException, JSONException {
        db = new JSONObject(Files.readString(Path.of("stubs/data.json")));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "cms");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            Path file = Path.of("stubs/img", path.substring(5));
            // Only flat names such as a-b.png that exist under stubs/img are served; any other
            // name gets 404 with no body.
            if (path.substring(5).matches("[\\w-]+\\.png") && Files.isRegularFile(file)) send(ex, "image/png", Files.readAllBytes(file));
            else ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            String[] a = kv.split("=", 2);
            q.put(URLDecoder.decode(a[0], UTF_8), a.length > 1 ? URLDecoder.decode(a[1], UTF_8) : "");
        }
        String body;
        try {
            Object data = answer(path, q);
            // State is false exactly when answer returns null, and any exception also gives state
            // false with null data rather than an HTTP error.
            body = new JSONObject().put("state", data != null).put("data", data == null ? JSONObject.NULL : data).toString();
        } catch (JSONException | RuntimeException e) {
            body = "{\"state\":false,\"data\":null}";
        }
        send(ex, "application/json; charset=utf-8", body.getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer's data, null for state false. */
    private synchronized Object answer(String path, Map<String, String> q) throws JSONException {
        String id = q.getOrDefault("id", ""), uid = q.getOrDefault("uid", ""), key = id + "\n" + uid;
        JSONObject article = db.getJSONObject("articles").optJSONObject(id);
        switch (path) {
            case "/navigate":
                return db.get("navigate");
            case "/components": {
                JSONArray list = q.containsKey("catid") ? db.getJSONObject("components").optJSONArray(q.get("catid"))
                        : db.getJSONObject("articleComponents").optJSONArray(id), out = new JSONArray();
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject c = list.getJSONObject(i), r = new JSONObject().put("type", c.get("type")).put("other_field", db.get("other_field"));
                    JSONArray ids = c.optJSONArray("element"), elements = new JSONArray();
                    for (int j = 0; ids != null && j < ids.length(); j++) elements.put(db.getJSONObject("elements").get(ids.getString(j)));
                    out.put(ids == null ? r : r.put("element", elements));
                }
                return out;
            }
            case "/article": {
                if (article == null) return null;
                JSONObject r = new JSONObject(article.toString()).put("isSupport", liked.contains(key) ? 1 : 0);
                r.remove("likes");
                if (!r.getString("goods_id").isEmpty()) r.put("audio", "");
                return r.has("chatRoom") ? r : r.put("chatRoom", new JSONObject().put("isOpen", false).put("groupId", ""));
            }
            case "/programs": {
                JSONArray schedule = db.getJSONObject("schedules").optJSONArray(q.get("vid")), days = new JSONArray();
                // The same daily schedule is repeated for each of seven days, from three days
                // before to three days after the server's current date.
                for (int d = -3; schedule != null && d <= 3; d++) {
                    String day = LocalDate.now().plusDays(d).toString();
                    JSONArray programs = new JSONArray();
                    for (int i = 0; i < schedule.length(); i++) {
                        JSONObject p = schedule.getJSONObject(i);
                        programs.put(new JSONObject().put("name", p.get("name")).put("starttime", day + " " + p.get("start") + ":00").put("endtime", day + " " + p.get("end") + ":00"));
                    }
                    days.put(new JSONObject().put("date", day).put("programs", programs));
                }
                return days;
            }
            case "/playback": {
                String url = q.getOrDefault("url", "");
                return url.isEmpty() ? null : new JSONObject().put("url", url + (url.contains("?") ? "&" : "?")
                        + "starttime=" + q.get("starttime") + "&endtime=" + q.get("endtime"));
            }
            case "/like": {
                int count = likes.computeIfAbsent(id, x -> article.optInt("likes"));
                if ("add".equals(q.get("action")) && liked.add(key)) count++;
                else if ("cancel".equals(q.get("action")) && liked.remove(key)) count--;
                likes.put(id, count);
                return new JSONObject().put("count", count).put("isSupport", liked.contains(key) ? 1 : 0);
            }
            case "/integral":
                return new JSONObject().put("score", scores.merge(uid, db.getJSONObject("integral").optInt(q.get("type")), Integer::sum));
            // This answers paid only after markPaid for this goods and uid, and then adds the
            // audio of the articles whose goods_id matches.
            case "/paid": {
                String goods = q.getOrDefault("goods", "");
                JSONObject answer = new JSONObject().put("paid", paid.contains(goods + "\n" + uid));
                for (Iterator<String> it = db.getJSONObject("articles").keys(); it.hasNext() && answer.getBoolean("paid"); ) {
                    JSONObject a = db.getJSONObject("articles").getJSONObject(it.next());
                    if (goods.equals(a.getString("goods_id"))) answer.put("audio", a.getString("audio"));
                }
                return answer;
            }
            default:
                return null;
        }
    }
}
