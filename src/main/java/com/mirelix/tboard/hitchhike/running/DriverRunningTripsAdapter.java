/*
 * Shows a driver's locally stored unfinished tickets in a RecyclerView, reading rows from a
 * database cursor. For each bound row, onBindViewHolderCursor copies the columns into a new
 * TicketModel and passes it to the ViewHolder, which fills in the time, from, to and status text.
 * Tapping a row opens DriverTripDetailActivity for the ticket last bound to that holder. A ticket
 * whose status is ARRIVED makes its row unclickable.
 */
package com.mirelix.tboard.hitchhike.running;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelix.bike.R;
import com.mirelix.bike.persistence.CcDriverTicketEntityDao;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.tboard.hitchhike.bean.TicketModel;
import com.mirelix.tboard.hitchhike.bean.TicketStatus;
import com.mirelix.tboard.hitchhike.detail.DriverTripDetailActivity;
import com.mirelix.tboard.util.DateUtils;
import com.mirelix.tboard.view.CursorRecyclerAdapter;

public class DriverRunningTripsAdapter extends CursorRecyclerAdapter<DriverRunningTripsAdapter.ViewHolder> {
    /**
     * The context used to inflate rows and to start the detail activity when a row is clicked.
     */
    private Context mContext;

    public DriverRunningTripsAdapter(Context context, Cursor cursor) {
        super(cursor);
        mContext = context;
    }

    @Override
    public DriverRunningTripsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot set to false, because RecyclerView attaches the row view
        // itself.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_hitchhike_driver_running, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolderCursor(DriverRunningTripsAdapter.ViewHolder holder, Cursor cursor) {
        // Each column index is looked up by the DAO's column name on every bind. getColumnIndex
        // returns -1 for a name that is not in the cursor, and reading index -1 throws.
        long id = cursor.getLong(cursor.getColumnIndex(CcDriverTicketEntityDao.Properties.Id.columnName));
        String passengerId = cursor.getString(cursor.getColumnIndex(CcDriverTicketEntityDao.Properties.PassengerId.columnName));
        String driverId = cursor.getString(cursor.getColumnIndex(CcDriverTicketEntityDao.Properties.DriverId.columnName));
        long departureTime = cursor.getLong(cursor.getColumnIndex(CcDriverTicketEntityDao.Properties.DepartureTime.columnName));
        String fromLocation = cursor.getString(cursor.getColumnIndex(CcDriverTicketEntityDao.Properties.FromLocation.columnName));
        String toLocation = cursor.getString(cursor.getColumnIndex(CcDriverTicketEntityDao.Properties.ToLocation.columnName));
        String fromAddress = cursor.getString(cursor.getColumnIndex(CcDriverTicketEntityDao.Properties.FromAddress.columnName));
        String toAddress = cursor.getString(cursor.getColumnIndex(CcDriverTicketEntityDao.Properties.ToAddress.columnName));
        float money = cursor.getFloat(cursor.getColumnIndex(CcDriverTicketEntityDao.Properties.Money.columnName));
        int status = cursor.getInt(cursor.getColumnIndex(CcDriverTicketEntityDao.Properties.Status.columnName));
        TicketModel ticket = new TicketModel();
        ticket.id = id;
        // Passenger and driver ids are stored as text and parsed with Long.valueOf, which throws
        // NumberFormatException on null or non-numeric text.
        ticket.customId = Long.valueOf(passengerId);
        ticket.driverId = Long.valueOf(driverId);
        ticket.orderDepartureTime = departureTime;
        ticket.fromaddress = fromAddress;
        ticket.toaddress = toAddress;
        // The float column is widened to double, so a stored 12.3f becomes about
        // 12.300000190734863 rather than exactly 12.3.
        ticket.money = (double) money;
        // Locations are stored as "lng,lat". For "116.40,39.90" the split gives startLng 116.40
        // and startLat 39.90. A value without a comma yields one element, and reading index 1 then
        // throws.
        String[] startPosition = TextUtils.split(fromLocation, ",");
        ticket.startLng = Double.valueOf(startPosition[0]);
        ticket.startLat = Double.valueOf(startPosition[1]);
        // The end point uses the same longitude-first order as the start point.
        String[] endPosition = TextUtils.split(toLocation, ",");
        ticket.endLng = Double.valueOf(endPosition[0]);
        ticket.endLat = Double.valueOf(endPosition[1]);
        ticket.status = status;
        holder.setItem(ticket);
    }

    /**
     * The holder is an inner, non-static class so its click listener can reach the adapter's
     * mContext.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        /**
         * mItem is replaced on each bind, so the listener, which is created once per holder, opens
         * whichever ticket the row currently shows.
         */
        private TicketModel mItem;
        private TextView mTimeView;
        private TextView mFromView;
        private TextView mToView;
        private TextView mStatusView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTimeView = (TextView) view.findViewById(R.id.time);
            mFromView = (TextView) view.findViewById(R.id.from);
            mToView = (TextView) view.findViewById(R.id.to);
            mStatusView = (TextView) view.findViewById(R.id.status);
            // The listener reads mItem when the click happens rather than capturing a ticket,
            // which keeps it correct after the holder is recycled.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(DriverTripDetailActivity.newIntent(mItem));
                }
            });
        }

        public void setItem(TicketModel item) {
            this.mItem = item;
            // Strings are resolved through the global context rather than mContext. Each is a
            // format resource filled with one argument, and the departure time is formatted by
            // DateUtils first.
            mTimeView.setText(GlobalContext.getGlobalContext().getString(R.string.departure_time,
                    DateUtils.formatDateTime(mItem.orderDepartureTime)));
            mFromView.setText(GlobalContext.getGlobalContext().getString(R.string.from, mItem.fromaddress));
            mToView.setText(GlobalContext.getGlobalContext().getString(R.string.to, mItem.toaddress));
            // The integer status code is turned into display text by the TicketStatus singleton.
            String status = TicketStatus.getInstance().getStatus(mItem.status);
            mStatusView.setText(status);
            // Both branches are needed because holders are recycled. A view disabled for status 5
            // must be enabled again for the next ticket.
            // Tickets in status 5 cannot be opened
            if (mItem.status == TicketStatus.ARRIVED) {
                mView.setClickable(false);
            } else {
                mView.setClickable(true);
            }
        }
    }
}
