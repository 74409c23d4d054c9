/*
 * Backs the POI result list. It holds the latest search's POIs in a single list, inflates one row
 * per item and shows that POI's title. addItems swaps in a new result set and refreshes every row,
 * and getItem lets the activity map a tapped position back to its POI.
 */
package com.mirelix.tboard.hitchhike.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.mirelix.bike.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each POI's title as one row, for the latest search's results.
 */
public class PoiKeywordSearchResultAdapter extends RecyclerView.Adapter<PoiKeywordSearchResultAdapter.PoiKeywordSearchResultViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<PoiItem> poiItems = new ArrayList<>();

    @Override
    public PoiKeywordSearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context and inflater are taken from the first parent and reused for every later row.
        if (context == null) {
            context = parent.getContext();
            layoutInflater = LayoutInflater.from(context);
        }
        View view = layoutInflater.inflate(R.layout.item_poi_keyword_search_in_list, parent, false);
        return new PoiKeywordSearchResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PoiKeywordSearchResultViewHolder holder, int position) {
        if (position >= 0 && position <= getItemCount()) {
            PoiItem poiItem = getItem(position);
            holder.addressView.setText(poiItem.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return poiItems.size();
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    public PoiItem getItem(int position){
        return poiItems.get(position);
    }

    /**
     * The results of the latest search replace those of the earlier keywords.
     */
    public void addItems(List<PoiItem> items) {
        poiItems.clear();
        poiItems.addAll(items);
        // The whole list changes, so a full refresh is used rather than per-row notifications.
        notifyDataSetChanged();
    }

    static class PoiKeywordSearchResultViewHolder extends RecyclerView.ViewHolder {

        TextView addressView;

        public PoiKeywordSearchResultViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain a poi_address TextView, otherwise addressView is null
            // when rows are bound.
            addressView = (TextView) itemView.findViewById(R.id.poi_address);
        }
    }
}
