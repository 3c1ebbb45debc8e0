/*
 * Robolectric tests of the booking and catering forms opened from HomeActivity. setUp logs in
 * through TestBackend and waits until the restaurant list has an adapter. Each test opens a dialog
 * fragment by its button and tag, fills it through the helpers, and waits for the toast the form
 * shows when sending. The helpers share the form dialog through a field, so open must run before
 * type, choose or clickIn.
 */
package com.alvevex.wowfood.DialogFragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Screens;
import com.alvevex.wowfood.TestBackend;
import com.alvevex.wowfood.activities.HomeActivity;
import com.google.android.libraries.places.widget.AutocompleteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.alvevex.wowfood.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    private HomeActivity activity;
    /**
     * The dialog of the form most recently opened by open.
     */
    private Dialog form;

    @Before
    public void setUp() throws Exception {
        TestBackend.logIn(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // An adapter on the list marks the end of the home screen's first load.
        TestBackend.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv_restaurant)).getAdapter() != null);
    }

    private void open(int button, String tag) {
        click(activity, button);
        form = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private void choose(int spinner, int position) {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
        // Selection listeners run through the main looper, so the looper is idled after each
        // choice.
        Screens.idle();
    }

    private void clickIn(int id) {
        form.findViewById(id).performClick();
        Screens.idle();
    }

    /** Picks 15 January 2027 at 19:30 in the two picker dialogs. */
    private void pickDateAndTime() {
        clickIn(R.id.et_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0, so 0 is January. The form shows this date as "2027-1-15", with no
        // zero padding.
        date.updateDate(2027, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        clickIn(R.id.et_time);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 19:30 shows in the time field as "07:30 PM".
        time.updateTime(19, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    private void sendAndExpect(int button, String message) throws Exception {
        clickIn(button);
        // Waits until the latest toast has exactly the expected text, so the reply may arrive some
        // time after the click.
        TestBackend.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bookATableAtANearbyRestaurant() throws Exception {
        open(R.id.btn_book_table, BookYourTableFragment.TAG);
        // Waits until the restaurant spinner holds two entries, then picks the one at position 1.
        TestBackend.waitFor(() -> ((Spinner) form.findViewById(R.id.spnr_restaurant)).getCount() == 2);
        choose(R.id.spnr_restaurant, 1);
        pickDateAndTime();
        assertEquals("2027-1-15", ((TextView) form.findViewById(R.id.et_date)).getText().toString());
        assertEquals("07:30 PM", ((TextView) form.findViewById(R.id.et_time)).getText().toString());
        // These choose spinner positions, not values, so each index must exist in that spinner's
        // list.
        choose(R.id.spnr_guests, 5);
        choose(R.id.spnr_adults, 3);
        choose(R.id.spnr_childrens, 2);
        choose(R.id.spnr_purpose, 1);
        choose(R.id.spnr_dining_area, 1);
        type(R.id.et_facility, "High chair");
        type(R.id.et_name, "Sara");
        type(R.id.et_contact_number, "98765432");
        type(R.id.et_email, "sara@example.com");
        sendAndExpect(R.id.btn_book_table, "Your table is booked");
    }

    @Test
    public void theTableFormWantsADate() throws Exception {
        open(R.id.btn_book_table, BookYourTableFragment.TAG);
        TestBackend.waitFor(() -> ((Spinner) form.findViewById(R.id.spnr_restaurant)).getCount() == 2);
        clickIn(R.id.btn_book_table);
        // Sending with nothing picked stops at the date check first.
        assertEquals("Select a date", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void caterAnEventAtTheRestaurantShownWithAPlaceFromTheAutocomplete() throws Exception {
        // Tapping the first restaurant row needs a laid-out list. The branches list gets an
        // adapter once the restaurant's details have arrived.
        Screens.laidOut(activity.findViewById(R.id.rv_restaurant)).getChildAt(0).performClick();
        Screens.idle();
        TestBackend.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv_branches)).getAdapter() != null);
        open(R.id.ll_cater_event, CaterYourEventFragment.TAG);
        pickDateAndTime();
        choose(R.id.spnr_guests, 9);
        choose(R.id.spnr_event_type, 2);
        clickIn(R.id.btn_request);
        // The form refuses the request until a place has been chosen.
        assertEquals("Please Select a location", ShadowToast.getTextOfLatestToast());

        clickIn(R.id.ll_place);
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The autocomplete intent the form started is run here as its own activity. The first
        // child of its content holds the name, latitude and longitude fields, with a confirm view
        // at index 3.
        AutocompleteActivity autocomplete = Robolectric.buildActivity(AutocompleteActivity.class, request).setup().get();
        LinearLayout place = (LinearLayout) ((ViewGroup) autocomplete.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) place.getChildAt(0)).setText("Royal Opera House");
        ((EditText) place.getChildAt(1)).setText("23.6142");
        ((EditText) place.getChildAt(2)).setText("58.4707");
        place.getChildAt(3).performClick();
        // Hands the autocomplete result back to the home activity, after which the dialog must
        // show the place name.
        shadowOf(activity).receiveResult(request, shadowOf(autocomplete).getResultCode(), shadowOf(autocomplete).getResultIntent());
        Screens.idle();
        assertTrue(Screens.dialogShows(form, "Royal Opera House"));

        type(R.id.e_event_summary, "Dinner for 120 guests");
        type(R.id.et_name, "Sara");
        type(R.id.et_contact_number, "98765432");
        type(R.id.et_email, "sara@example.com");
        type(R.id.et_postal, "112");
        sendAndExpect(R.id.btn_request, "Your event request is sent");
    }
}
