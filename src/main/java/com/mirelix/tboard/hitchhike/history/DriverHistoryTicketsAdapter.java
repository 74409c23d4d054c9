/*
 * Reuses the passenger history adapter unchanged except for taps: onClickItem is overridden with
 * an empty body, so tapping a row does nothing.
 */
package com.mirelix.tboard.hitchhike.history;

import android.content.Context;

import com.mirelix.tboard.hitchhike.bean.TicketModel;

/**
 * The driver's finished tickets. The driver's trip detail has no finished state, so rows do not
 * open it.
 */
public class DriverHistoryTicketsAdapter extends PassengerHistoryTicketsAdapter {

    public DriverHistoryTicketsAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onClickItem(TicketModel item) {
    }
}
