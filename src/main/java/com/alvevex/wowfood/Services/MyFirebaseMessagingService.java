/*
 * Turns each incoming FCM message into a system notification that opens HomeActivity when tapped.
 * onMessageReceived logs the sender and the data payload, then hands the payload to
 * displayNotification. displayNotification builds the notification, creates the channel through
 * createChannel on Android O and above, and posts it. Every notification is posted with id 0, so a
 * new message replaces the one still shown instead of stacking. The body text comes from the
 * details argument, which onMessageReceived passes as an empty string, so the payload map does not
 * change the text shown.
 */
package com.alvevex.wowfood.Services;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.activities.HomeActivity;

import java.util.Map;

/**
 * Handle FCM Messaging
 */

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";
    private String mStrDeviceId;
    private String mStrRefreshedToken;
    private Intent intent;
    int count = 0;
    /**
     * The builder and the channel share this id, and on Android O and above a notification is only
     * shown on a channel that exists, which is why createChannel runs before notify.
     */
    private String CHANNEL_ID = "my_channel_965";

    @Override
    public void onNewToken(String ID) {
        super.onNewToken(ID);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "Data: " + remoteMessage.getData());

        Map<String, String> payload = remoteMessage.getData();
        displayNotification(payload, "");
    }

    private void displayNotification(Map<String, String> data, String details) {
        Intent snoozeIntent = new Intent(this, HomeActivity.class);
        snoozeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ONE_SHOT lets the PendingIntent be sent once, and every notification from this
        // method uses request code 0.
        PendingIntent snoozePendingIntent = PendingIntent.getActivities(this, 0, new Intent[]{snoozeIntent}, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String MessageTitle = getString(R.string.app_name);
        NotificationCompat.Builder notificationBuilder1 = new NotificationCompat.Builder(this, CHANNEL_ID);
        // Lollipop and later get the launcher icon tinted with colorAccent plus a large icon;
        // older versions use the logo drawable as the small icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder1.setColor(getResources().getColor(R.color.colorAccent));
            notificationBuilder1.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder1.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
        } else {
            notificationBuilder1.setSmallIcon(R.drawable.logo);
        }

        notificationBuilder1.setContentTitle(MessageTitle)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(details))
                .setContentText(details)
                .setAutoCancel(true)
                .setChannelId(CHANNEL_ID)
                .setSound(defaultSoundUri)
                .setContentIntent(snoozePendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // getSystemService can return null, and in that case nothing is posted.
        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel(notificationManager);
            }
            notificationManager.notify(0, notificationBuilder1.build());
        }
        count++;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(NotificationManager notificationManager) {
        // Repeats the caller's version guard, because NotificationChannel only exists from API 26.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String name = "Channel Name";
            // IMPORTANCE_HIGH lets notifications on this channel make sound and appear as
            // heads-up.
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

            // Creating a channel whose id already exists does not make a second one, so this can
            // run before every notify.
            notificationManager.createNotificationChannel(mChannel);
        }
    }
}
