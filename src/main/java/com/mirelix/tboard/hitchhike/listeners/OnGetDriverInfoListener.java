/*
 * Callback delivering a Driver on success or a Throwable on failure.
 */
package com.mirelix.tboard.hitchhike.listeners;

import com.mirelix.tboard.hitchhike.bean.Driver;

public interface OnGetDriverInfoListener {
    void onSuccess(Driver info);
    void onFailure(Throwable ex);
}
