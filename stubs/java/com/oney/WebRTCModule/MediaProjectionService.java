package com.oney.WebRTCModule;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evmero.bridge.R;

import java.util.concurrent.CompletableFuture;

import unnamed.NotificationChannels;
import unnamed.ProjectionNotifications;

/**
 * Stand-in for the WebRTC media projection foreground service: goes to the foreground and
 * completes the future the screen-capture request waits on.
 */
public class MediaProjectionService extends Service {
    public static CompletableFuture startFuture;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(ProjectionNotifications.notificationId, new Notification.Builder(this, NotificationChannels.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_bridge).setOngoing(true).build());
        CompletableFuture future = startFuture;
        startFuture = null;
        if (future != null) future.complete(null);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
