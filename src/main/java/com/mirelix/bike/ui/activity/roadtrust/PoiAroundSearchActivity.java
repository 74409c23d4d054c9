/*
 * Runs an asynchronous place search with an empty keyword inside a circle around the
 * "Latitude"/"Longitude" extras and lists the returned titles. The names and points lists are
 * filled in step, so a tapped row's position picks both the name and the point that go back to the
 * caller with RESULT_OK.
 */
package com.mirelix.bike.ui.activity.roadtrust;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mirelix.bike.R;
import com.mirelix.tboard.ActivityBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the places within RADIUS metres of the given "Latitude"/"Longitude", nearest first; the
 * chosen place's name goes back as "myLocation" and its point as "myPlace".
 */
public class PoiAroundSearchActivity extends ActivityBase {
    /**
     * Radius in metres, passed to SearchBound.
     */
    private static final int RADIUS = 3000;

    /**
     * Backing list of the ArrayAdapter; index i here matches index i in points.
     */
    private final List<String> names = new ArrayList<String>();
    private final List<LatLonPoint> points = new ArrayList<LatLonPoint>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_around_search);
        ListView list = (ListView) findViewById(R.id.poi_around_list);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("myLocation", names.get(position));
                data.putExtra("myPlace", points.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });

        Bundle b = getIntent().getExtras();
        // Keyword, type and city are all empty, so the bound alone limits the results.
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        // Only the first page of up to 20 results is requested, and no later pages are fetched.
        query.setPageSize(20);
        query.setPageNum(0);
        PoiSearch search = new PoiSearch(this, query);
        // getDouble yields 0 for a missing key, so an absent extra centres the search at 0.
        search.setBound(new PoiSearch.SearchBound(new LatLonPoint(b.getDouble("Latitude"), b.getDouble("Longitude")), RADIUS));
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            public void onPoiSearched(PoiResult result, int rCode) {
                // Only rCode 0 with a result is used; any other code leaves the list as it was.
                if (rCode == 0 && result != null) {
                    // Both lists are cleared and filled together to keep their indexes aligned.
                    names.clear();
                    points.clear();
                    for (PoiItem item : result.getPois()) {
                        names.add(item.getTitle());
                        points.add(item.getLatLonPoint());
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        });
        search.searchPOIAsyn();
    }
}
