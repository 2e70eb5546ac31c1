/*
 * Contract for producing a notification channel's id and name, and the NotificationChannel itself,
 * each from a Context.
 */
package com.library.vpncore.base.factory;

import android.app.NotificationChannel;
import android.content.Context;

public interface NotificationChannelFactory {
    String getChannelId(Context context);
    NotificationChannel create(Context context);
    String getChannelName(Context context);
}
