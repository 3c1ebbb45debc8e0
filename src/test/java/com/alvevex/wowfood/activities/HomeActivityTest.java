/*
 * Drives HomeActivity against the local test server, with a fresh user logged in before each test
 * and a stored position in Muscat. Each test builds the activity through start(), whose wait ends
 * on a filled restaurant list, a toast or the empty label, so success, a refused call and an empty
 * result all return. Screens reached by clicks are checked through the fragment in main_container,
 * drawer entries through the ListView's item clicks, and started activities through Robolectric's
 * record of intents.
 */
package com.alvevex.wowfood.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvevex.wowfood.DialogFragments.AboutUsFragment;
import com.alvevex.wowfood.DialogFragments.BookYourTableFragment;
import com.alvevex.wowfood.DialogFragments.CaterYourEventFragment;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Screens;
import com.alvevex.wowfood.TestBackend;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;
import com.alvevex.wowfood.fragments.ProfileFragment;
import com.alvevex.wowfood.fragments.RestaurentDetailFragment;
import com.alvevex.wowfood.fragments.ResturentHomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.alvevex.wowfood.Screens.click;
import static com.alvevex.wowfood.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private Context context;
    /**
     * Set by start(); every test calls start() before using the helpers that read it.
     */
    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestBackend.logIn(context);
    }

    /**
     * The three exit conditions match the outcomes the tests expect: a filled list, an error
     * toast, or an empty list. If none holds, waitFor fails with "timed out" after 10 s.
     */
    private void start() throws Exception {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView restaurants = activity.findViewById(R.id.rv_restaurant);
        TestBackend.waitFor(() -> restaurants.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null
                || activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
    }

    /**
     * The main looper is idled first so pending fragment transactions are committed before
     * main_container is read; otherwise a click's replacement would not be visible yet.
     */
    private Fragment shown() {
        Screens.idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * The row view is built from the adapter rather than taken from the list's children, so the
     * entry can be clicked whether or not rows are laid out; the position is passed as both
     * position and id.
     */
    private void drawerEntry(int position) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        Screens.idle();
    }

    @Test
    public void homeShowsTheOffersRestaurantsAndDishesNearTheStoredPosition() throws Exception {
        start();
        RecyclerView restaurants = activity.findViewById(R.id.rv_restaurant);
        // Two restaurants, five dishes and two offers are what the server holds near 23.5885,
        // 58.3850, the position logIn stored.
        assertEquals(2, restaurants.getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.rv_items)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_offers)).getAdapter().getItemCount());
        assertTrue(Screens.shows(activity, "Sea Breeze Grill"));
        TextView place = activity.findViewById(R.id.tv_location_name);
        assertEquals("Muscat", place.getText().toString());
        // the place and "Change" are laid out beside the logo, on one line each
        assertEquals(1, place.getLineCount());
        assertTrue(activity.findViewById(R.id.tv_change).getWidth() > 0);

        // Clicking the first restaurant row must replace main_container with the restaurant
        // detail.
        restaurants.getChildAt(0).performClick();
        assertTrue(shown() instanceof RestaurentDetailFragment);
    }

    @Test
    public void farFromEveryRestaurantTheListsSayTheyAreEmpty() throws Exception {
        // A position far from Muscat, so the server returns nothing for all three sections and
        // each empty label must show.
        SharedPreferenceUtils.setString(context, "lattitude", "40.0");
        SharedPreferenceUtils.setString(context, "longitude", "10.0");
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty_items).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty_offers).getVisibility());
    }

    @Test
    public void aRefusedHomeCallShowsTheServersMessage() throws Exception {
        // An invalid token makes the server refuse the home call, and the toast must carry the
        // server's message word for word.
        SharedPreferenceUtils.setString(context, "token", "expired");
        start();
        assertEquals("Unauthenticated.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCartBadgeShowsTheServersCount() throws Exception {
        // Three of item 3 are added on the server before the activity exists, so the badge can
        // only come from the count the activity fetches.
        TestBackend.post("order", SharedPreferenceUtils.getString(context, "token"), "item_id", "3", "item_qty", "3");
        start();
        // The cart_count preference is written when the count reply arrives, so the badge is read
        // only after that.
        TestBackend.waitFor(() -> SharedPreferenceUtils.getInt(context, "cart_count") == 3);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        TextView counter = menu.findItem(R.id.cart).getActionView().findViewById(R.id.counter);
        assertEquals("3", counter.getText().toString());
        assertEquals(View.VISIBLE, counter.getVisibility());
    }

    @Test
    public void theSearchRowsSeeAllAndTheBookingButtonsOpenTheirScreens() throws Exception {
        start();
        click(activity, R.id.ll_food);
        assertTrue(shown() instanceof ResturentHomeFragment);
        // Back pops the transaction, so the previous screen returns to main_container.
        activity.onBackPressed();
        assertFalse(shown() instanceof ResturentHomeFragment);
        click(activity, R.id.tv_see_all_restaurant);
        assertTrue(shown() instanceof ResturentHomeFragment);
        activity.onBackPressed();
        // Idled so the pop completes before the booking buttons are clicked.
        Screens.idle();

        click(activity, R.id.btn_book_table);
        // Booking and catering open as dialog fragments found by tag, not in main_container.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(BookYourTableFragment.TAG) != null);
        click(activity, R.id.btn_cater);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(CaterYourEventFragment.TAG) != null);
    }

    /** The slide runs on draw frames: steps through them until the end drawer is open or closed as asked, and tells which it is. */
    private boolean slidesTo(DrawerLayout drawer, boolean open) {
        // Runs at most 60 frames of 20 ms (1.2 s of looper time), calling computeScroll by hand
        // after each so the drawer's slide moves on. The loop stops as soon as the open state
        // matches what was asked.
        for (int frame = 0; frame < 60 && drawer.isDrawerOpen(GravityCompat.END) != open; frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            drawer.computeScroll();
        }
        // Returns the real state, so the caller's assertion fails if 60 frames were not enough.
        return drawer.isDrawerOpen(GravityCompat.END);
    }

    @Test
    public void theToolbarToggleOpensTheEndDrawer() throws Exception {
        start();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        MenuItem toggle = null;
        // The toggle is found by its title matching navigation_drawer_open. If no item matches,
        // toggle stays null and the call below throws.
        for (int i = 0; i < menu.size(); i++) {
            if (activity.getString(R.string.navigation_drawer_open).equals(String.valueOf(menu.getItem(i).getTitle()))) {
                toggle = menu.getItem(i);
            }
        }
        menu.performIdentifierAction(toggle.getItemId(), 0);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertTrue(slidesTo(drawer, true));

        // Back with the drawer open must close the drawer and leave the activity running.
        activity.onBackPressed();
        assertFalse(slidesTo(drawer, false));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void drawerEntriesRateShareAboutAndSignOut() throws Exception {
        start();
        // Entry 7 must start a market URI for the app's own package.
        drawerEntry(7);
        assertEquals("market://details?id=com.alvevex.wowfood", shadowOf(activity).getNextStartedActivity().getDataString());
        drawerEntry(8);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, and that intent's text must
        // contain the package name.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("com.alvevex.wowfood"));

        drawerEntry(9);
        AboutUsFragment about = (AboutUsFragment) activity.getSupportFragmentManager().findFragmentByTag(AboutUsFragment.TAG);
        assertTrue(Screens.dialogShows(about.getDialog(), activity.getString(R.string.about_us)));
        // Dismissed so the About dialog does not stay open for the entries clicked after it.
        about.dismiss();

        // Entry 12 signs out: it starts the splash screen, clears the logged-in flag and token,
        // and finishes.
        drawerEntry(12);
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SharedPreferenceUtils.getBoolean(context, "is_user_logged_in"));
        assertEquals("", SharedPreferenceUtils.getString(context, "token"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theProfileSavesTheChangesAndTheDrawerShowsTheNewName() throws Exception {
        start();
        // Entry 1 opens ProfileFragment, filled with the number that logIn stored.
        drawerEntry(1);
        assertTrue(shown() instanceof ProfileFragment);
        assertEquals("98765432", ((TextView) activity.findViewById(R.id.et_contact_num)).getText().toString());

        // "123" is too short for a mobile number, so update must show error_valid_mobile.
        type(activity, R.id.et_contact_num, "123");
        click(activity, R.id.btn_update);
        assertTrue(Screens.shows(activity, activity.getString(R.string.error_valid_mobile)));

        type(activity, R.id.et_contact_num, "99887766");
        type(activity, R.id.et_user_name, "Sara Ahmed");
        click(activity, R.id.btn_update);
        // The name preference changes only after the update reply is handled, so it marks when to
        // check the toast and the drawer header.
        TestBackend.waitFor(() -> "Sara Ahmed".equals(SharedPreferenceUtils.getString(context, "name")));
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // The drawer's row 0 is built fresh from the adapter, so it must reflect the name now in
        // preferences.
        TextView name = drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.tv_name);
        assertEquals("Sara Ahmed", name.getText().toString());
    }

    @Test
    public void theChangeLinkOpensTheLocationScreen() throws Exception {
        start();
        // The Change link must start LocationActivity.
        click(activity, R.id.tv_change);
        assertEquals(LocationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
