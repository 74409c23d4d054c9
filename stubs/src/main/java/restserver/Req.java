// Stand-in for the app's REST server: one parsed request (query, JSON, form or multipart body).
package restserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All inputs end up in one JsonObject: query values, then the body (a JSON object, form fields,
 * or multipart text parts, where a "params" part holding JSON is merged field by field). File
 * parts are kept apart by part name.
 */
final class Req {
    /** Returned by a route table when no route matches. */
    static final JsonObject NO_ROUTE = new JsonObject();

    static final class Part {
        String fileName;
        String contentType;
        byte[] data;
    }

    final String method;
    final String path;
    final String host;
    final JsonObject in = new JsonObject();
    final Map<String, List<Part>> files = new HashMap<String, List<Part>>();
    final Map<String, String> vars = new HashMap<String, String>();

    Req(HttpExchange ex, int port) throws IOException {
        method = ex.getRequestMethod().toUpperCase();
        path = ex.getRequestURI().getRawPath();
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h != null ? h : "127.0.0.1:" + port;
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("multipart/")) {
            parseMultipart(body, headerParam(ex.getRequestHeaders().getFirst("Content-Type"), "boundary"));
        } else if (body.length > 0) {
            mergeJson(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** Matches method and path; "{name}" segments are captured into vars. */
    boolean is(String m, String pattern) {
        if (!method.equals(m)) {
            return false;
        }
        String[] p = pattern.split("/");
        String[] a = path.split("/");
        if (p.length != a.length) {
            return false;
        }
        vars.clear();
        for (int i = 0; i < p.length; i++) {
            if (p[i].startsWith("{")) {
                vars.put(p[i].substring(1, p[i].length() - 1), decode(a[i]));
            } else if (!p[i].equals(a[i])) {
                return false;
            }
        }
        return true;
    }

    String var(String name) {
        return vars.get(name);
    }

    /** The value as text, or null when absent, JSON null or not a primitive. */
    String str(String key) {
        return text(in, key);
    }

    /** Like str, but a missing or empty value fails with MISSING. */
    String need(String key) {
        String v = str(key);
        if (v == null || v.trim().length() == 0) {
            throw new Fail(Fail.MISSING, "missing " + key);
        }
        return v.trim();
    }

    double num(String key, double def) {
        return toNum(str(key), def);
    }

    boolean bool(String key) {
        return "true".equalsIgnoreCase(str(key));
    }

    JsonObject obj(String key) {
        JsonElement e = in.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    List<Part> files(String name) {
        List<Part> l = files.get(name);
        return l != null ? l : new ArrayList<Part>();
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    static double toNum(String s, double def) {
        try {
            return s == null ? def : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private void mergeJson(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                    in.add(en.getKey(), en.getValue());
                }
                return;
            }
        } catch (RuntimeException ignored) {
            // not JSON
        }
        throw new Fail(Fail.MISSING, HttpURLConnection.HTTP_BAD_REQUEST, "body is not a JSON object");
    }

    private void parseForm(String s) {
        if (s == null || s.length() == 0) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                in.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            } else if (pair.length() > 0) {
                in.addProperty(decode(pair), "");
            }
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;
            int end = indexOf(body, next, start);
            int headEnd = indexOf(body, blank, start);
            if (end < 0 || headEnd < 0 || headEnd > end) {
                break;
            }
            addPart(new String(body, start, headEnd - start, StandardCharsets.UTF_8),
                    Arrays.copyOfRange(body, headEnd + 4, end));
            pos = end + 2;
        }
    }

    private void addPart(String headers, byte[] data) {
        String name = null;
        Part part = new Part();
        for (String line : headers.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = headerParam(line, "name");
                part.fileName = headerParam(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                part.contentType = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        if (name == null) {
            return;
        }
        if (part.fileName != null) {
            part.data = data;
            List<Part> l = files.get(name);
            if (l == null) {
                l = new ArrayList<Part>();
                files.put(name, l);
            }
            l.add(part);
            return;
        }
        String text = new String(data, StandardCharsets.UTF_8);
        if (name.equals("params") && text.trim().startsWith("{")) {
            mergeJson(text);
        } else {
            in.addProperty(name, text);
        }
    }

    private static String headerParam(String line, String key) {
        for (String piece : line.split(";")) {
            String p = piece.trim();
            if (p.startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = is.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
