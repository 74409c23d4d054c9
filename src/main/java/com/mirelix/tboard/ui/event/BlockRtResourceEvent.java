/*
 * Event holding a single account id, set at construction and read through a public field.
 */
package com.mirelix.tboard.ui.event;

public class BlockRtResourceEvent {

    public String accountId;

    public BlockRtResourceEvent(String mAccountId) {
        accountId = mAccountId;
    }
}
