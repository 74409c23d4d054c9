/*
 * Feeds a RecyclerView from a list of TicketModel, with one row per ticket showing departure time,
 * origin and destination. Tapping a row's action area opens the trip detail screen for that
 * ticket. The activity uses setItems for the first page and append for later ones. Each mutator
 * changes mValues first and then sends the matching change notification, so the RecyclerView's
 * view of the positions stays in step with the list.
 */
package com.mirelix.tboard.hitchhike.pending;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelix.bike.R;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.tboard.hitchhike.bean.TicketModel;
import com.mirelix.tboard.hitchhike.detail.DriverTripDetailActivity;
import com.mirelix.tboard.util.DateUtils;

import java.util.ArrayList;

public class DriverPendingTicketsAdapter extends RecyclerView.Adapter<DriverPendingTicketsAdapter.PendingViewHolder> {
    private Context mContext;
    /**
     * Starts empty, so getItemCount is 0 before the first page arrives. setItems stores the
     * caller's list object itself, so later appends grow that same list.
     */
    private ArrayList<TicketModel> mValues;

    public DriverPendingTicketsAdapter(Context context) {
        mContext = context;
        mValues = new ArrayList<>();
    }

    @Override
    public PendingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hitchhike_driver_pending, parent, false);
        return new PendingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PendingViewHolder holder, int position) {
        TicketModel item = mValues.get(position);
        holder.setItem(item);
    }

    public void setItems(ArrayList<TicketModel> items) {
        mValues = items;
        // A full refresh, since the old rows and the new ones have no relation.
        notifyDataSetChanged();
    }

    public TicketModel getItem(int position) {
        return mValues.get(position);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * position must lie in 0..size-1, or ArrayList throws IndexOutOfBoundsException before any
     * notification is sent.
     */
    public void remove(int position) {
        mValues.remove(position);
        notifyItemRemoved(position);
    }

    public void insert(TicketModel item, int position) {
        mValues.add(position, item);
        notifyItemInserted(position);
    }

    public void append(ArrayList<TicketModel> items) {
        // New items go after the current last row. E.g. 10 rows plus 3 new items fill indices 10
        // to 12 and notify the range (10, 3).
        int count = getItemCount();
        mValues.addAll(count, items);
        // An empty batch sends no notification at all.
        if (items.size() == 1) {
            notifyItemInserted(count);
        } else if (items.size() > 1) {
            notifyItemRangeInserted(count, items.size());
        }
    }

    public class PendingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTimeView;
        private TextView mFromView;
        private TextView mToView;
        private LinearLayout mActionView;

        private TicketModel mItem;

        public PendingViewHolder(View view) {
            super(view);
            mTimeView = (TextView) view.findViewById(R.id.time);
            mFromView = (TextView) view.findViewById(R.id.from);
            mToView = (TextView) view.findViewById(R.id.to);
            mActionView = (LinearLayout) view.findViewById(R.id.btn_action);
            // Only the action area reacts to taps, not the whole row.
            mActionView.setOnClickListener(this);
        }

        /**
         * orderDepartureTime is unboxed with longValue, so it must be non-null. The holder keeps
         * the ticket so that a tap opens the one bound most recently.
         */
        public void setItem(TicketModel item) {
            mItem = item;
            mTimeView.setText(GlobalContext.getGlobalContext().getString(R.string.departure_time,
                    DateUtils.formatDateTime(mItem.orderDepartureTime.longValue())));
            mFromView.setText(GlobalContext.getGlobalContext().getString(R.string.from, mItem.fromaddress));
            mToView.setText(GlobalContext.getGlobalContext().getString(R.string.to, mItem.toaddress));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_action:
                    // Uses the context given to the adapter, which the activity passes as itself.
                    mContext.startActivity(DriverTripDetailActivity.newIntent(mItem));
                    break;
            }
        }
    }
}
