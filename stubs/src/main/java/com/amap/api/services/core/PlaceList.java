// Stand-in for the AMap search SDK (not in the real API): the places the stand-in searches,
// read once from amap/places.csv on the class path (name,address,city,latitude,longitude).
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PlaceList {
    /** Address parts: province, city, district, street, number. */
    private static final Pattern ADDRESS =
            Pattern.compile("^(.*?省)?(.*?市)?(.*?[区县])?(.*?(?:路|街|道|巷|弄))?(\\d+号)?");
    private static List<PoiItem> places;

    private PlaceList() {
    }

    /**
     * Reads the resource on the first call only and caches the unmodifiable list, empty when the
     * resource is missing.
     */
    public static synchronized List<PoiItem> all() {
        if (places == null) {
            places = Collections.unmodifiableList(load());
        }
        return places;
    }

    /** Splits a full address into province, city, district, street and number ("" if absent). */
    public static String[] parseAddress(String address) {
        Matcher m = ADDRESS.matcher(address);
        String[] parts = new String[5];
        boolean found = m.find();
        for (int i = 0; i < parts.length; i++) {
            String part = found ? m.group(i + 1) : null;
            parts[i] = part == null ? "" : part;
        }
        // With no province part, the city part fills the province slot.
        if (parts[0].isEmpty()) {
            parts[0] = parts[1];
        }
        return parts;
    }

    private static List<PoiItem> load() {
        List<PoiItem> result = new ArrayList<PoiItem>();
        InputStream in = PlaceList.class.getResourceAsStream("/amap/places.csv");
        if (in == null) {
            return result;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] f = line.trim().split(",");
                    // Skips lines with fewer than five fields or starting with #.
                    if (f.length < 5 || f[0].startsWith("#")) {
                        continue;
                    }
                    LatLonPoint point = new LatLonPoint(Double.parseDouble(f[3].trim()),
                            Double.parseDouble(f[4].trim()));
                    String province = parseAddress(f[1].trim())[0];
                    result.add(new PoiItem(f[0].trim(), f[1].trim(), point, f[2].trim(), province));
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read amap/places.csv", e);
        }
        return result;
    }
}
