/*
 * Exercises the cart, address book, check out, payment and order history screens inside
 * HomeActivity against the local test server. Each test starts with a new user whose server cart
 * holds two of item 1 and one of item 3 (three units, two rows), and a HomeActivity whose home
 * list has loaded. Screens are opened with activity.actions codes 16, 15 and 11, and lists are
 * awaited until they have the expected row count and are laid out. Results are checked both on
 * screen and by reading the server directly with the user's token. Check out runs from the cart
 * summary to the address choice to the payment dialog. From there cash goes to My orders, and
 * online payment goes through PaymentActivity.
 */
package com.alvevex.wowfood.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvevex.wowfood.DialogFragments.AddressFragment;
import com.alvevex.wowfood.DialogFragments.CheckOutFragment;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Screens;
import com.alvevex.wowfood.TestBackend;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;
import com.alvevex.wowfood.activities.HomeActivity;
import com.alvevex.wowfood.activities.PaymentActivity;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartAndOrdersTest {

    private Context context;
    /**
     * The logged-in user's token, used to change and read server state directly.
     */
    private String token;
    /**
     * Kept so a test can recreate the activity in the middle of a flow.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestBackend.logIn(context);
        token = SharedPreferenceUtils.getString(context, "token");
        // The cart is filled before the activity is built, so its first fetches see three units
        // over two rows.
        TestBackend.post("order", token, "item_id", "1", "item_qty", "2");
        TestBackend.post("order", token, "item_id", "3", "item_qty", "1");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        // Waiting for the home restaurant list lets the activity's start-up replies be delivered
        // before a test switches screens.
        TestBackend.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv_restaurant)).getAdapter() != null);
    }

    private Fragment shown() {
        Screens.idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * Waits for an adapter with exactly that many rows, then lays the list out so getChildAt
     * returns row views; any other count ends in a timeout.
     */
    private RecyclerView list(int id, int rows) throws Exception {
        TestBackend.waitFor(() -> {
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
        });
        return Screens.laidOut(activity.findViewById(id));
    }

    /**
     * Reads cart_count from the server, apart from the badge preference the app keeps.
     */
    private int cartCount() throws Exception {
        return TestBackend.get(context, "user/cart/count").getAsJsonObject("data").get("cart_count").getAsInt();
    }

    /**
     * Idled first so a just-shown dialog fragment is attached and has its dialog. A missing tag
     * throws here.
     */
    private Dialog dialog(String tag) {
        Screens.idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Clicks a button of the latest alert dialog, idling before so the dialog is shown and after
     * so the click's handler has run.
     */
    private void answer(int button) {
        Screens.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Screens.idle();
    }

    private RecyclerView openCart() throws Exception {
        // Code 16 must open MyCartFragment listing the two rows from setUp.
        activity.actions(16, null);
        assertTrue(shown() instanceof MyCartFragment);
        return list(R.id.rv_items, 2);
    }

    /** True when a TextView below root shows exactly that text. */
    private boolean showsExactly(View root, String text) {
        // Only a view whose whole text equals the given text counts, so "OMR 9.65" would not pass
        // for "OMR 9.6".
        return Screens.texts(root, text).stream().anyMatch(view -> text.equals(view.getText().toString()));
    }

    /** From the cart's summary to the address picker, with the first address chosen, to the payment choice. */
    private Dialog openCheckOut() throws Exception {
        // One address is added on the server first, so the picker lists exactly one row.
        TestBackend.post("addressbook", token, "address_line_1", "Building 12", "address_line_2", "Way 3017",
                "po_box", "400", "post_code", "112", "city", "Muscat", "user_id", "0");
        openCart();
        Screens.click(activity, R.id.ll_cart_summary);
        PopupWindow summary = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView total = summary.getContentView().findViewById(R.id.tv_total);
        TestBackend.waitFor(() -> total.getText().length() > 0);
        // For the cart from setUp, the summary total must read 9.500, with three decimal places.
        assertEquals("9.500", total.getText().toString());
        summary.getContentView().findViewById(R.id.ll_proceed).performClick();
        assertTrue(shown() instanceof MyAddressFragment);
        // The first address is chosen through its check row before make payment opens the
        // check-out dialog.
        list(R.id.rv_address, 1).getChildAt(0).findViewById(R.id.ll_check).performClick();
        Screens.click(activity, R.id.ll_make_payment);
        return dialog(CheckOutFragment.TAG);
    }

    /**
     * Ticks the given payment checkbox, then presses btn_check_out.
     */
    private void pay(Dialog payment, int paymentBox) {
        ((CheckBox) payment.findViewById(paymentBox)).setChecked(true);
        payment.findViewById(R.id.btn_check_out).performClick();
    }

    private void checkOutWith(int paymentBox) throws Exception {
        pay(openCheckOut(), paymentBox);
    }

    @Test
    public void theCartChangesAQuantityRemovesAnItemAndMovesOneToTheWishList() throws Exception {
        RecyclerView items = openCart();
        // Row 0 must show its price as "OMR 5.0".
        assertEquals("OMR 5.0", ((TextView) items.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());

        // Adding on row 0 raises it from 2 to 3, so the server count goes from 3 to 4.
        items.getChildAt(0).findViewById(R.id.btnQtyAdd).performClick();
        TestBackend.waitFor(() -> cartCount() == 4);
        // The list is laid out again so row 0 shows the rebound quantity.
        assertEquals("3", ((TextView) Screens.laidOut(items).getChildAt(0).findViewById(R.id.txtItemQuantity)).getText().toString());

        items.getChildAt(1).findViewById(R.id.iv_close).performClick();
        // Cancelling the removal must keep both rows and leave the stored count at 4.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals(4, SharedPreferenceUtils.getInt(context, "cart_count"));
        items.getChildAt(1).findViewById(R.id.iv_close).performClick();
        // Confirming removes row 1, a single unit, so the server count drops to 3 and one row
        // remains.
        answer(DialogInterface.BUTTON_POSITIVE);
        TestBackend.waitFor(() -> cartCount() == 3 && items.getAdapter().getItemCount() == 1);

        // Moving the last item to the wish list must leave exactly one entry in the server's wish
        // list.
        Screens.laidOut(items).getChildAt(0).findViewById(R.id.iv_wish_list).performClick();
        TestBackend.waitFor(() -> TestBackend.get(context, "user/wishlist").getAsJsonArray("data").size() == 1);
    }

    @Test
    public void addressesFromTheDrawerAreAddedEditedAndDeleted() throws Exception {
        // Code 15 opens the address book, which starts empty for a new user.
        activity.actions(15, null);
        assertTrue(shown() instanceof MyAddressFragment);
        TestBackend.waitFor(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);

        Screens.click(activity, R.id.ll_add);
        Dialog form = dialog(AddressFragment.TAG);
        // Submitting the empty form must toast "Please enter the address".
        form.findViewById(R.id.btn_check_out).performClick();
        assertEquals("Please enter the address", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_building_no)).setText("Building 12");
        ((EditText) form.findViewById(R.id.et_way_no)).setText("Way 3017");
        ((EditText) form.findViewById(R.id.et_po_box)).setText("400");
        ((EditText) form.findViewById(R.id.et_postal)).setText("112");
        ((EditText) form.findViewById(R.id.et_city)).setText("Muscat");
        form.findViewById(R.id.btn_check_out).performClick();
        View row = list(R.id.rv_address, 1).getChildAt(0);
        // The row joins the fields with line breaks in the order building, way, PO box, city,
        // postal code.
        assertEquals("Building 12\nWay 3017\n400\nMuscat\n112", ((TextView) row.findViewById(R.id.tv_address)).getText().toString());

        // Edit opens the same AddressFragment, filled from the row.
        row.findViewById(R.id.ll_edit).performClick();
        Dialog edit = dialog(AddressFragment.TAG);
        assertEquals("Way 3017", ((EditText) edit.findViewById(R.id.et_way_no)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_city)).setText("Seeb");
        edit.findViewById(R.id.btn_check_out).performClick();
        TestBackend.waitFor(() -> ((TextView) Screens.laidOut(activity.findViewById(R.id.rv_address)).getChildAt(0)
                .findViewById(R.id.tv_address)).getText().toString().contains("Seeb"));

        // Delete asks first; after yes, the empty label must show again.
        Screens.laidOut(activity.findViewById(R.id.rv_address)).getChildAt(0).findViewById(R.id.ll_delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        TestBackend.waitFor(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void checkOutByCashPlacesTheOrderToTheChosenAddress() throws Exception {
        // Cash check out must land on MyOrdersFragment with both counts at zero and the order tied
        // to the chosen address.
        checkOutWith(R.id.cb_cod);
        TestBackend.waitFor(() -> shown() instanceof MyOrdersFragment);
        assertEquals(0, SharedPreferenceUtils.getInt(context, "cart_count"));
        assertEquals(0, cartCount());
        JsonObject order = TestBackend.get(context, "order/viewall").getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("Way 3017", order.getAsJsonObject("address").get("address_line_2").getAsString());
        // My orders must list the one new order.
        list(R.id.rv_items, 1);
    }

    @Test
    public void checkOutByCashStillReachesMyOrdersAfterTheScreenIsRecreated() throws Exception {
        openCheckOut();
        // recreate rebuilds the activity; the check-out dialog is found again by tag, and paying
        // from it must still reach My orders.
        activity = controller.recreate().get();
        pay(dialog(CheckOutFragment.TAG), R.id.cb_cod);
        TestBackend.waitFor(() -> shown() instanceof MyOrdersFragment);
        assertEquals(0, cartCount());
    }

    @Test
    public void theCartAndMyOrdersRoundAmountsToTheBaisa() throws Exception {
        // Three of item 2 make a third row, whose amount must read exactly OMR 9.6.
        TestBackend.post("order", token, "item_id", "2", "item_qty", "3");
        activity.actions(16, null);
        assertTrue(showsExactly(list(R.id.rv_items, 3), "OMR 9.6"));

        // The open cart's order_id is read from the server and checked out by cash directly, so My
        // orders holds one order without going through the screens.
        int cart = TestBackend.get(context, "order").getAsJsonObject("orders").get("order_id").getAsInt();
        TestBackend.put("order/" + cart + "/checkout/cash", token, "address_line_1", "Building 12", "city", "Muscat");
        activity.actions(11, null);
        // After opening the order's content, its first item row must show the same OMR 9.6.
        list(R.id.rv_items, 1).getChildAt(0).findViewById(R.id.ll_content).performClick();
        Screens.idle();
        assertTrue(showsExactly(Screens.laidOut(activity.findViewById(R.id.rv_items)).getChildAt(0), "OMR 9.6"));
    }

    @Test
    public void checkOutOnlinePaysOnThePaymentPage() throws Exception {
        checkOutWith(R.id.cb_paypal);
        // The payment screen is started for a result once the check-out reply arrives.
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        WebView page = (WebView) ((android.view.ViewGroup) payment.findViewById(android.R.id.content)).getChildAt(0);
        // PaymentActivity's WebView must load the URL passed in the url extra.
        assertEquals(pay.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());

        // the page's "Pay" button posts its form, and the reply sends the page to the return address
        HttpURLConnection form = (HttpURLConnection) new URL(pay.getStringExtra("url")).openConnection();
        // Redirects are not followed, so the reply's Location header can be given to the WebView
        // client as the page's form post would give it.
        form.setInstanceFollowRedirects(false);
        form.setRequestMethod("POST");
        form.setDoOutput(true);
        form.getOutputStream().write("result=paid".getBytes(StandardCharsets.UTF_8));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, form.getHeaderField("Location"));
        // After the WebView client sees the return address, the payment activity must be
        // finishing.
        assertTrue(payment.isFinishing());
        // Delivering its result must show My orders, with the server cart empty.
        shadowOf(activity).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertTrue(shown() instanceof MyOrdersFragment);
        assertEquals(0, cartCount());
        list(R.id.rv_items, 1);
    }

    @Test
    public void aCancelledPaymentSaysSoAndKeepsTheCart() throws Exception {
        checkOutWith(R.id.cb_paypal);
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        WebView page = (WebView) ((android.view.ViewGroup) payment.findViewById(android.R.id.content)).getChildAt(0);
        // A return address with status=cancel is passed straight to the WebView client.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, TestBackend.url() + "payment/return?status=cancel");
        shadowOf(activity).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        Screens.idle();
        assertEquals("Payment Cancelled", ShadowToast.getTextOfLatestToast());
        // A cancelled payment must toast "Payment Cancelled" and leave all three units in the
        // cart.
        assertEquals(3, cartCount());
    }

    @Test
    public void myOrdersReorderIntoTheCartAndDelete() throws Exception {
        checkOutWith(R.id.cb_cod);
        TestBackend.waitFor(() -> shown() instanceof MyOrdersFragment);
        View order = list(R.id.rv_items, 1).getChildAt(0);
        // The placed order's total must read "OMR 9.0".
        assertEquals("OMR 9.0", ((TextView) order.findViewById(R.id.tv_total)).getText().toString());

        // Reorder shows a confirmation; after OK the cart must hold the three units again and
        // MyCartFragment must be shown.
        order.findViewById(R.id.btn_re_order).performClick();
        ((AlertDialog) TestBackend.dialogShowing("Order reordered successfully")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(3, cartCount());
        assertTrue(shown() instanceof MyCartFragment);

        // Code 11 returns to My orders. Deleting the only order must show the empty label and
        // leave the server's order list empty.
        activity.actions(11, null);
        assertTrue(shown() instanceof MyOrdersFragment);
        list(R.id.rv_items, 1).getChildAt(0).findViewById(R.id.btn_delete).performClick();
        TestBackend.waitFor(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, TestBackend.get(context, "order/viewall").getAsJsonArray("orders").size());
    }
}
