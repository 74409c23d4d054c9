// Stand-in for the app's REST server: tingterest categories and tracks, the advertisement.
package restserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Nothing is seeded: categories, tracks and the advertisement exist only after a POST to one of
 * the /admin/ paths, which are this stand-in's own test seam and no part of the app's API.
 */
final class InterestApi {
    private final Store s;

    InterestApi(Store s) {
        this.s = s;
    }

    JsonElement route(Req r) {
        if (r.is("POST", "/tinterest/v1/category/list")) return list(s.categories.values());
        if (r.is("POST", "/tinterest/v1/resources/list")) return tracks(r);
        if (r.is("POST", "/tinterest/v1/advertisinges/getone")) return advertisement();
        // Test seam (not the app's API): create categories, tracks and the advertisement.
        if (r.is("POST", "/admin/tinterest/categories")) return newCategory(r);
        if (r.is("POST", "/admin/tinterest/resources")) return newTrack(r);
        if (r.is("POST", "/admin/advertisement")) return newAdvertisement(r);
        return Req.NO_ROUTE;
    }

    private JsonElement tracks(Req r) {
        String cat = category(r.str("catId"));
        JsonArray a = new JsonArray();
        for (JsonObject t : s.tracks.values()) {
            if (cat.equals(Req.text(t, "catId"))) {
                a.add(t.deepCopy());
            }
        }
        return a;
    }

    /** The newest advertisement; playcount is sent as text. */
    private JsonElement advertisement() {
        if (s.ads.isEmpty()) {
            throw new Fail(Fail.NOT_FOUND, "no advertisement");
        }
        return s.ads.get(s.ads.size() - 1).deepCopy();
    }

    /** Seam: {name, cover: {data, format}} or a multipart "cover" file. */
    private JsonElement newCategory(Req r) {
        JsonObject c = new JsonObject();
        String id = s.nextId();
        c.addProperty("id", id);
        c.addProperty("name", r.need("name"));
        JsonObject cover = r.obj("cover");
        for (Req.Part p : r.files("cover")) {
            cover = new JsonObject();
            cover.addProperty("data", s.saveFile(r, p));
            cover.addProperty("format", p.fileName.substring(p.fileName.lastIndexOf('.') + 1));
        }
        c.add("cover", cover);
        s.categories.put(id, c);
        return c;
    }

    /** Seam: {catId, title, pic, audio} with pic and audio as links, or as multipart files. */
    private JsonElement newTrack(Req r) {
        JsonObject t = new JsonObject();
        String id = s.nextId();
        t.addProperty("id", id);
        t.addProperty("catId", category(r.str("catId")));
        t.addProperty("title", r.need("title"));
        t.addProperty("playcount", 0);
        t.addProperty("voteCount", 0);
        t.add("pic", media(r, "pic"));
        t.add("audio", media(r, "audio"));
        s.tracks.put(id, t);
        return t;
    }

    /** Seam: {adurl, picurl, playcount} or a multipart "pic" file instead of picurl. */
    private JsonElement newAdvertisement(Req r) {
        JsonObject ad = new JsonObject();
        ad.addProperty("id", Long.parseLong(s.nextId()));
        ad.addProperty("adurl", r.str("adurl"));
        ad.addProperty("picurl", r.str("picurl"));
        for (Req.Part p : r.files("pic")) {
            ad.addProperty("picurl", s.saveFile(r, p));
        }
        ad.addProperty("playcount", r.str("playcount"));
        s.ads.add(ad);
        return ad;
    }

    /**
     * [{link, url, name}] from the uploaded files of that name, else from a posted link; audio
     * posted as neither is a generated one-second tone kept on this server.
     */
    private JsonArray media(Req r, String name) {
        JsonArray a = s.links(r, name);
        if (a.size() == 0 && (r.str(name) != null || name.equals("audio"))) {
            JsonObject o = new JsonObject();
            o.addProperty("link", r.str(name) != null ? r.str(name) : s.saveFile(r, tone()));
            o.addProperty("name", r.str(name) != null ? r.str(name) : "tone.wav");
            a.add(o);
        }
        for (JsonElement e : a) {
            e.getAsJsonObject().add("url", e.getAsJsonObject().get("link"));
        }
        return a;
    }

    /** 440 Hz for one second, as an 8 kHz 8-bit mono WAV file. */
    private static Req.Part tone() {
        int n = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n);
        b.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1);
        b.putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + 100 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        Req.Part p = new Req.Part();
        p.fileName = "tone.wav";
        p.contentType = "audio/wav";
        p.data = b.array();
        return p;
    }

    private String category(String id) {
        if (id == null || id.length() == 0) {
            throw new Fail(Fail.MISSING, "missing catId");
        }
        if (!s.categories.containsKey(id)) {
            throw new Fail(Fail.NOT_FOUND, "unknown category " + id);
        }
        return id;
    }

    private static JsonArray list(Iterable<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o.deepCopy());
        }
        return a;
    }
}
