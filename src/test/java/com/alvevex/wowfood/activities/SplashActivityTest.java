/*
 * Tests the splash screen's routing and its login, sign-up and forgot-password forms against the
 * local test server. setUp sets the server URL before building a fresh activity. Tests type into
 * fields by id, then either check inline error text at once or wait on the main looper for toasts,
 * dialogs or finishing. Server refusals must reach the user as toasts or dialogs carrying the
 * server's message word for word.
 */
package com.alvevex.wowfood.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Screens;
import com.alvevex.wowfood.TestBackend;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import static com.alvevex.wowfood.Screens.click;
import static com.alvevex.wowfood.Screens.shows;
import static com.alvevex.wowfood.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Context context;
    private SplashActivity activity;

    @Before
    public void setUp() throws Exception {
        // Must run before the activity is built, so the app reads the test server's base URL.
        TestBackend.url();
        context = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Each call takes the intent off the queue, so a second call returns the next one.
     */
    private Intent nextActivity() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aLoggedInUserGoesOnToTheLocationScreenOrHome() {
        // With the logged-in flag set and no locality stored, the splash screen routes to
        // LocationActivity.
        SharedPreferenceUtils.setBoolean(context, "is_user_logged_in", true);
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LocationActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // Once a locality is stored as well, a new splash screen goes straight to HomeActivity.
        SharedPreferenceUtils.setString(context, "locality", "Muscat");
        again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logInStoresTheSessionAndOpensTheLocationScreen() throws Exception {
        type(activity, R.id.et_user_name, "user@example.com");
        type(activity, R.id.et_password, "secret1");
        click(activity, R.id.btn_login);
        // The splash screen finishing is the sign that the login reply was handled.
        TestBackend.waitFor(() -> activity.isFinishing());

        assertEquals(LocationActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(SharedPreferenceUtils.getBoolean(context, "is_user_logged_in"));
        assertFalse(SharedPreferenceUtils.getString(context, "token").isEmpty());
        assertEquals("Test User", SharedPreferenceUtils.getString(context, "name"));
        assertEquals(1, SharedPreferenceUtils.getInt(context, "userId"));
    }

    @Test
    public void logInChecksItsFieldsThenShowsTheServersRefusal() throws Exception {
        // With both fields empty, error_empty_string must be shown.
        click(activity, R.id.btn_login);
        assertTrue(shows(activity, activity.getString(R.string.error_empty_string)));

        // A user name that is not an email address must show error_view_general_error instead.
        type(activity, R.id.et_user_name, "not-an-email");
        click(activity, R.id.btn_login);
        assertTrue(shows(activity, activity.getString(R.string.error_view_general_error)));

        type(activity, R.id.et_user_name, "user@example.com");
        // A wrong password reaches the server; its refusal is toasted and the splash screen stays
        // open.
        type(activity, R.id.et_password, "wrong");
        click(activity, R.id.btn_login);
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("These credentials do not match our records.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signUpRegistersThenStartsAgainAndATakenEmailIsRefused() throws Exception {
        // tv_signup switches this same activity to the sign-up form, which reuses the et_user_name
        // and et_password ids.
        click(activity, R.id.tv_signup);
        // A random suffix keeps the email new on each run, since the server starts once per JVM
        // and keeps users across tests.
        String email = "new" + UUID.randomUUID().toString().substring(0, 6) + "@example.com";
        type(activity, R.id.et_user_name, "Omar");
        // The number is typed with a space, and sign-up must still accept it.
        type(activity, R.id.et_contact_num, "9123 4567");
        type(activity, R.id.et_email, email);
        type(activity, R.id.et_password, "pw1234");
        click(activity, R.id.btn_signup);
        // dialogShowing waits past any progress dialog until the latest dialog shows this text.
        AlertDialog dialog = (AlertDialog) TestBackend.dialogShowing("Registered successfully");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // Confirming the dialog restarts the splash screen.
        assertEquals(SplashActivity.class.getName(), nextActivity().getComponent().getClassName());

        // The same filled form is sent again; the email is now taken, and the server's message
        // must be toasted.
        click(activity, R.id.btn_signup);
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The email has already been taken.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpWantsAnEightDigitMobileNumber() {
        click(activity, R.id.tv_signup);
        type(activity, R.id.et_user_name, "Omar");
        // Five digits must fail the mobile-number check and show error_valid_mobile.
        type(activity, R.id.et_contact_num, "12345");
        click(activity, R.id.btn_signup);
        assertTrue(shows(activity, activity.getString(R.string.error_valid_mobile)));
    }

    @Test
    public void forgotPasswordPostsTheEmailAndShowsTheServersAnswer() throws Exception {
        // Right after the click, the forgot-password dialog is the latest dialog; its reset view
        // posts the typed email.
        click(activity, R.id.tv_forgot_password);
        android.app.Dialog forgot = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) forgot.findViewById(R.id.editTextEmailId)).setText("user@example.com");
        forgot.findViewById(R.id.tv_reset_password).performClick();
        TestBackend.dialogShowing("We have emailed your password reset link!");
    }
}
