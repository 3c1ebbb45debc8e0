package com.alvevex.wowfood;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.alvevex.wowfood.Utils.SharedPreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Callable;

import backend.StubBackend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once per JVM and points the app at it (before SubUrls loads). */
public final class TestBackend {

    private TestBackend() {
    }

    public static synchronized String url() throws Exception {
        if (System.getProperty("wowfood.baseUrl") == null) {
            System.setProperty("wowfood.baseUrl", StubBackend.start(0).baseUrl());
        }
        return System.getProperty("wowfood.baseUrl");
    }

    /** Runs the main looper until the condition holds (Volley delivers there), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    /** Waits for the latest dialog to show the text (a progress dialog may come first), and returns it. */
    public static Dialog dialogShowing(String text) throws Exception {
        waitFor(() -> Screens.dialogShows(ShadowDialog.getLatestDialog(), text));
        return ShadowDialog.getLatestDialog();
    }

    /** Posts a form to the stand-in, as the app does, and returns its JSON reply. */
    public static JsonObject post(String path, String token, String... fields) throws Exception {
        return send("POST", path, token, fields);
    }

    /** Sends a form with PUT, as the app's check out does. */
    public static JsonObject put(String path, String token, String... fields) throws Exception {
        return send("PUT", path, token, fields);
    }

    /** Reads what the stand-in holds for the logged-in user, such as "user/cart/count". */
    public static JsonObject get(Context context, String path) throws Exception {
        return send("GET", path, SharedPreferenceUtils.getString(context, "token"));
    }

    private static JsonObject send(String method, String path, String token, String... fields) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (fields.length > 0) {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        boolean ok = c.getResponseCode() < 400;
        return new Gson().fromJson(new InputStreamReader(ok ? c.getInputStream() : c.getErrorStream(),
                StandardCharsets.UTF_8), JsonObject.class);
    }

    /**
     * Registers a new user and logs in, storing the session as LoginFragment does, with a
     * position in Muscat near the seeded restaurants. Returns the user's email.
     */
    public static String logIn(Context context) throws Exception {
        String email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        post("user", null, "name", "Sara", "phone", "98765432", "email", email, "password", "pass123");
        JsonObject data = post("auth/login", null, "email", email, "password", "pass123").getAsJsonObject("data");
        SharedPreferenceUtils.setBoolean(context, "is_user_logged_in", true);
        SharedPreferenceUtils.setString(context, "token", data.get("token").getAsString());
        SharedPreferenceUtils.setString(context, "name", "Sara");
        SharedPreferenceUtils.setString(context, "email", email);
        SharedPreferenceUtils.setString(context, "number", "98765432");
        SharedPreferenceUtils.setInt(context, "userId", data.getAsJsonObject("user").get("id").getAsInt());
        SharedPreferenceUtils.setString(context, "locality", "Muscat");
        SharedPreferenceUtils.setString(context, "lattitude", "23.5885");
        SharedPreferenceUtils.setString(context, "longitude", "58.3850");
        return email;
    }
}
