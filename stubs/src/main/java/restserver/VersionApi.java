// Stand-in for the app's REST server: the app's published versions.
package restserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Versions exist only after a POST to /admin/versions, this stand-in's own test seam.
 */
final class VersionApi {
    private final List<JsonObject> versions = new ArrayList<>();

    JsonElement route(Req r) {
        if (r.is("GET", "/appmgmt/v1/versions/latest")) return latest(r.str("type"));
        if (r.is("POST", "/admin/versions")) return publish(r);
        return Req.NO_ROUTE;
    }

    /** The highest versionCode published for the type. */
    private synchronized JsonElement latest(String type) {
        JsonObject best = null;
        for (JsonObject v : versions) {
            if (String.valueOf(type).equals(Req.text(v, "type"))
                    && (best == null || v.get("versionCode").getAsInt() > best.get("versionCode").getAsInt())) {
                best = v;
            }
        }
        if (best == null) {
            throw new Fail(Fail.NOT_FOUND, "no version");
        }
        return best.deepCopy();
    }

    /** Seam: {type, versionCode, versionName, url}. */
    private synchronized JsonElement publish(Req r) {
        JsonObject v = new JsonObject();
        v.addProperty("type", r.str("type"));
        v.addProperty("versionCode", Integer.parseInt(r.str("versionCode")));
        v.addProperty("versionName", r.str("versionName"));
        v.addProperty("url", r.str("url"));
        versions.add(v);
        return v;
    }
}
