/*
 * Robolectric tests of HomeActivity's search paths (drawer, location and food) and of the
 * restaurant detail screen with its dialogs, branch list and image viewer. setUp logs in and waits
 * until the home list holds two restaurants. From there, loaded() waits for any list to reach an
 * expected row count and lays it out, so its children can be clicked. shown() idles and then
 * returns the fragment in main_container, and dialog() does the same for a DialogFragment found by
 * its tag. openSpiceRoute() leaves each detail test on the first restaurant with its two branches
 * loaded.
 */
package com.alvevex.wowfood.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvevex.wowfood.DialogFragments.BookYourTableFragment;
import com.alvevex.wowfood.DialogFragments.OurStoryFragment;
import com.alvevex.wowfood.DialogFragments.RequestQuoteFragment;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Screens;
import com.alvevex.wowfood.TestBackend;
import com.alvevex.wowfood.activities.HomeActivity;
import com.alvevex.wowfood.activities.ImageViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.alvevex.wowfood.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchAndRestaurantTest {

    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestBackend.logIn(context);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home list must hold exactly two restaurants before any test clicks a row.
        loaded(R.id.rv_restaurant, 2);
    }

    /** Waits for the shown list with that id to hold that many rows, and lays them out. */
    private RecyclerView loaded(int id, int rows) throws Exception {
        TestBackend.waitFor(() -> {
            // The view is looked up again on every poll, because a fragment change can replace the
            // list. It may not exist yet, hence the null check.
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
        });
        // Laying the list out is what gives it child views; before that, getChildAt returns
        // nothing to click.
        return Screens.laidOut(activity.findViewById(id));
    }

    private Fragment shown() {
        Screens.idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private Dialog dialog(String tag) {
        // Idling lets the show transaction commit, so findFragmentByTag can find the dialog
        // fragment.
        Screens.idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private void openSpiceRoute() throws Exception {
        loaded(R.id.rv_restaurant, 2).getChildAt(0).performClick();
        assertTrue(shown() instanceof RestaurentDetailFragment);
        // The detail tests rely on this restaurant's branch list holding two entries.
        loaded(R.id.rv_branches, 2);
    }

    @Test
    public void searchByRestaurantFromTheDrawerOpensAnotherRestaurantOverTheFirst() throws Exception {
        openSpiceRoute();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Drawer position 4 is clicked with a view built by the drawer's own adapter. The test
        // expects it to open the restaurant search.
        drawer.performItemClick(drawer.getAdapter().getView(4, null, drawer), 4, 4);
        assertTrue(shown() instanceof ResturentHomeFragment);
        loaded(R.id.rv_restaurant, 2).getChildAt(1).performClick();
        assertTrue(shown() instanceof RestaurentDetailFragment);
        // The second row of the search list opens a new detail on top of the first one, and
        // tv_name now shows the other restaurant.
        assertEquals("Sea Breeze Grill", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void searchByLocationNamesTheLocality() throws Exception {
        click(activity, R.id.ll_location);
        loaded(R.id.rv_restaurant, 2);
        assertEquals("Result for 'Muscat'", ((TextView) activity.findViewById(R.id.tv_search_result)).getText().toString());
        // Two results give "2 Places", the count from the list that was just loaded.
        assertEquals("2 Places", ((TextView) activity.findViewById(R.id.tv_no_places)).getText().toString());
    }

    @Test
    public void searchByFoodShowsTheCategoriesThenTheRestaurantsServingOne() throws Exception {
        click(activity, R.id.ll_food);
        // Food search reuses the rv_restaurant id, but here it lists four categories instead of
        // restaurants.
        RecyclerView categories = loaded(R.id.rv_restaurant, 4);
        assertEquals("Biryani", ((TextView) categories.getChildAt(0).findViewById(R.id.tv_category_name)).getText().toString());
        categories.getChildAt(0).performClick();
        assertTrue(shown() instanceof FoodDetailFragment);
        // Picking a category opens FoodDetailFragment, whose rv_food is expected to list one
        // restaurant serving it.
        RecyclerView restaurants = loaded(R.id.rv_food, 1);
        assertEquals("Spice Route", ((TextView) restaurants.getChildAt(0).findViewById(R.id.tv_restaurant_name)).getText().toString());

        // a name with a space and an ampersand goes whole into the search
        activity.onBackPressed();
        // Going back shows the categories again, and they must reload to four rows before one can
        // be clicked.
        categories = loaded(R.id.rv_restaurant, 4);
        assertEquals("Fish & Seafood", ((TextView) categories.getChildAt(2).findViewById(R.id.tv_category_name)).getText().toString());
        categories.getChildAt(2).performClick();
        restaurants = loaded(R.id.rv_food, 1);
        assertEquals("Sea Breeze Grill", ((TextView) restaurants.getChildAt(0).findViewById(R.id.tv_restaurant_name)).getText().toString());
    }

    @Test
    public void theFoodSearchsEmptyOfferCardsOpenNothing() throws Exception {
        click(activity, R.id.ll_food);
        loaded(R.id.rv_restaurant, 4);
        // The first offer card in the food search is tapped, and the shown fragment must not
        // change.
        Screens.laidOut(activity.findViewById(R.id.rv_offers)).getChildAt(0).performClick();
        assertTrue(shown() instanceof ResturentHomeFragment);
    }

    @Test
    public void restaurantDetailShowsItsListsAndOpensOrderingAndBooking() throws Exception {
        openSpiceRoute();
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_items)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_order_items)).getAdapter().getItemCount());
        // Expected counts for this restaurant: two items, three order items and one offer.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_offers)).getAdapter().getItemCount());

        click(activity, R.id.ll_book_table);
        BookYourTableFragment booking = (BookYourTableFragment) activity.getSupportFragmentManager().findFragmentByTag(BookYourTableFragment.TAG);
        // The booking dialog receives the restaurant's id "1" as its argument. It is dismissed so
        // the next click reaches the detail screen.
        assertEquals("1", booking.getArguments().getString("restaurant_id"));
        booking.dismiss();

        click(activity, R.id.tv_see_all_items);
        assertTrue(shown() instanceof OrderOnlineFragment);
    }

    @Test
    public void ourStoryShowsTheStoryAndItsImagesOpenTheViewer() throws Exception {
        openSpiceRoute();
        click(activity, R.id.ll_our_story);
        Dialog story = dialog(OurStoryFragment.TAG);
        assertTrue(Screens.dialogShows(story, "A family kitchen"));
        // The second gallery image is tapped. The viewer intent's position extra is expected to be
        // 1, the index of the tapped image.
        Screens.laidOut(story.findViewById(R.id.rv_gallery)).getChildAt(1).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
    }

    @Test
    public void requestAQuoteChecksItsFieldsThenSendsIt() throws Exception {
        openSpiceRoute();
        click(activity, R.id.ll_request_quote);
        Dialog quote = dialog(RequestQuoteFragment.TAG);
        quote.findViewById(R.id.btn_submit).performClick();
        // An empty form is refused with the name message first, before any other field is checked.
        assertEquals("Please enter the name", ShadowToast.getTextOfLatestToast());

        ((EditText) quote.findViewById(R.id.et_name)).setText("Sara");
        ((EditText) quote.findViewById(R.id.et_contact_no)).setText("98765432");
        ((EditText) quote.findViewById(R.id.et_request)).setText("Lunch for 40 people");
        quote.findViewById(R.id.btn_submit).performClick();
        // Once every field is filled, the request is sent and success shows only as a later toast,
        // so the test waits for it.
        TestBackend.waitFor(() -> "Your quote request is sent".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aBranchCardOpensTheBranchDetails() throws Exception {
        openSpiceRoute();
        loaded(R.id.rv_branches, 2).getChildAt(1).performClick();
        assertTrue(shown() instanceof BranchDetailsFragment);
        // Branch details load asynchronously, so the name is waited for. The coordinates are shown
        // as "lat, lon".
        TestBackend.waitFor(() -> "Spice Route Ruwi".equals(((TextView) activity.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("23.5990, 58.5450", ((TextView) activity.findViewById(R.id.tv_coordinates)).getText().toString());
    }
}
