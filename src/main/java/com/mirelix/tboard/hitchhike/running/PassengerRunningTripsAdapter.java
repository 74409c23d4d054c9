/*
 * Turns each row of a passenger-ticket cursor into a TicketModel and shows its departure time,
 * addresses and status text in one list row. onBindViewHolderCursor reads the columns by name
 * through the CcPassengerTicketEntityDao properties, builds the model and hands it to
 * ViewHolder.setItem, which fills the views. For a ticket in ARRIVED status, setItem posts a pay
 * event on EventBus at most once per ticket id for the adapter's lifetime, because the mPayPosted
 * set is shared by all holders. Tapping a row opens the trip detail screen for the model last
 * bound to that holder.
 */
package com.mirelix.tboard.hitchhike.running;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelix.bike.R;
import com.mirelix.bike.persistence.CcPassengerTicketEntityDao;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.tboard.hitchhike.bean.TicketModel;
import com.mirelix.tboard.hitchhike.bean.TicketStatus;
import com.mirelix.tboard.hitchhike.detail.PassengerTripDetailActivity;
import com.mirelix.tboard.hitchhike.event.HitchhikePassengerTripPayEvent;
import com.mirelix.tboard.util.DateUtils;
import com.mirelix.tboard.view.CursorRecyclerAdapter;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

public class PassengerRunningTripsAdapter extends CursorRecyclerAdapter<PassengerRunningTripsAdapter.ViewHolder> {

  /**
   * Used both to inflate rows and to start the detail activity from a row click.
   */
  private Context mContext;

  /**
   * Tickets whose pay flow was already started, so a rebind does not start it again.
   */
  private final Set<Long> mPayPosted = new HashSet<>();

  public PassengerRunningTripsAdapter(Context context, Cursor cursor) {
    super(cursor);
    mContext = context;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_hitchhike_passenger_running, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolderCursor(ViewHolder holder, Cursor cursor) {
    // Column indexes are looked up by name on every bind, so the order of columns in the cursor's
    // query does not matter.
    long id = cursor.getLong(cursor.getColumnIndex(CcPassengerTicketEntityDao.Properties.Id.columnName));
    String passengerId = cursor.getString(cursor.getColumnIndex(CcPassengerTicketEntityDao.Properties.PassengerId.columnName));

    // A NULL driver column keeps driverId null, and that null carries through to ticket.driverId
    // below instead of being parsed.
    String driverId;
    int driverIdIndex = cursor.getColumnIndex(CcPassengerTicketEntityDao.Properties.DriverId.columnName);
    if (cursor.isNull(driverIdIndex)) {
      driverId = null;
    } else {
      driverId = cursor.getString(driverIdIndex);
    }

    long departureTime = cursor.getLong(cursor.getColumnIndex(CcPassengerTicketEntityDao.Properties.DepartureTime.columnName));

    String fromLocation = cursor.getString(cursor.getColumnIndex(CcPassengerTicketEntityDao.Properties.FromLocation.columnName));
    String toLocation = cursor.getString(cursor.getColumnIndex(CcPassengerTicketEntityDao.Properties.ToLocation.columnName));
    String fromAddress = cursor.getString(cursor.getColumnIndex(CcPassengerTicketEntityDao.Properties.FromAddress.columnName));
    String toAddress = cursor.getString(cursor.getColumnIndex(CcPassengerTicketEntityDao.Properties.ToAddress.columnName));

    float money = cursor.getFloat(cursor.getColumnIndex(CcPassengerTicketEntityDao.Properties.Money.columnName));
    int status = cursor.getInt(cursor.getColumnIndex(CcPassengerTicketEntityDao.Properties.Status.columnName));

    TicketModel ticket = new TicketModel();
    ticket.id = id;
    // The passenger id is stored as text and parsed here, so a null or non-numeric value makes
    // Long.valueOf throw NumberFormatException during binding.
    ticket.customId = Long.valueOf(passengerId);
    ticket.driverId = driverId != null ? Long.valueOf(driverId) : null;
    ticket.orderDepartureTime = departureTime;

    ticket.fromaddress = fromAddress;
    ticket.toaddress = toAddress;
    // The column is read as a float and widened, so float precision is kept: 12.3f becomes
    // 12.300000190734863.
    ticket.money = (double) money;

    // Location columns hold "lng,lat" text, and "116.4,39.9" splits into startLng 116.4 and
    // startLat 39.9. A value without a comma yields a one-element array, and reading index 1 then
    // throws ArrayIndexOutOfBoundsException.
    String[] startLngLat = TextUtils.split(fromLocation, ",");
    ticket.startLng = Double.valueOf(startLngLat[0]);
    ticket.startLat = Double.valueOf(startLngLat[1]);
    String[] endLngLat = TextUtils.split(toLocation, ",");
    ticket.endLng = Double.valueOf(endLngLat[0]);
    ticket.endLat = Double.valueOf(endLngLat[1]);
    ticket.status = status;

    holder.setItem(ticket);
  }

  /**
   * Non-static so each holder can reach the adapter's mContext and its shared mPayPosted set.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {

    private View mView;

    /**
     * Replaced on every bind and read by the click listener, so a click on a recycled holder uses
     * the row currently shown.
     */
    private TicketModel mItem;

    private TextView mTimeView;

    private TextView mFromView;

    private TextView mToView;

    private TextView mStatusView;

    private LinearLayout mStatusLayout;

    public ViewHolder(View view) {
      super(view);
      mView = view;

      mTimeView = (TextView) view.findViewById(R.id.time);
      mFromView = (TextView) view.findViewById(R.id.from);
      mToView = (TextView) view.findViewById(R.id.to);
      mStatusView = (TextView) view.findViewById(R.id.status);
      mStatusLayout = (LinearLayout) view.findViewById(R.id.status_panel);

      // The listener is attached once per holder and reads mItem only when clicked, so it never
      // needs to be reset on rebind.
      mView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mContext.startActivity(PassengerTripDetailActivity.newIntent(mItem));
        }
      });
    }

    /**
     * Must be called after the holder's views were found in the constructor, since it writes
     * straight into them.
     */
    public void setItem(TicketModel item) {
      mItem = item;

      mTimeView.setText(GlobalContext.getGlobalContext().getString(R.string.departure_time,
              DateUtils.formatDateTime(mItem.orderDepartureTime)));
      mFromView.setText(GlobalContext.getGlobalContext().getString(R.string.from, mItem.fromaddress));
      mToView.setText(GlobalContext.getGlobalContext().getString(R.string.to, mItem.toaddress));
      // TicketStatus is a shared singleton that maps the numeric status code to its display text.
      String status = TicketStatus.getInstance().getStatus(mItem.status);
      mStatusView.setText(status);
      // a ticket in status 5 triggers the pay flow
      if (mItem.status == TicketStatus.ARRIVED && mPayPosted.add(mItem.id)) {
        // Posted on the first bind of the ticket only.
        EventBus.getDefault().post(new HitchhikePassengerTripPayEvent().setTicket(mItem));
      }
    }
  }
}
