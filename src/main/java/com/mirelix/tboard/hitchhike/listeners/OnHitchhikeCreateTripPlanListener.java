/*
 * Callback for creating a trip plan asynchronously, with one method for success and one for
 * failure.
 */
package com.mirelix.tboard.hitchhike.listeners;

import com.mirelix.tboard.hitchhike.bean.TicketModel;

/**
 * Receives the resulting TicketModel on success, or the error on failure.
 */
public interface OnHitchhikeCreateTripPlanListener {
    void onSuccess(TicketModel model);
    void onFailure(Throwable ex);
}
