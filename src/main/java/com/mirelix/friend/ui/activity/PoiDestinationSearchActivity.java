/*
 * Lets the user search points of interest with the AMap search API and choose one as a
 * destination. Each text change builds a new keyword query limited to the city of the last known
 * location and runs it asynchronously. The callback keeps only the result for the latest query. It
 * refills two parallel lists, titles for the adapter and coordinates for selection. A tap sends
 * the chosen title and point to NavigateActivity or RoutePlanningActivity, depending on the launch
 * extra, and then closes this screen.
 */
package com.mirelix.friend.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mirelix.bike.R;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.ui.activity.roadtrust.NavigateActivity;
import com.mirelix.tboard.ActivityBase;

import java.util.ArrayList;
import java.util.List;

public class PoiDestinationSearchActivity extends ActivityBase{

    private Button cancelSearch;
	private ListView poilst ;


    private PoiResult poiResult; // poi返回的结果
    /**
     * Nothing here ever advances this, so each search asks for page 0.
     */
    private int currentPage = 0;// 当前页面，从0开始计数
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private EditText searchDistination;
    

    private LatLonPoint lp = new LatLonPoint(39.908127, 116.375257);
    private List<PoiItem> poiItems;// poi数据
    /**
     * Backs the adapter and stays index-aligned with poiLatLonPointList. The same position in each
     * list refers to the same PoiItem.
     */
    private List<String> poiitemdata = new ArrayList<String>();
    private List<LatLonPoint> poiLatLonPointList = new ArrayList<LatLonPoint>();
    private String deepType = "";
    private boolean isFromDashboard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_poi_destination_search);

        // True only when the launching intent sets this extra; it picks which screen gets the
        // chosen destination.
        isFromDashboard = getIntent().getBooleanExtra("MAP_SPEED_DASHBOARD_FRAGMENT", false);
        cancelSearch = (Button) findViewById(R.id.btn_cancel_search);
        searchDistination = (EditText) findViewById(R.id.edtTxt_search_destination);
		poilst = (ListView) findViewById(R.id.list_poi);//显示搜索结果

        AMapLocation location = GlobalContext.getLocationClient().getLastKnownLocation();
        // The city is read once, when the activity is created, and every later search uses it.
        // Without a fix it is "", which searches the whole country.
        final String city = location == null ? "" : location.getCity();

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.poi_search_listview_item, poiitemdata);
		poilst.setAdapter(adapter);
		poilst.setOnItemClickListener(new AdapterView.OnItemClickListener(){

           public void onItemClick(AdapterView<?> parent, View view,int position, long id){
			TextView listItem = (TextView) view.findViewById(R.id.poi_search_listview_item);
               // get text from TextView
            String poi_search_item_tv =  listItem.getText().toString();
            // Uses the tap position to index the coordinate list, which works only while both
            // lists are filled in the same loop.
            LatLonPoint latLonPoint = poiLatLonPointList.get(position);

            Intent intent;
            if(isFromDashboard){
                intent = new Intent(getApplicationContext(), NavigateActivity.class);
            }
            else{
                intent = new Intent(getApplicationContext(), RoutePlanningActivity.class);
            }
            Bundle bundle = new Bundle();
            bundle.putString("myLocation", poi_search_item_tv);
            bundle.putParcelable("latLonPoint", latLonPoint);
            intent.putExtras(bundle);
            startActivity(intent);
            PoiDestinationSearchActivity.this.finish();
           }
       });

        cancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // finish activity
                PoiDestinationSearchActivity.this.finish();
            }
        });

        searchDistination.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reruns on every edit, even when the text becomes empty, and creates a new query
                // and search object each time.
                String location_key = searchDistination.getText().toString();
                query = new PoiSearch.Query(location_key, "", city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
                query.setPageSize(20);// 设置每页最多返回多少条poiitem
                query.setPageNum(currentPage);// 设置查第一页
                poiSearch = new PoiSearch(getApplicationContext(),
                        query);
                poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(PoiResult result, int rCode) {
                        // Responses with a nonzero code, a null result or a result without a query
                        // are dropped, and the list keeps showing the previous results.
                        if (rCode == 0) {
                            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                                // query is replaced on every keystroke. If the search for "ca"
                                // answers after "caf" was typed, it no longer matches and is
                                // ignored, so stale results cannot overwrite newer ones.
                                if (result.getQuery().equals(query)) { // 是否是同一条
                                    poiResult = result;
                                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                                    // Both lists are cleared together before being refilled, which
                                    // keeps their indexes aligned. An empty page leaves the list
                                    // empty.
                                    poiitemdata.clear();
                                    poiLatLonPointList.clear();
                                    for (int i = 0; i < poiItems.size(); i++) {
                                        PoiItem poiItem = poiItems.get(i);
                                        poiitemdata.add(poiItem.getTitle());
                                        poiLatLonPointList.add(poiItem.getLatLonPoint());
                                    }
                                    // The adapter wraps poiitemdata itself, so after the list is
                                    // changed in place, this call is enough to redraw it.
                                    adapter.notifyDataSetChanged();
                                    poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键字相关的建议城市
                                }
                            }
                        }

                    }

                    @Override
                    public void onPoiItemSearched(PoiItem poiItem, int i) {
                    }

                });
                poiSearch.searchPOIAsyn();
            }
        });


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// super.onKeyDown still runs afterwards and may handle the same back press.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
