/*
 * Collects a catering request (date, time, guest count, event type, a place picked through Places
 * autocomplete, and contact details) and posts it through CustomLoader under the "cater_event"
 * tag. When the "restaurant" argument is true, it first fetches nearby restaurants under the
 * "restaurantList" tag and fills a spinner whose selection sets restaurantId. Otherwise the
 * restaurant id, image and name come from the arguments. Picker callbacks, spinner listeners and
 * onActivityResult write into shared fields, which inputValidation checks and getData copies into
 * the request model. A single loadListener handles both network replies by switching on the tag.
 */
package com.alvevex.wowfood.DialogFragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.gson.Gson;
import com.alvevex.wowfood.Adapters.OrderItemsAdapter;
import com.alvevex.wowfood.Model.ParamModel.BookYourTableModel;
import com.alvevex.wowfood.Model.ParamModel.HomeParamModel;
import com.alvevex.wowfood.Model.ResponseModel.Restaurant;
import com.alvevex.wowfood.Model.ResponseModel.RestaurantListResult;
import com.alvevex.wowfood.Model.ResponseModel.Result;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.CommonFunctions;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;
import com.alvevex.wowfood.webService.CustomLoader;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A dialog fragment that is also the click listener for every tappable view on the form, so
 * onClick tells the views apart by identity.
 */
public class CaterYourEventFragment extends DialogFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final String TAG = "CaterYourEventFragment";


    private String mParam1;
    private String mParam2;
    private ProgressDialog mProgressDialog;
    private RecyclerView rvItems;
    private LinearLayoutManager mLinearLayoutManager;
    private OrderItemsAdapter orderItemsAdapter;
    private ImageView ivBack;
    private Button btnRequest;
    private EditText etDate , etSummary, etName, etContactNumber, etMail, etPostalCode, etTime;
    /**
     * Set to the current date or time just before a picker opens, so each picker starts at now
     * rather than at the last choice.
     */
    private int mYear, mMonth, mDay,mHour,mMinute;
    private Spinner spnrRestaurant, spnrGuest, spnrEventType;
    private String monthString;
    private LinearLayout llBack, llSpinner, llPlace;
    /**
     * Null until the user picks a value, which makes inputValidation stop with a toast. The date
     * is stored as year-month-day without zero padding, and the time in 24-hour form ending in
     * ":00".
     */
    private String mAppoinmentDate, mAppoinmenttime;
    /**
     * Read from the "restaurant" argument. True means the user chooses a restaurant from the
     * fetched list; false means the restaurant is fixed by the arguments and the spinner is
     * hidden.
     */
    private boolean isRestauarant = false;
    /**
     * Cleared and refilled on each "restaurantList" reply. setAdapterforSpinner builds the spinner
     * labels from it.
     */
    private List<Restaurant> alRestaurant;
    private RelativeLayout rlRestauarant;
    private TextView tvPlaceName;
    /**
     * Passed to startActivityForResult so onActivityResult can pick out the autocomplete result
     * from other results.
     */
    int AUTOCOMPLETE_REQUEST_CODE = 1;
    /**
     * Set together from the chosen place in onActivityResult. A null lattitude is how
     * inputValidation detects that no location was picked.
     */
    String lattitude;
    String longitude;
    /**
     * Holds the label text of the selected guest-spinner entry, for example "4", not its position.
     */
    private String noGuest;
    private String restaurantIMage;
    private String restaurantName;
    private String restaurantId;
    /**
     * Holds the label text of the selected event-type entry, for example "Birthday".
     */
    private String type;
    /**
     * The Place fields requested from autocomplete. LAT_LNG must be included for onActivityResult
     * to get coordinates.
     */
    List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
    private ImageView ivRestaurant;
    private TextView tvRestaurantName;


    public CaterYourEventFragment() {
        // Required empty public constructor
    }

    public static CaterYourEventFragment newInstance(String param1, String param2) {
        CaterYourEventFragment fragment = new CaterYourEventFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates alRestaurant before any reply can arrive. Without arguments, isRestauarant stays
     * false and restaurantId stays null, so submitting then fails with "Select a restaurant".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alRestaurant = new ArrayList<>();
        if (getArguments() != null) {
            isRestauarant = getArguments().getBoolean("restaurant");
            if(!isRestauarant){
                restaurantId = getArguments().getString("restaurant_id");
                restaurantIMage = getArguments().getString("restaurant_image");
                restaurantName = getArguments().getString("restaurant_name");

            }
        }
    }

    /**
     * Binds the views, shows the fixed restaurant header when one was passed in, wires the clicks,
     * and fills the guest and event-type spinners. In restaurant mode it also reveals the
     * restaurant spinner and starts the fetch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cater_your_event, container, false);
        // One progress dialog is shared by both requests. The listener callbacks dismiss it once a
        // reply or an error arrives.
        mProgressDialog = new ProgressDialog(getContext());

        btnRequest = view.findViewById(R.id.btn_request);
        rvItems = view.findViewById(R.id.rv_event_menus);
        ivBack = view.findViewById(R.id.iv_back);
        ivRestaurant = view.findViewById(R.id.iv_restaurant);
        tvRestaurantName = view.findViewById(R.id.tv_name);
        // Glide shows the no_preview drawable while the image loads and also when loading fails.
        if(restaurantIMage != null){
            Glide.with(getContext()).load(restaurantIMage).
                    apply(new RequestOptions().placeholder(R.drawable.no_preview)
                            .error(R.drawable.no_preview)).
                    into(ivRestaurant);

        }
        if(restaurantName != null){
            tvRestaurantName.setText(restaurantName);

        }
        spnrRestaurant = view.findViewById(R.id.spnr_restaurant);
        rlRestauarant = view.findViewById(R.id.rl_restaurant);
        llBack = view.findViewById(R.id.ll_back);
        llSpinner = view.findViewById(R.id.ll_spinner);
        etDate = view.findViewById(R.id.et_date);
        etTime =  view.findViewById(R.id.et_time);
        spnrGuest = view.findViewById(R.id.spnr_guests);
        spnrEventType = view.findViewById(R.id.spnr_event_type);
        tvPlaceName = view.findViewById(R.id.tv_location_name);
        llPlace = view.findViewById(R.id.ll_place);
        etSummary = view.findViewById(R.id.e_event_summary);
        etName = view.findViewById(R.id.et_name);
        etContactNumber = view.findViewById(R.id.et_contact_number);
        etMail = view.findViewById(R.id.et_email);
        etPostalCode = view.findViewById(R.id.et_postal);
        llPlace.setOnClickListener(this);
        etDate.setOnClickListener(this);
        etTime.setOnClickListener(this);
        llBack.setOnClickListener(this);
        btnRequest.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        setAdapterforGuests();
        setAdapterforEventType();
        // The restaurant spinner stays empty until the "restaurantList" reply arrives and
        // setAdapterforSpinner runs.
        if(isRestauarant){
            llSpinner.setVisibility(View.VISIBLE);
            getValuesForRestaurantList();
        }else{
            // In fixed mode there is no restaurant choice to make; restaurantId already came from
            // the arguments in onCreate.
            llSpinner.setVisibility(View.GONE);

        }
        return view;
    }


    @Override
    public void onClick(View v) {

        // Views are compared by reference. llBack and ivBack match none of the branches and fall
        // through to the final else, which closes the dialog.
        if(v == etDate){

            showDatePicker();
        }else if(v == etTime){
            showTimePicker();
        }
        else if(v == llPlace){
            // Opens the full-screen Places search. The chosen place comes back in onActivityResult
            // under AUTOCOMPLETE_REQUEST_CODE.
            Intent intent = new Autocomplete.IntentBuilder(
                    AutocompleteActivityMode.FULLSCREEN, fields).build(getContext());
            startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
        }else if(v == btnRequest){
            // Edit text values are never null here, only possibly empty, because
            // getText().toString() returns a string.
            String summary = etSummary.getText().toString();
            String userName = etName.getText().toString();
            String contactNo = etContactNumber.getText().toString();
            String userMail = etMail.getText().toString();
            String postalCode = etPostalCode.getText().toString();
            if(inputValidation(summary, userName, contactNo,
                    userMail, postalCode)){
                BookYourTableModel bookYourTableModel = getData();

                if(bookYourTableModel != null){
                    caterYoureventApiCall(bookYourTableModel);
                }
            }
        }else{
            // Reached for the back views, and closes without a commit that would fail after the
            // state is saved.
            dismissAllowingStateLoss();
        }

    }
    /**
     * Builds the location query from stored preferences and, if one is produced, requests the
     * restaurant list.
     */
    private void getValuesForRestaurantList(){
        HomeParamModel homeParamModel = getUserData();
        if(homeParamModel != null){
            fetchRestaurantApiCall(homeParamModel);
        }
    }

    private HomeParamModel getUserData() {
        HomeParamModel homeParamModel = getPostParameters();
        return homeParamModel;
    }

    /**
     * Latitude and longitude are read from shared preferences under the keys "lattitude" and
     * "longitude". The radius is sent as the fixed string "3000".
     */
    private HomeParamModel getPostParameters() {
        HomeParamModel homeParamModel = new HomeParamModel();
        homeParamModel.setLat(SharedPreferenceUtils.getString(getContext(), "lattitude"));
        homeParamModel.setLon(SharedPreferenceUtils.getString(getContext(), "longitude"));
        homeParamModel.setRadius("3000");
        return homeParamModel;
    }

    /**
     * When online, shows a modal, non-cancellable progress dialog and runs the loader. The
     * "restaurantList" tag selects the matching branch in loadListener.onSuccess. When offline, it
     * only shows a toast, so the spinner never gets filled.
     */
    private void fetchRestaurantApiCall(HomeParamModel homeParamModel) {
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            new CustomLoader().loadTask(getActivity(), loadListener, "restaurantList", homeParamModel);
        } else {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Same pattern as the restaurant fetch, but the "cater_event" tag routes the reply to the
     * branch that closes the dialog on success.
     */
    private void caterYoureventApiCall(BookYourTableModel bookYourTableModel) {
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            new CustomLoader().loadTask(getActivity(), loadListener, "cater_event", bookYourTableModel);
        } else {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Date and time come from the picker callbacks, guests and type from the spinners, and
     * coordinates from the chosen place. The text fields are read again here rather than taken
     * from onClick.
     */
    private BookYourTableModel getData() {

        BookYourTableModel bookYourTableModel = new BookYourTableModel();
        bookYourTableModel.setRestaurantId(restaurantId);
        bookYourTableModel.setDate(mAppoinmentDate);
        bookYourTableModel.setTime(mAppoinmenttime);
        bookYourTableModel.setNoOfGuests(noGuest);
        bookYourTableModel.setEventType(type);
        bookYourTableModel.setSummary(etSummary.getText().toString());
        bookYourTableModel.setUserName(etName.getText().toString());
        bookYourTableModel.setUserContactNo(etContactNumber.getText().toString());
        bookYourTableModel.setUserContactEmail(etMail.getText().toString());
        bookYourTableModel.setPostalCode(etPostalCode.getText().toString());
        bookYourTableModel.setLatitude(lattitude);
        bookYourTableModel.setLongitude(longitude);
        return bookYourTableModel;
    }
    /**
     * The checks form an else-if chain, so only the first failing check shows a toast and the rest
     * are skipped. Contact number and email are each checked for emptiness first and format
     * second. Only lattitude is checked for the location, because onActivityResult sets both
     * coordinates together.
     */
    private boolean inputValidation(String summary, String userName, String contactNo, String userMail, String postalCode) {
        boolean isValidated = true;
        if (restaurantId == null || restaurantId.isEmpty()) {
            Toast.makeText(getContext(), "Select a restaurant", Toast.LENGTH_LONG).show();
            isValidated = false;
        }else if(mAppoinmentDate == null || mAppoinmentDate.isEmpty()){
            Toast.makeText(getContext(), "Select a date", Toast.LENGTH_LONG).show();
            isValidated = false;
        }else if(mAppoinmenttime == null || mAppoinmenttime.isEmpty()){
            Toast.makeText(getContext(), "Select a time", Toast.LENGTH_LONG).show();
            isValidated = false;
        }else if(noGuest == null || noGuest.isEmpty()){
            Toast.makeText(getContext(), "Please Select the no:of guest", Toast.LENGTH_LONG).show();
            isValidated = false;
        }else if(lattitude == null || lattitude.isEmpty()){
            Toast.makeText(getContext(), "Please Select a location", Toast.LENGTH_LONG).show();
            isValidated = false;
        }else if(type == null || type.isEmpty()){
            Toast.makeText(getContext(), "Please select an event type", Toast.LENGTH_LONG).show();
            isValidated = false;
        }else if(summary == null || summary.isEmpty()){
            Toast.makeText(getContext(), "Please enter the catering needs", Toast.LENGTH_LONG).show();
            isValidated = false;
        }else if(userName == null || userName.isEmpty()){
            Toast.makeText(getContext(), "Please enter the name", Toast.LENGTH_LONG).show();
            isValidated = false;
        }else if(contactNo == null || contactNo.isEmpty()){
            Toast.makeText(getContext(), "Please enter a mobile number", Toast.LENGTH_LONG).show();
            isValidated = false;
        }else if(!CommonFunctions.isValidMobile(contactNo)){
            Toast.makeText(getContext(), "Invalid Mobile number", Toast.LENGTH_LONG).show();
            isValidated = false;
        }
        else if(userMail == null || userMail.isEmpty()){
            Toast.makeText(getContext(), "Please enter an emailAddress", Toast.LENGTH_LONG).show();
            isValidated = false;
        }else if(!isValidEmail(userMail)){
            Toast.makeText(getContext(), "Invalid Email", Toast.LENGTH_LONG).show();
            isValidated = false;
        } else if(postalCode == null || postalCode.isEmpty()){
            Toast.makeText(getContext(), "Please enter the postal code", Toast.LENGTH_LONG).show();
            isValidated = false;
        }
        return isValidated;
    }

    /**
     * All three conditions must hold: non-empty, a match for Android's EMAIL_ADDRESS pattern, and
     * a true result from CommonFunctions.containsInvalidMailAddress.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches() && CommonFunctions.containsInvalidMailAddress(target);
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * The picker opens at today's date. monthOfYear is 0-based, so the stored month is
     * incremented: monthOfYear 2 with dayOfMonth 5 gives a date ending in "-3-5", without zero
     * padding.
     */
    private void showDatePicker() {

        getCurrentDate();
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        DateFormatSymbols dfs = new DateFormatSymbols();
                        String[] months = dfs.getMonths();
                        monthString = months[monthOfYear];
                        mAppoinmentDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        etDate.setText(mAppoinmentDate);

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
        // Days before today cannot be chosen. The minimum is set to one second before the current
        // time, after the dialog is shown.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

    }

    /**
     * Opens a 12-hour picker (the false argument). The label shown uses 12-hour form, while the
     * stored time uses 24-hour form. For example, hourOfDay 14 with minute 5 shows "02:05 PM" and
     * stores "14:05:00".
     */
    private void showTimePicker() {
        getCurrentTime();
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                String hour;
                // Hours 0 to 12 are kept as they are, and 13 to 23 have 12 subtracted. Midnight
                // therefore shows as "00:.. AM", and hourOfDay 12 shows as "12:.. PM" because the
                // AM check is hourOfDay < 12.
                if (hourOfDay <= 12) {
                    hour = hourOfDay < 10? "0" + hourOfDay : hourOfDay + "" ;
                } else {
                    hour = hourOfDay - 12 < 10? "0" + (hourOfDay - 12) : (hourOfDay - 12) + "" ;
                }

                String minutes = minute < 10? "0" + minute : minute + "" ;
                String modes = hourOfDay < 12? "AM" : "PM";
                // The stored hour is not zero-padded: 9:30 in the morning is stored as "9:30:00"
                // but shown as "09:30 AM".
                mAppoinmenttime = hourOfDay + ":" + minutes + ":00";

                String name = hour + ":" + minutes + " " + modes;
                etTime.setText(name);

            }
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }


    /**
     * Takes the current hour in 0 to 23 form and the current minute as the start values for the
     * time dialog.
     */
    private void getCurrentTime() {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
    }
    /**
     * mMonth is 0-based, as Calendar and DatePickerDialog both expect.
     */
    private void getCurrentDate() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
        mDay = c.get(Calendar.DAY_OF_MONTH);



    }
    /**
     * Lists only restaurants whose getRestaurantSub() is non-empty, labelling each with the name
     * of its first sub-entry. For example, with three restaurants where the second has an empty
     * sub-list, the spinner shows two labels, and position 1 maps to the third restaurant.
     */
    private void setAdapterforSpinner() {
        List<String> nameList = new ArrayList<>();
        // restaurants in the same order as the labels, so a spinner position indexes both
        final List<Restaurant> shownRestaurants = new ArrayList<>();
        if(alRestaurant != null){
            for(int i = 0; i<alRestaurant.size();i++){
                if(alRestaurant.get(i).getRestaurantSub() != null &&
                        alRestaurant.get(i).getRestaurantSub().size() > 0){
                    nameList.add(alRestaurant.get(i).getRestaurantSub().get(0).getName());
                    shownRestaurants.add(alRestaurant.get(i));
                }
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(),
                R.layout.spinner_item,
                nameList);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spnrRestaurant.setAdapter(adapter);
        // When no restaurant has a label, the spinner has nothing to select, restaurantId stays
        // unset, and submitting is refused.
        spnrRestaurant.setSelection(0);
        spnrRestaurant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position is used as an index into the restaurants shown. The
                // selected restaurant's id becomes restaurantId, which inputValidation requires.
                restaurantId = String.valueOf(shownRestaurants.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Builds 11 entries: a hint at position 0, then "0" to "9". Position n (for n of 1 or more)
     * holds the value n-1, so position 5 stores "4" in noGuest.
     */
    private void setAdapterforGuests() {

        List<String> numbers = new ArrayList<>();
        numbers.add("No of guests");
        for(int i = 0;i<10;i++){
            numbers.add(String.valueOf(i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(),
                R.layout.spinner_item,
                numbers) {
            @Override
            public boolean isEnabled(int position) {
                // Returning false keeps the hint entry from being chosen in the dropdown while it
                // is still shown as the initial label.
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

        };
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spnrGuest.setAdapter(adapter);
        // Passing false shows the hint without animating the selection.
        spnrGuest.setSelection(0, false);
        spnrGuest.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                noGuest = numbers.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Same hint-first pattern as the guest spinner, with the two event types "Birthday" and
     * "Marriage".
     */
    private void setAdapterforEventType() {

        List<String> numbers = new ArrayList<>();
        numbers.add("Select an event type");
        numbers.add("Birthday");
        numbers.add("Marriage");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(),
                R.layout.spinner_item,
                numbers) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

        };
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spnrEventType.setAdapter(adapter);
        spnrEventType.setSelection(0, false);
        spnrEventType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                type = numbers.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * One listener serves both requests. The tag given to loadTask comes back here and decides how
     * the response object is cast.
     */
    private CustomLoader.LoadListener loadListener = new CustomLoader.LoadListener() {

        public void onSuccess(Object response, String tag) {
            // A reply that comes once this screen is detached has nowhere to show.
            if (getContext() == null) return;
            Result responseModel = null;
            RestaurantListResult responseModel1 = null;

            // A tag other than the two handled here matches no case, so nothing happens and the
            // progress dialog is not dismissed.
            switch (tag) {
                case "cater_event":
                    responseModel = (Result)response;
                    mProgressDialog.dismiss();
                    // The status is compared with "ok" ignoring case. Success closes the form
                    // after showing the server message. Any other status leaves the form open with
                    // the message, so the user can correct it and resend.
                    if (responseModel.getStatus().equalsIgnoreCase("ok")) {

                        Toast.makeText(getContext(), responseModel.getMsg(), Toast.LENGTH_LONG).show();

                        CaterYourEventFragment.this.dismissAllowingStateLoss();

                    } else {
                        Toast.makeText(getContext(), responseModel.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    break;
                case "restaurantList":
                    responseModel1 = (RestaurantListResult)response;
                    mProgressDialog.dismiss();
                    // Cleared before refilling so repeated fetches do not stack duplicates. A
                    // non-ok reply therefore leaves an empty list.
                    alRestaurant.clear();
                    if(responseModel1.getStatus().equalsIgnoreCase("ok")){
                        if(responseModel1.getData() != null && responseModel1.getData().size() > 0){
                            alRestaurant.addAll(responseModel1.getData());

                        }
                    }else{
                        Toast.makeText(getContext(), responseModel1.getMsg(), Toast.LENGTH_LONG).show();

                    }
                    // The spinner is rebuilt after either outcome, so a failed fetch replaces any
                    // earlier entries with an empty list.
                    setAdapterforSpinner();
                    break;
            }

        }

        // Tries to read the error message as JSON in the Error model and joins every entry of
        // getMsg().getErrors() with no separator, so the entries "x" and "y" become "xy". If
        // parsing fails or no entries are found, the message stays empty and the generic error
        // string is shown instead.
        public void onError(VolleyError e, String tag) {
            if (getContext() == null) return;
            String errorMessage = "";
            if(e != null && e.getMessage() != null) {
                try {
                    String responseBody = new String(e.getMessage());
                    JSONObject data = new JSONObject(responseBody);
                    com.alvevex.wowfood.Model.ResponseModel.Error error = new Gson().fromJson(data.toString(), com.alvevex.wowfood.Model.ResponseModel.Error.class);
                    if (error != null && error.getMsg() != null) {
                        if(error.getMsg().getErrors() != null && error.getMsg().getErrors().size() > 0) {
                            for (int i = 0; i < error.getMsg().getErrors().size(); i++) {
                                errorMessage = errorMessage + error.getMsg().getErrors().get(i);
                            }
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
            if(errorMessage.equalsIgnoreCase("")) {
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
            mProgressDialog.dismiss();
        }

        // Used when the reply cannot be handled as a normal response. It shows a generic toast and
        // leaves the form as it is.
        public void onResponseError(Exception error) {
            if (getContext() == null) return;
            mProgressDialog.dismiss();
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Adds the fragment with commitAllowingStateLoss. A plain commit after the host's state is
     * saved throws IllegalStateException; this way the dialog can still be opened then, at the
     * cost of losing it if the state is restored.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only the autocomplete request is handled here; other codes go to the superclass. On success
     * the place name is always shown, but the coordinates are stored only when LatLng is present.
     * Without them, validation still asks for a location. A cancelled search leaves the earlier
     * choice unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                if (place != null) {
                    tvPlaceName.setText(place.getName());
                    if(place.getLatLng() != null){
                        lattitude = String.valueOf(place.getLatLng().latitude);
                        longitude = String.valueOf(place.getLatLng().longitude);
                    }
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Autocomplete.getStatusFromIntent(data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
