// Stand-in for the Easemob chat SDK: receives chat events for the signed-in user.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
