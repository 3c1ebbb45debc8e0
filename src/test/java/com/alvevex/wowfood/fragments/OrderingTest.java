/*
 * These Robolectric tests drive the ordering screens of HomeActivity: the restaurant list, order
 * online, item detail and the wish list. Each one checks what the screen shows against what the
 * backend reports through TestBackend.get. setUp logs in, builds the activity and waits for the
 * restaurant list, so every test starts on a loaded home screen. The helpers share the context and
 * activity fields that setUp fills. orderOnline has to run before any item row is touched, and
 * shown() idles the main looper before it reads the container, so fragment changes from earlier
 * clicks are in place when it looks.
 */
package com.alvevex.wowfood.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Screens;
import com.alvevex.wowfood.TestBackend;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;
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
import static com.alvevex.wowfood.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderingTest {

    /**
     * Kept as a field because the helpers read the saved token and cart_count preferences through
     * it.
     */
    private Context context;
    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Logging in comes before the activity is built, so the home screen is created in a
        // logged-in state.
        TestBackend.logIn(context);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The restaurant list loads asynchronously. Until its adapter is set, orderOnline would
        // find no row to click.
        TestBackend.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv_restaurant)).getAdapter() != null);
    }

    private Fragment shown() {
        // Idling first lets pending fragment transactions commit; without it findFragmentById can
        // still return the fragment that was shown before the click.
        Screens.idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private int cartCount() throws Exception {
        // Reads data.cart_count from the server's reply, not from the app's stored copy, so the
        // test can tell the two apart.
        return TestBackend.get(context, "user/cart/count").getAsJsonObject("data").get("cart_count").getAsInt();
    }

    /** The server's cart and the count the badge shows both hold that many. */
    private boolean cartHolds(int count) throws Exception {
        // True only when the server and the stored badge count agree. Callers wrap it in waitFor
        // because the preference changes only after the response arrives.
        return cartCount() == count && SharedPreferenceUtils.getInt(context, "cart_count") == count;
    }

    /** Spice Route's order online screen, on the tab of its first category. */
    private RecyclerView orderOnline() throws Exception {
        // Opens the first restaurant's detail, waits for its branch list, then taps order online.
        Screens.laidOut(activity.findViewById(R.id.rv_restaurant)).getChildAt(0).performClick();
        TestBackend.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv_branches)).getAdapter() != null);
        click(activity, R.id.ll_online_order);
        assertTrue(shown() instanceof OrderOnlineFragment);
        // Two tabs mean the categories have arrived; the idle after it lets rv_items fill the
        // first tab's rows before they are laid out and returned.
        TestBackend.waitFor(() -> ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount() == 2);
        Screens.idle();
        return Screens.laidOut(activity.findViewById(R.id.rv_items));
    }

    private void dialogSays(String message) throws Exception {
        // Dismissing the dialog keeps it from covering later clicks and from being matched again
        // by a later check.
        TestBackend.dialogShowing(message).dismiss();
    }

    /**
     * button is a DialogInterface.BUTTON_* constant. The idle lets the chosen button's work run
     * before the caller asserts.
     */
    private void removeFromCart(int button) throws Exception {
        ((AlertDialog) TestBackend.dialogShowing("Do you want to remove this item from cart")).getButton(button).performClick();
        Screens.idle();
    }

    @Test
    public void orderOnlineAddsToTheCartAndTheWishList() throws Exception {
        RecyclerView items = orderOnline();
        assertEquals("Biryani", ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(0).getText().toString());
        // The first tab is expected to hold two dishes, so rows 0 and 1 exist for the clicks
        // below.
        assertEquals(2, items.getAdapter().getItemCount());

        items.getChildAt(0).findViewById(R.id.iv_cart).performClick();
        // The stored count is waited for before the dialog is checked, because the success dialog
        // appears only once the add has completed.
        TestBackend.waitFor(() -> SharedPreferenceUtils.getInt(context, "cart_count") == 1);
        dialogSays("Item added to cart successfully");
        assertEquals(1, cartCount());

        items.getChildAt(1).findViewById(R.id.iv_wish_list).performClick();
        dialogSays("Item added to wishlist");
        // The wishlist tapped on row 1 is read from the server, and it should hold exactly one
        // entry.
        assertEquals(1, TestBackend.get(context, "user/wishlist").getAsJsonArray("data").size());
    }

    @Test
    public void itemDetailAddsToTheCartShowsItsImagesAndTakesAReview() throws Exception {
        // Row 1 of the first tab opens FoodDetailNewScreen for the second dish, whose name and
        // price are asserted below.
        orderOnline().getChildAt(1).performClick();
        assertTrue(shown() instanceof FoodDetailNewScreen);
        assertEquals("Mutton Biryani", ((TextView) activity.findViewById(R.id.tv_item)).getText().toString());
        assertEquals("OMR 3.2", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());
        TestBackend.waitFor(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);

        click(activity, R.id.btn_add_cart);
        TestBackend.waitFor(() -> cartHolds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_add_cart).getVisibility());
        // Quantity goes from 1 to 2. order now then sends it, so both the server and the badge
        // reach 2.
        click(activity, R.id.btnQtyAdd);
        click(activity, R.id.btn_order_now);
        TestBackend.waitFor(() -> cartHolds(2));

        // "-" down to 0 asks first: No keeps the dish, Yes takes its line out of the cart
        click(activity, R.id.btnQtySubtract);
        // The first "-" takes the shown quantity from 2 to 1. This second one would reach 0, so
        // the confirmation dialog appears.
        click(activity, R.id.btnQtySubtract);
        removeFromCart(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1", ((TextView) activity.findViewById(R.id.txtItemQuantity)).getText().toString());
        // The server still counts 2: lowering the shown quantity to 1 is expected not to change
        // the server's cart.
        assertEquals(2, cartCount());
        click(activity, R.id.btnQtySubtract);
        removeFromCart(DialogInterface.BUTTON_POSITIVE);
        TestBackend.waitFor(() -> cartHolds(0));
        // Once the line is gone, the add button shows again in place of the quantity controls.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_add_cart).getVisibility());

        click(activity, R.id.iv_gallery);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery intent carries a serializable "images" list, and this dish is expected to
        // have exactly one image.
        assertEquals(1, ((java.util.List<?>) gallery.getSerializableExtra("images")).size());

        click(activity, R.id.four_rate);
        type(activity, R.id.et_review, "Rich and well spiced");
        click(activity, R.id.btn_add_review);
        RecyclerView reviews = activity.findViewById(R.id.rv_reviews);
        // The new review is looked for in rv_reviews, which has to reach one row after the post.
        TestBackend.waitFor(() -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() == 1);
        RatingBar rating = Screens.laidOut(reviews).getChildAt(0).findViewById(R.id.ratingBar);
        // Tapping four_rate must turn into a rating of exactly 4 on the review shown.
        assertEquals(4f, rating.getRating(), 0f);
    }

    @Test
    public void aRefusedAddKeepsTheQuantityInTheCartShown() throws Exception {
        // The server's cart already holds this dish at quantity 2 before the detail opens, so the
        // screen starts at "2".
        TestBackend.post("order", SharedPreferenceUtils.getString(context, "token"), "item_id", "2", "item_qty", "2");
        orderOnline().getChildAt(1).performClick();
        assertTrue(shown() instanceof FoodDetailNewScreen);
        // The token is broken only after the screen has loaded, so only the add request is
        // refused. The shown quantity must stay at the cart's 2, not drop back.
        SharedPreferenceUtils.setString(context, "token", "expired");
        click(activity, R.id.btn_add_cart);
        TestBackend.waitFor(() -> "Unauthenticated.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", ((TextView) activity.findViewById(R.id.txtItemQuantity)).getText().toString());
    }

    @Test
    public void anItemScreenOpenedWithoutAnItemIgnoresItsCartButtons() throws Exception {
        // Opens the item screen with a null item. Both cart buttons must then send nothing,
        // leaving the server count at 0.
        activity.actions(8, null);
        assertTrue(shown() instanceof FoodDetailNewScreen);
        click(activity, R.id.btn_add_cart);
        click(activity, R.id.btn_order_now);
        assertEquals(0, cartCount());
    }

    @Test
    public void aReviewNeedsARatingAndAText() throws Exception {
        orderOnline().getChildAt(0).performClick();
        assertTrue(shown() instanceof FoodDetailNewScreen);
        click(activity, R.id.btn_add_review);
        // With neither filled in, the rating is checked first; the text message appears only after
        // a rating is picked.
        assertEquals("Please rate the food", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.two_rate);
        click(activity, R.id.btn_add_review);
        assertEquals("Please enter a review", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWishListMovesAnItemToTheCartAndRemovesIt() throws Exception {
        // Puts one item on the server's wishlist before the list screen opens, so it loads with
        // exactly that row.
        TestBackend.post("user/wishlist", SharedPreferenceUtils.getString(context, "token"), "item_id", "5");
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.wishlist, 0);
        assertTrue(shown() instanceof WishListFragment);
        RecyclerView list = activity.findViewById(R.id.rv_items);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View row = Screens.laidOut(list).getChildAt(0);
        assertEquals("Chicken Tikka", ((TextView) row.findViewById(R.id.tv_item_name)).getText().toString());

        row.findViewById(R.id.iv_cart).performClick();
        // Moving the item to the cart is checked on the server's count, not on the badge.
        TestBackend.waitFor(() -> cartCount() == 1);
        dialogSays("Item added to cart successfully");

        row.findViewById(R.id.iv_wish_list).performClick();
        // Tapping the heart again takes the item off the wishlist. The empty view showing and the
        // server's list being empty together confirm it.
        TestBackend.waitFor(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, TestBackend.get(context, "user/wishlist").getAsJsonArray("data").size());
    }
}
