// Stand-in for the app's content server, which can't be had here: answers from stubs/data.json and stubs/img.
package cms;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.stream.Collectors.joining;

@SuppressWarnings("unchecked")
public class CmsServer {
  private static CmsServer running;
  private static final Set<String> paid = ConcurrentHashMap.newKeySet();
  private final Map<String, Object> db;
  private final Map<String, Integer> likes = new HashMap<>(), scores = new HashMap<>();
  private final Set<String> liked = new HashSet<>();
  private final HttpServer http;

  public static synchronized CmsServer start(int port) {
    try {
      if (running == null) running = new CmsServer(port);
      return running;
    } catch (IOException e) { throw new UncheckedIOException(e); }
  }

  public static synchronized void stop() {
    if (running != null) running.http.stop(0);
    running = null;
  }

  /** Billing stand-in: only after this does /paid answer paid for goods and uid. */
  public static void markPaid(String goods, String uid) { paid.add(goods + "\n" + uid); }

  private CmsServer(int port) throws IOException {
    db = map(new Json(Files.readString(Path.of("stubs/data.json"))).val());
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    http.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "cms"); t.setDaemon(true); return t; }));
    http.createContext("/", this::handle);
    http.start();
  }

  private void handle(HttpExchange ex) throws IOException {
    String p = ex.getRequestURI().getPath();
    if (p.startsWith("/img/")) {
      Path f = Path.of("stubs/img", p.substring(5));
      if (p.substring(5).matches("[\\w-]+\\.png") && Files.isRegularFile(f)) send(ex, "image/png", Files.readAllBytes(f));
      else { ex.sendResponseHeaders(404, -1); ex.close(); }
      return;
    }
    Map<String, String> q = new HashMap<>();
    String raw = ex.getRequestURI().getRawQuery();
    if (raw != null) for (String kv : raw.split("&")) {
      String[] a = kv.split("=", 2);
      q.put(URLDecoder.decode(a[0], UTF_8), a.length > 1 ? URLDecoder.decode(a[1], UTF_8) : "");
    }
    Object d;
    try { d = answer(p, q); } catch (RuntimeException e) { d = null; }
    send(ex, "application/json; charset=utf-8", ("{\"state\":" + (d != null) + ",\"data\":" + json(d) + "}").getBytes(UTF_8));
  }

  private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(200, body.length);
    try (OutputStream o = ex.getResponseBody()) { o.write(body); }
  }

  // data null means state false
  private synchronized Object answer(String p, Map<String, String> q) {
    String id = q.getOrDefault("id", ""), uid = q.getOrDefault("uid", ""), k = id + "\n" + uid;
    Map<String, Object> a = map(map(db.get("articles")).get(id));
    switch (p) {
      case "/navigate": return db.get("navigate");
      case "/components": {
        Object c = q.containsKey("catid") ? map(db.get("components")).get(q.get("catid")) : map(db.get("articleComponents")).get(id);
        List<Object> r = new ArrayList<>();
        if (c != null) for (Object o : (List<Object>) c) {
          Map<String, Object> m = obj("type", map(o).get("type"), "other_field", db.get("other_field"));
          List<Object> e = (List<Object>) map(o).get("element");
          if (e != null) m.put("element", e.stream().map(i -> map(db.get("elements")).get(i.toString())).toList());
          r.add(m);
        }
        return r;
      }
      case "/article": {
        if (a == null) return null;
        Map<String, Object> r = new LinkedHashMap<>(a);
        r.remove("likes");
        r.put("isSupport", liked.contains(k) ? 1 : 0);
        if (!"".equals(a.get("goods_id"))) r.put("audio", "");
        r.putIfAbsent("chatRoom", obj("isOpen", false, "groupId", ""));
        return r;
      }
      case "/programs": {
        List<Object> s = (List<Object>) map(db.get("schedules")).get(q.get("vid")), days = new ArrayList<>();
        if (s != null) for (int i = -3; i <= 3; i++) {
          String day = LocalDate.now().plusDays(i).toString();
          List<Object> ps = new ArrayList<>();
          for (Object o : s) ps.add(obj("name", map(o).get("name"), "starttime", day + " " + map(o).get("start") + ":00", "endtime", day + " " + map(o).get("end") + ":00"));
          days.add(obj("date", day, "programs", ps));
        }
        return days;
      }
      case "/playback": {
        String u = q.get("url");
        if (u == null || u.isEmpty()) return null;
        return obj("url", u + (u.contains("?") ? "&" : "?") + "starttime=" + q.getOrDefault("starttime", "") + "&endtime=" + q.getOrDefault("endtime", ""));
      }
      case "/like": {
        if (a == null) return null;
        String act = q.getOrDefault("action", "status");
        int c = likes.computeIfAbsent(id, x -> ((Number) a.get("likes")).intValue());
        if (act.equals("add") && liked.add(k)) c++;
        else if (act.equals("cancel") && liked.remove(k)) c--;
        likes.put(id, c);
        return obj("count", c, "isSupport", liked.contains(k) ? 1 : 0);
      }
      case "/integral": {
        Object pts = map(db.get("integral")).get(q.get("type"));
        return obj("score", scores.merge(uid, pts == null ? 0 : ((Number) pts).intValue(), Integer::sum));
      }
      case "/paid": {
        String g = q.getOrDefault("goods", "");
        if (!paid.contains(g + "\n" + uid)) return obj("paid", false);
        for (Object o : map(db.get("articles")).values())
          if (g.equals(map(o).get("goods_id"))) return obj("paid", true, "audio", map(o).get("audio"));
        return obj("paid", true, "audio", "");
      }
      default: return null;
    }
  }

  private static Map<String, Object> map(Object o) { return (Map<String, Object>) o; }

  private static Map<String, Object> obj(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  static String json(Object o) {
    if (o == null) return "null";
    if (o instanceof String t) {
      StringBuilder b = new StringBuilder("\"");
      for (char c : t.toCharArray()) b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
      return b.append('"').toString();
    }
    if (o instanceof Map<?, ?> m) return m.entrySet().stream().map(e -> json(e.getKey().toString()) + ":" + json(e.getValue())).collect(joining(",", "{", "}"));
    if (o instanceof List<?> l) return l.stream().map(CmsServer::json).collect(joining(",", "[", "]"));
    return o.toString();
  }

  /** Minimal JSON reader: objects to LinkedHashMap, arrays to ArrayList, integers to Long. */
  static class Json {
    final String s;
    int i;
    Json(String s) { this.s = s; }

    Object val() {
      ws();
      char c = s.charAt(i);
      if (c == '{') {
        Map<String, Object> m = new LinkedHashMap<>();
        if (close('}')) return m;
        do { ws(); String k = str(); ws(); i++; m.put(k, val()); ws(); } while (s.charAt(i++) == ',');
        return m;
      }
      if (c == '[') {
        List<Object> l = new ArrayList<>();
        if (close(']')) return l;
        do { l.add(val()); ws(); } while (s.charAt(i++) == ',');
        return l;
      }
      if (c == '"') return str();
      for (String w : new String[] {"true", "false", "null"})
        if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : w.equals("true"); }
      int j = i;
      while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
      String n = s.substring(j, i);
      return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : Double.valueOf(n);
    }

    boolean close(char e) { i++; ws(); if (s.charAt(i) != e) return false; i++; return true; }

    void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

    String str() {
      StringBuilder b = new StringBuilder();
      char c;
      i++;
      while ((c = s.charAt(i++)) != '"') {
        if (c == '\\') c = switch (c = s.charAt(i++)) {
          case 'n' -> '\n'; case 't' -> '\t'; case 'r' -> '\r'; case 'b' -> '\b'; case 'f' -> '\f';
          case 'u' -> (char) Integer.parseInt(s.substring(i, i += 4), 16);
          default -> c;
        };
        b.append(c);
      }
      return b.toString();
    }
  }
}
