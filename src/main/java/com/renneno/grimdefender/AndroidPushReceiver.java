/*
 * Turns an incoming broadcast into a system notification, but only while the app is not in the
 * foreground. onReceive reads the notification id, channel id, title and text from the intent's
 * extras. It uses isAppForeground to drop the broadcast when the app's own process is in front,
 * and otherwise posts a notification whose tap reopens AndroidLauncher. All of this runs only on
 * API 26 (Android O) and later; on earlier versions the broadcast is ignored, and nothing is kept
 * between calls.
 */
package com.renneno.grimdefender;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.List;

public class AndroidPushReceiver extends BroadcastReceiver {

    /**
     * Supplies the small icon passed to setSmallIcon; Android refuses to show a notification that
     * has no valid small icon.
     */
    private int getNotificationIcon() {
        return R.drawable.notification;
    }

    /**
     * Returns true only if a running process both has foreground importance and has exactly this
     * app's package name as its process name, so a process of this app running under another name
     * does not count.
     */
    private boolean isAppForeground(Context ctx) {
        ActivityManager mngr = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> taskList = mngr.getRunningAppProcesses();

        for(ActivityManager.RunningAppProcessInfo proc : taskList) {
            if(proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && proc.processName.equals(ctx.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception thrown inside, including from the system services, ends the method with no
        // notification and no log output.
        try {
            // Below API 26 the whole body is skipped, so nothing is posted at all.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (isAppForeground(context)) return;

                Intent notificationIntent = new Intent(context, AndroidLauncher.class);
                // CLEAR_TOP with SINGLE_TOP reuses an AndroidLauncher already in the task, closing
                // activities above it and handing it the intent instead of creating a new
                // instance.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // A missing noti_id extra gives 0. The same number is the PendingIntent request
                // code and the notification id, so a second broadcast with the same id replaces
                // both the earlier notification and its tap action.
                int notificationID = intent.getIntExtra("noti_id", 0);

                // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with this request code
                // before building a new one; FLAG_IMMUTABLE keeps the intent from being changed by
                // the receiving side and is required when targeting API 31 and later.
                PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, notificationID,
                        notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                // getStringExtra gives null for an absent extra, and these values go to the
                // builder unchecked.
                String CHANNEL_ID = intent.getStringExtra("channel_id");
                String contentTitle = intent.getStringExtra("content_title");
                String contentText = intent.getStringExtra("content_text");

                // On API 26 and later the channel id must name a channel already registered with
                // the system, or the notification is not shown; auto-cancel removes it when
                // tapped, and DEFAULT_ALL turns on default sound, vibration and lights.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setChannelId(CHANNEL_ID)
                        .setContentTitle(contentTitle)
                        .setContentText(contentText)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setColor(Color.GREEN)
                        .setSmallIcon(getNotificationIcon())
                        .setAutoCancel(true)
                        .setContentIntent(pendingNotificationIntent)
                        .setDefaults(Notification.DEFAULT_ALL);

                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                // Posting under noti_id lets a later notify or cancel with the same id act on this
                // notification.
                notificationManager.notify(notificationID, builder.build());
            }
        }
        catch (Exception e) {

        }
    }

}
