/*
 * Lets the user choose a start or end address by typing a keyword. Each text edit starts an
 * asynchronous AMap POI search in the last known city, and the reply fills the result list.
 * Tapping a row stores a SelectedAddress in PoiSearchResultContainer, keyed by the start/end flag,
 * and closes the screen. A reverse-geocode reply also fills and stores the same address object.
 */
package com.mirelix.tboard.hitchhike.search;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.trinea.android.common.util.ToastUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mirelix.bike.R;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.support.LocationController;
import com.mirelix.tboard.ActivityBase;
import com.mirelix.tboard.hitchhike.bean.SelectedAddress;
import com.mirelix.tboard.util.AMapErrors;
import com.mirelix.tboard.util.TextUtils;
import com.mirelix.tboard.view.MyDividerItemDecoration;
import com.mirelix.tboard.view.RecyclerItemClickListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The activity listens to its own POI and geocode searches and to taps on list rows, so all of
 * these callbacks land here.
 */
public class PoiKeywordSearchActivity extends ActivityBase implements
        PoiSearch.OnPoiSearchListener,
        RecyclerItemClickListener.OnItemClickListener,
        GeocodeSearch.OnGeocodeSearchListener {

    @Bind(R.id.type_address)
    AutoCompleteTextView searchTextView;
    @Bind(R.id.poi_result_list)
    RecyclerView poiListView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private PoiKeywordSearchResultAdapter resultAdapter;
    // 当前输入关键字
    private String keyword = null;
    private PoiResult poiResult; // poi返回的结果
    /**
     * The current query is kept so that onPoiSearched can ignore replies to any earlier query.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private String cityCode;
    private GeocodeSearch mGeocoderSearch;
    private SelectedAddress selectedAddress;
    private MaterialDialog progressDialog = null;
    /**
     * True when the start address is being chosen and false for the destination; the flag sets the
     * hint and the key under which the choice is stored.
     */
    private AtomicBoolean isFrom = new AtomicBoolean(false);

    /**
     * Puts the start/end flag in the "isFrom" extra, which onCreate reads back.
     */
    public static Intent newIntent(boolean isFrom) {
        final Intent intent = new Intent(GlobalContext.getGlobalContext(), PoiKeywordSearchActivity.class);
        intent.putExtra("isFrom", isFrom);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_poi_keyword_search);
        // Binding must come first because the toolbar, hint and list setup below all use the bound
        // fields.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(null);
        toolbar.setNavigationIcon(R.mipmap.ic_back);

        // If the extra is missing, the screen behaves as the start-address picker.
        boolean from = getIntent().getBooleanExtra("isFrom", true);
        isFrom.set(from);
        if (isFrom.get()) {
            searchTextView.setHint(R.string.begin);
        } else {
            searchTextView.setHint(R.string.end);
        }

        poiListView.setLayoutManager(new LinearLayoutManager(this));
        Drawable drawable = new ColorDrawable(getResources().getColor(R.color.divider_list));
        poiListView.addItemDecoration(new MyDividerItemDecoration(drawable, true, true));
        poiListView.setItemAnimator(new DefaultItemAnimator());
        resultAdapter = new PoiKeywordSearchResultAdapter();
        poiListView.setAdapter(resultAdapter);

        // Row taps are sent to onItemClick.
        poiListView.addOnItemTouchListener(new RecyclerItemClickListener(this, this));
        // The city code is read only once, here, and then passed as the city of every query.
        cityCode = LocationController.getLastKnownLocation().getCityCode();
        // One SelectedAddress is reused; either onItemClick or onRegeocodeSearched fills it before
        // it is handed to the container.
        selectedAddress = new SelectedAddress();

        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including each typed character, starts a new search. Empty text
                // starts none and leaves the previous rows in the list.
                keyword = TextUtils.checkEditText(searchTextView);
                if (!android.text.TextUtils.isEmpty(keyword)) {
                    doSearchQuery();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The toolbar's up arrow just closes the screen, without storing any address.
            case android.R.id.home: {
                finish();
                break;
            }

            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }

        return result;
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        // A new dialog is made per search, after the previous search's one is closed.
        // onPoiSearched dismisses it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new MaterialDialog.Builder(this)
                .content(R.string.searching)
                .progress(true, 10 * 1000)
                .build();
        progressDialog.show();
        // The category argument is empty, so only the keyword and city code shape the query, and
        // up to 50 POIs come back in one page.
        this.query = new PoiSearch.Query(keyword, "", cityCode);
        query.setPageSize(50);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // The call returns at once; the reply arrives later in onPoiSearched.
        poiSearch.searchPOIAsyn();
    }


    /**
     * POI搜索回调
     */
    @Override
    public void onPoiSearched(final PoiResult result, int rCode) {
        // The dialog is closed before rCode is checked, so it also closes on failure. A
        // non-success code shows nothing further.
        progressDialog.dismiss();
        if (rCode == AMapErrors.SEARCH_SUCCESS) {
            if (result != null && result.getQuery() != null) {
                // Replies to older keywords fail this check. For example, after typing "a" and
                // then "ab", a late reply for "a" is dropped because query now holds the "ab"
                // query.
                if (result.getQuery().equals(query)) {
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();
                    List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();
                    // POIs take priority over city suggestions; only when both are empty does the
                    // no-result toast appear.
                    if (poiItems != null && poiItems.size() > 0) {

                        // The latest keyword's results replace the rows already listed.
                        resultAdapter.addItems(poiItems);

                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        // Builds one toast, with one line per suggested city giving its name, city
                        // code and adcode.
                        String infomation = "推荐城市\n";
                        for (int i = 0; i < suggestionCities.size(); i++) {
                            infomation += "城市名称:" + suggestionCities.get(i).getCityName()
                                    + "城市区号:" + suggestionCities.get(i).getCityCode()
                                    + "城市编码:" + suggestionCities.get(i).getAdCode() + "\n";
                        }
                        ToastUtils.show(this, infomation);

                    } else {
                        ToastUtils.show(this, R.string.no_result);
                    }
                }
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }


    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the adapter's current list, so it maps to the latest search's
        // results.
        PoiItem poiItem = resultAdapter.getItem(position);
        LatLonPoint latLonPoint = poiItem.getLatLonPoint();
        selectedAddress
                .setCity(poiItem.getCityName())
                .setProvince(poiItem.getProvinceName())
                .setLatitude(latLonPoint.getLatitude())
                .setLongitude(latLonPoint.getLongitude())
                .setFullAddress(poiItem.getTitle());

        // Stored under the start/end flag; the caller reads it back with getResult, which also
        // removes it.
        PoiSearchResultContainer.getInstance().setResult(isFrom.get(), selectedAddress);
        finish();
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // On failure the error message is shown and the screen stays open.
        if (rCode != AMapErrors.SEARCH_SUCCESS) {
            ToastUtils.show(this, AMapErrors.getErrorMsg(rCode));
        } else {
            // The coordinates come from the point that was queried, not from the returned address.
            LatLonPoint latLonPoint = result.getRegeocodeQuery().getPoint();
            RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
            if (regeocodeAddress != null) {
                selectedAddress
                        .setCity(regeocodeAddress.getCity())
                        .setProvince(regeocodeAddress.getProvince())
                        .setLatitude(latLonPoint.getLatitude())
                        .setLongitude(latLonPoint.getLongitude())
                        .setFullAddress((regeocodeAddress.getDistrict() + regeocodeAddress.getStreetNumber().getStreet() + regeocodeAddress.getStreetNumber().getNumber() + regeocodeAddress.getBuilding()));

                PoiSearchResultContainer.getInstance().setResult(isFrom.get(), selectedAddress);
                finish();
            } else {
                // With no address returned, the message is shown and the shared address is
                // cleared, so no partial data is carried into a later pick.
                ToastUtils.show(this, AMapErrors.getErrorMsg(rCode));
                selectedAddress.empty();
            }
        }
    }

    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen without storing a result; super still receives the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
