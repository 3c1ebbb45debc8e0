/*
 * Checks the two push-messaging paths under Robolectric. The token-refresh service must store a
 * non-empty FCM token in shared preferences, and a later login through the splash screen must send
 * that same token, which the test reads back as gcm_id in a fresh login reply. The second test
 * starts the messaging service with a plain intent of extras. It then checks the single
 * notification posted: its title, and the activity its tap intent opens.
 */
package com.alvevex.wowfood.Services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Screens;
import com.alvevex.wowfood.TestBackend;
import com.alvevex.wowfood.Utils.Constants;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;
import com.alvevex.wowfood.activities.HomeActivity;
import com.alvevex.wowfood.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aRefreshedTokenIsStoredAndLogInSendsIt() throws Exception {
        // The service is created and given one start before the preference is read, so the token
        // must be stored by the time startCommand returns.
        Robolectric.buildService(FirebaseIDService.class).create().startCommand(0, 1);
        String token = SharedPreferenceUtils.getString(context, Constants.FCM_TOKEN);
        assertFalse(token.isEmpty());

        // Called before the splash screen is built, so the app's base URL property already points
        // at the local test server when the activity makes its request.
        TestBackend.url();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.type(splash, R.id.et_user_name, "user@example.com");
        Screens.type(splash, R.id.et_password, "secret1");
        Screens.click(splash, R.id.btn_login);
        TestBackend.waitFor(splash::isFinishing);
        // A second login with the same account returns the stored user record, so its gcm_id shows
        // what the first login sent.
        String sent = TestBackend.post("auth/login", null, "email", "user@example.com", "password", "secret1")
                .getAsJsonObject("data").getAsJsonObject("user").get("gcm_id").getAsString();
        assertEquals(token, sent);
    }

    @Test
    public void aMessageShowsANotificationThatOpensHome() {
        Intent message = new Intent().putExtra("from", "wowfood").putExtra("order", "42");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification must be posted; a second post for the same message fails here.
        assertEquals(1, shown.size());
        assertEquals(context.getString(R.string.app_name), shadowOf(shown.get(0)).getContentTitle().toString());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
    }
}
