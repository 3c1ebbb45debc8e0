/*
 * Starts SplashActivity under Robolectric, lets the main looper run, and then writes each visible
 * text in the window to standard output by walking the view tree with print.
 */
package com.alvevex.wowfood;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvevex.wowfood.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the backend stand-in up, the launcher activity started under
 * Robolectric (the app's host here), and the texts of the first screen printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in on " + TestBackend.url());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs queued main-thread work, such as a fragment commit, so its views are in the tree
        // before printing.
        Screens.idle();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view ends the walk for its whole subtree. Edit texts print their hint in
        // brackets, and other text views print only non-empty text, depth first in child order.
        if (!view.isShown()) return;
        if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
