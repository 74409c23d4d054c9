/*
 * Fills a RecyclerView with one row per TicketModel, showing departure time, from and to addresses
 * and status text, and opens the passenger trip detail screen when a row is tapped. setData
 * replaces the whole list and append adds to its end, so a caller can show a first page and then
 * add further pages. Each ViewHolder keeps the ticket it was last bound to, and its click handler
 * passes that ticket to onClickItem.
 */
package com.mirelix.tboard.hitchhike.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelix.bike.R;
import com.mirelix.tboard.hitchhike.bean.TicketModel;
import com.mirelix.tboard.hitchhike.bean.TicketStatus;
import com.mirelix.tboard.hitchhike.detail.PassengerTripDetailActivity;
import com.mirelix.tboard.util.DateUtils;

import java.util.ArrayList;

/**
 * Finished tickets, paged like DriverPendingTicketsAdapter, in the running-trip row. A row opens
 * the passenger's trip detail.
 */
public class PassengerHistoryTicketsAdapter extends RecyclerView.Adapter<PassengerHistoryTicketsAdapter.ViewHolder> {
    protected final Context mContext;
    /**
     * Starts empty, so getItemCount is 0 before any data arrives. setData keeps the caller's list
     * itself, and append then adds into that same list.
     */
    private ArrayList<TicketModel> mValues = new ArrayList<>();

    public PassengerHistoryTicketsAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<TicketModel> items) {
        mValues = items;
        notifyDataSetChanged();
    }

    public void append(ArrayList<TicketModel> items) {
        // The old size is read before addAll because it is the first new index: with 10 rows
        // shown, appending 5 notifies positions 10 to 14.
        int count = getItemCount();
        mValues.addAll(items);
        notifyItemRangeInserted(count, items.size());
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_hitchhike_passenger_running, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TicketModel item = mValues.get(position);
        // Kept for the click handler, which has no position of its own to look the ticket up with.
        holder.mItem = item;
        holder.mTimeView.setText(mContext.getString(R.string.departure_time, DateUtils.formatDateTime(item.orderDepartureTime)));
        holder.mFromView.setText(mContext.getString(R.string.from, item.fromaddress));
        holder.mToView.setText(mContext.getString(R.string.to, item.toaddress));
        holder.mStatusView.setText(TicketStatus.getInstance().getStatus(item.status));
    }

    /**
     * Protected so a subclass can change what a tap does; by default it starts
     * PassengerTripDetailActivity from the adapter's context.
     */
    protected void onClickItem(TicketModel item) {
        mContext.startActivity(PassengerTripDetailActivity.newIntent(item));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView mTimeView;
        private final TextView mFromView;
        private final TextView mToView;
        private final TextView mStatusView;
        private TicketModel mItem;

        public ViewHolder(View view) {
            super(view);
            mTimeView = (TextView) view.findViewById(R.id.time);
            mFromView = (TextView) view.findViewById(R.id.from);
            mToView = (TextView) view.findViewById(R.id.to);
            mStatusView = (TextView) view.findViewById(R.id.status);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onClickItem(mItem);
        }
    }
}
