/*
 * Callback delivering a page of tickets, which may be null or empty, or a failure Throwable.
 */
package com.mirelix.tboard.hitchhike.listeners;

import com.mirelix.tboard.hitchhike.bean.TicketModel;

import java.util.ArrayList;

public interface OnGetTicketsListener {
    void onSuccess(ArrayList<TicketModel> tickets);
    void onFailure(Throwable ex);
}
