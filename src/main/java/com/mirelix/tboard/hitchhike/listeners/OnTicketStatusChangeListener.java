/*
 * Callback with a no-argument success notice and a failure notice carrying a Throwable.
 */
package com.mirelix.tboard.hitchhike.listeners;

public interface OnTicketStatusChangeListener {
    void onSuccess();
    void onFailure(Throwable ex);
}
