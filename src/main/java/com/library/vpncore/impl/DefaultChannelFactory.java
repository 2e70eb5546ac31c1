/*
 * Builds a quiet, low-importance notification channel with no lights or vibration that stays
 * hidden on the lock screen. The id comes from the app's package name, and create calls the id and
 * name getters so the built channel matches what they report.
 */
package com.library.vpncore.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;

import com.library.vpncore.base.R;
import com.library.vpncore.base.factory.NotificationChannelFactory;

public class DefaultChannelFactory implements NotificationChannelFactory {
    @Override
    public String getChannelId(Context context) {
        // Example: package com.example.app yields channel id com.example.app.vpn.
        return context.getPackageName()+".vpn";
    }

    @Override
    public NotificationChannel create(Context context) {
        final String id = getChannelId(context);
        final String name = getChannelName(context);
        final NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setLightColor(Color.BLUE);
        channel.setDescription(context.getString(R.string.permanent_notification_description));
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        return channel;
    }

    @Override
    public String getChannelName(Context context) {
        // Fixed English label, unlike the description, which comes from a string resource.
        return "VPN State";
    }
}
