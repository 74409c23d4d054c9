// Stand-in for the AMap search SDK: keyword search over the shipped place list.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PoiSearch {
    /** Result code of a search that ran. */
    static final int CODE_SUCCESS = 0;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int resultCode);

        void onPoiItemSearched(PoiItem item, int resultCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        /** The category is not used: the place list has none. An empty city means everywhere. */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 0. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle around a point; a search with one lists the places inside, nearest first. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }

        double distanceTo(LatLonPoint p) {
            double a = Math.toRadians(center.getLatitude());
            double b = Math.toRadians(p.getLatitude());
            double dl = Math.toRadians(p.getLongitude() - center.getLongitude());
            double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(dl / 2), 2);
            return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;
    private SearchBound bound;

    /**
     * The context is ignored, since the search reads only the bundled place list.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Searches now and hands the result to the listener on the main looper. */
    public void searchPOIAsyn() {
        final PoiResult result = search();
        final OnPoiSearchListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onPoiSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private PoiResult search() {
        String keyword = query.keyword.trim().toLowerCase(Locale.ROOT);
        ArrayList<PoiItem> inCity = new ArrayList<PoiItem>();
        Set<String> otherCities = new LinkedHashSet<String>();
        if (!keyword.isEmpty() || bound != null) {
            for (PoiItem place : PlaceList.all()) {
                if (bound != null && bound.distanceTo(place.getLatLonPoint()) > bound.radius) {
                    continue;
                }
                // Matching is a plain case-insensitive substring test on the title or address,
                // unlike the SDK's server-side search. With an empty keyword and no bound, nothing
                // is searched and the result is empty.
                if (!keyword.isEmpty() && !place.getTitle().toLowerCase(Locale.ROOT).contains(keyword)
                        && !place.getSnippet().toLowerCase(Locale.ROOT).contains(keyword)) {
                    continue;
                }
                if (sameCity(place.getCityName(), query.city)) {
                    inCity.add(place);
                } else {
                    otherCities.add(place.getCityName());
                }
            }
        }
        if (bound != null) {
            Collections.sort(inCity, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem x, PoiItem y) {
                    return Double.compare(bound.distanceTo(x.getLatLonPoint()), bound.distanceTo(y.getLatLonPoint()));
                }
            });
        }
        int from = Math.min(inCity.size(), Math.max(0, query.pageNum) * query.pageSize);
        int to = Math.min(inCity.size(), from + query.pageSize);
        List<SuggestionCity> suggestions = new ArrayList<SuggestionCity>();
        if (inCity.isEmpty()) {
            for (String name : otherCities) {
                suggestions.add(new SuggestionCity(name));
            }
        }
        return new PoiResult(query, new ArrayList<PoiItem>(inCity.subList(from, to)), suggestions);
    }

    /** "北京" matches "北京市"; an empty wanted city matches every city. */
    private static boolean sameCity(String city, String wanted) {
        String a = city.replaceAll("市$", "");
        String b = wanted.trim().replaceAll("市$", "");
        return b.isEmpty() || a.equalsIgnoreCase(b);
    }
}
