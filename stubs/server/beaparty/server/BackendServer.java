package beaparty.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend server: answers every ApiConfig endpoint (design/api.md) from
 * state kept in memory. Plain JDK HttpServer and fastjson. The API lives under /api/ on a loopback
 * address; the app reaches it through the system property beaparty.api.url.
 * Run alone: java -cp ... beaparty.server.BackendServer PORT. From a test: start(0) gives the port.
 */
public class BackendServer {

    /** Answer of a handler that has no route for the request. */
    static final Object NEXT = new Object();

    /** One handler per endpoint group; each answers NEXT for a path it does not know. */
    interface Api {
        Object handle(Req r) throws Exception;
    }

    private static final Api[] APIS = {new AccountApi(), new PartyApi(), new GroupFindApi(), new BeaconApi(), new PageApi()};
    private static HttpServer server;
    private static ExecutorService pool;

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) and returns its port; a second call returns the running one's. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) return server.getAddress().getPort();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(run -> {
            Thread t = new Thread(run, "backend-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", BackendServer::serve);
        server.start();
        log("listening on " + baseUrl());
        return server.getAddress().getPort();
    }

    /** The value for ApiConfig's setting (system property beaparty.api.url) while the server runs. */
    public static synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** Forgets every user, party, group find, beacon, file and payment. */
    public static void reset() {
        synchronized (Store.class) {
            // Ids keep counting, so an answer still under way for an earlier user never matches
            // a new one.
            Store fresh = new Store();
            fresh.seqs.putAll(Store.db.seqs);
            Store.db = fresh;
        }
    }

    /** Provisions a device code for the beacon QR scan (WX_BEACON_URL), as the factory does. */
    public static void addDeviceCode(String code, String uuid, int major, int minor, String name, String mac) {
        synchronized (Store.class) {
            JSONObject b = Store.beaconId(uuid, String.valueOf(major), String.valueOf(minor));
            b.put("beaconName", name);
            b.put("mac", mac);
            Store.db.deviceCodes.put(code, b);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private static void serve(HttpExchange ex) {
        try {
            Req r = new Req(ex);
            Object out = NEXT;
            try {
                synchronized (Store.class) {
                    for (Api api : APIS) {
                        out = api.handle(r);
                        if (out != NEXT) break;
                    }
                }
                if (out == NEXT) throw new Fail(404, 3, "no such path: " + r.path);
            } catch (Fail f) {
                out = f;
            }
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + (out instanceof Fail ? ((Fail) out).status : out instanceof Raw ? ((Raw) out).status : 200));
            send(ex, out);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, new Fail(500, 9, String.valueOf(e)));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Object out) throws IOException {
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] body;
        if (out == null) {
            body = new byte[0];
        } else if (out instanceof Fail) {
            Fail f = (Fail) out;
            status = f.status;
            body = f.status == 401 ? new byte[0] : JSON.toJSONString(f.error()).getBytes(StandardCharsets.UTF_8);
        } else if (out instanceof Raw) {
            status = ((Raw) out).status;
            type = ((Raw) out).type;
            body = ((Raw) out).bytes;
        } else if (out instanceof String) {
            type = "text/plain;charset=utf-8";
            body = ((String) out).getBytes(StandardCharsets.UTF_8);
        } else {
            body = JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
        }
    }

    /** A refusal: 400 with {code, description} (code never 0), 401 with no body, or another status. */
    static class Fail extends RuntimeException {
        final int status;
        final int code;

        Fail(int status, int code, String description) {
            super(description);
            this.status = status;
            this.code = code;
        }

        static Fail bad(int code, String description) {
            return new Fail(400, code, description);
        }

        JSONObject error() {
            JSONObject o = new JSONObject();
            o.put("code", code);
            o.put("description", getMessage());
            return o;
        }
    }

    /** A body sent as is: an uploaded file or an HTML page. */
    static class Raw {
        final String type;
        final byte[] bytes;
        int status = 200;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }

        static Raw html(String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
            return new Raw("text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }

        static String esc(String s) {
            return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }
    }

    /** One request: method, path segments after /api, query, body and caller. */
    static class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final String[] seg;
        final Map<String, String> query = new HashMap<>();
        final byte[] body;
        final List<String> ids = new ArrayList<>();
        final List<String[]> partHeaders = new ArrayList<>();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase();
            // 合并 "//" 并去掉末尾的 "/"，再去掉 api 前缀
            List<String> parts = new ArrayList<>();
            for (String s : ex.getRequestURI().getRawPath().split("/")) {
                if (!s.isEmpty()) parts.add(URLDecoder.decode(s, "UTF-8"));
            }
            if (!parts.isEmpty() && parts.get(0).equals("api")) parts.remove(0);
            seg = parts.toArray(new String[0]);
            path = String.join("/", parts);
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int i = pair.indexOf('=');
                    String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                    if (!k.isEmpty()) query.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
            body = readAll(ex.getRequestBody());
        }

        /** Whether the request is METHOD PATTERN; "#" matches a decimal id, "*" any segment, both captured in ids. */
        boolean on(String m, String pattern) {
            if (!m.equals(method)) return false;
            String[] p = pattern.isEmpty() ? new String[0] : pattern.split("/");
            if (p.length != seg.length) return false;
            List<String> caps = new ArrayList<>();
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("#") && seg[i].matches("\\d{1,9}") || p[i].equals("*")) caps.add(seg[i]);
                else if (!p[i].equals(seg[i])) return false;
            }
            ids.clear();
            ids.addAll(caps);
            return true;
        }

        String id(int i) {
            return ids.get(i);
        }

        String q(String name) {
            return query.get(name);
        }

        Double qd(String name) {
            try {
                return q(name) == null || q(name).isEmpty() ? null : Double.valueOf(q(name));
            } catch (NumberFormatException e) {
                throw Fail.bad(2, "bad number: " + name);
            }
        }

        int qi(String name, int def) {
            Double d = qd(name);
            return d == null ? def : d.intValue();
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JSONObject json() {
            try {
                JSONObject o = JSON.parseObject(text());
                if (o == null) throw Fail.bad(2, "empty body");
                return o;
            } catch (RuntimeException e) {
                if (e instanceof Fail) throw e;
                throw Fail.bad(2, "malformed body");
            }
        }

        /** A JSON array from the body, or from a query parameter when name is given. */
        JSONArray array(String name) {
            String s = name == null ? text() : q(name);
            try {
                Object o = s == null || s.trim().isEmpty() ? null : JSON.parse(s);
                if (o instanceof JSONObject) return new JSONArray(Collections.singletonList(o));
                if (o instanceof JSONArray) return (JSONArray) o;
            } catch (RuntimeException ignored) {
            }
            throw Fail.bad(2, "expected a JSON array" + (name == null ? "" : " in " + name));
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The session token: the access_token cookie, or null. */
        String token() {
            String cookie = header("Cookie");
            if (cookie != null) {
                for (String c : cookie.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("access_token")) return kv[1];
                }
            }
            return null;
        }

        /** The logged-in caller, or null. */
        Store.User caller() {
            String t = token();
            return t == null ? null : Store.db.sessions.get(t);
        }

        /** The logged-in caller; 401 without a live session. */
        Store.User me() {
            Store.User u = caller();
            if (u == null) throw new Fail(401, 401, "not logged in");
            return u;
        }

        /** The absolute API base as the client reached it, for URLs that leave the server. */
        String base() {
            String host = header("Host");
            return "http://" + (host == null ? "127.0.0.1" : host) + "/api/";
        }

        /** The parts of a multipart/form-data body in order; partHeaders gets each one's name, file name and content type. */
        List<byte[]> parts() {
            List<byte[]> out = new ArrayList<>();
            partHeaders.clear();
            String ct = header("Content-Type");
            int b = ct == null ? -1 : ct.indexOf("boundary=");
            if (b < 0) throw Fail.bad(2, "expected multipart/form-data");
            byte[] delim = ("--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                String name = attr(head, "name"), file = attr(head, "filename"), type = "";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
                }
                partHeaders.add(new String[]{name, file, type});
                int end = next - 2; // the CRLF before the delimiter
                byte[] data = new byte[Math.max(0, end - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                out.add(data);
                pos = next;
            }
            return out;
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : "";
        }

        private static int indexOf(byte[] data, byte[] pat, int from) {
            outer:
            for (int i = from; i <= data.length - pat.length; i++) {
                for (int j = 0; j < pat.length; j++) {
                    if (data[i + j] != pat[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
