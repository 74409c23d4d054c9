/*
 * Holds one cached advertisement (id, image location, link and remaining play count) and converts
 * it to and from JSON with Gson, writing null fields too. Equality and hashing use all four
 * fields, so two models with the same values are equal and hash alike.
 */
package com.mirelix.tboard.advertisement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class AdModel implements Serializable {
    public String id;
    public String bitmap;
    public String linkUri;
    public int playCount;

    public AdModel(String mId, String mBitmap, String mLinkUri, int mPlayCount) {
        id = mId;
        bitmap = mBitmap;
        linkUri = mLinkUri;
        playCount = mPlayCount;
    }

    /**
     * Reads the JSON written by toString back into a model, so a stored string round-trips through
     * the two methods.
     */
    public static AdModel parse(String string) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.fromJson(string, AdModel.class);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdModel adModel = (AdModel) o;

        if (playCount != adModel.playCount) return false;
        // Each field compares null-safely: two nulls are equal, a null against a value is not.
        if (id != null ? !id.equals(adModel.id) : adModel.id != null) return false;
        if (bitmap != null ? !bitmap.equals(adModel.bitmap) : adModel.bitmap != null)
            return false;
        return !(linkUri != null ? !linkUri.equals(adModel.linkUri) : adModel.linkUri != null);

    }

    @Override
    public int hashCode() {
        // Each null field counts as 0; each step multiplies by 31 before adding the next field,
        // with playCount added last.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (bitmap != null ? bitmap.hashCode() : 0);
        result = 31 * result + (linkUri != null ? linkUri.hashCode() : 0);
        result = 31 * result + playCount;
        return result;
    }

    @Override
    public String toString() {
        Gson gson = new GsonBuilder().serializeNulls().create();

        return gson.toJson(this);
    }
}
