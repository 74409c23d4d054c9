/*
 * Dismisses a posted notification when started with an intent: the IntentService calls
 * onHandleIntent on its worker thread, reads the "notificationId" extra, and cancels that id
 * through the system NotificationManager.
 */
package com.mirelix.bike.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

public class DeclineContactService extends IntentService {

  public DeclineContactService(){
    super("DeclineContactService");
  }

  protected void onHandleIntent(Intent intent){
    int notificationId = intent.getExtras().getInt("notificationId");

    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.cancel(notificationId);

  }
}
