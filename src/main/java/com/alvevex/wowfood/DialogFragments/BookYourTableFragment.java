/*
 * Runs a dialog form for booking a restaurant table: it collects date, time, party sizes, purpose,
 * dining area, facilities and contact details, validates them and posts them as a "book_table"
 * request. Launch arguments pick one of two modes: a fixed restaurant whose id, image and name are
 * passed in, or a restaurant spinner filled from a nearby-restaurant request. Both requests go
 * through CustomLoader and report back to one shared listener, which tells them apart by tag.
 * Spinner listeners and picker callbacks write the chosen values into fields, and the book button
 * reads those fields, validates them and builds the request model from them.
 */
package com.alvevex.wowfood.DialogFragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.google.gson.Gson;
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
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog fragment that is its own click handler for the date field, time field, book button and
 * back controls; any other registered view that is clicked closes the dialog.
 */
public class BookYourTableFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "BookYourTableFragment";
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * newInstance stores its two strings under ARG_PARAM1 and ARG_PARAM2, while onCreate reads its
     * settings from the "restaurant", "restaurant_id", "restaurant_image" and "restaurant_name"
     * keys.
     */
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Six spinners; five hold fixed lists whose first entry is a disabled hint, and spnrRestaurant
     * is filled from the restaurant list reply.
     */
    private Spinner spnrAdults, spnrChilds, spnrGuest, spnrPurpose, spnrDiningArea, spnrRestaurant;
    private Button btnBookTable;
    private ImageView ivBack, ivRestaurant;
    private RelativeLayout rlRestauarant;
    private TextView tvRestaurantName;
    private EditText etDate, etTime, etFacilities, etName, etContactNumber, etMail;

    /**
     * Today's date and the current time, refreshed just before each picker opens so that the
     * picker starts there.
     */
    private int mYear, mMonth, mHour, mMinute, mDay;
    /**
     * Time sent to the server in 24-hour form with unpadded hours and fixed seconds, for example
     * "15:05:00" or "9:30:00".
     */
    private String mAppoinmenttime;
    /**
     * Date sent to the server as year-month-day with no zero padding, set only by the date picker
     * callback.
     */
    private String mAppoinmentDate;
    private String monthString;
    /**
     * Text of the item chosen in each fixed spinner, written by that spinner's listener and
     * checked only for being non-empty.
     */
    private String noAdults, noChilds, noGuest, purpose, diningArea;
    private LinearLayout llBack, llSpinner;
    /**
     * Restaurant to book: taken from the arguments in fixed mode, or set from the spinner
     * selection in list mode.
     */
    private String restaurantId;
    private String restaurantName;
    private String restaurantIMage;
    /**
     * True means the user picks the restaurant from a spinner, and false means the restaurant
     * comes from the arguments; it is false when no arguments are given.
     */
    private boolean isRestauarant = false;
    /**
     * One progress dialog is shared by both requests; each listener callback dismisses it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Restaurants from the last list reply, cleared before each refill so the spinner never shows
     * stale entries.
     */
    private List<Restaurant> alRestaurant;

    public BookYourTableFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BookYourTableFragment.
     */
    public static BookYourTableFragment newInstance(String param1, String param2) {
        BookYourTableFragment fragment = new BookYourTableFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both objects are created here, before onCreateView, because the listener and the spinner
        // setup use them.
        alRestaurant = new ArrayList<>();
        mProgressDialog = new ProgressDialog(getContext());
        if (getArguments() != null) {
            isRestauarant = getArguments().getBoolean("restaurant");
            // Id, image and name are read only in fixed-restaurant mode; in list mode they stay
            // null until the spinner sets restaurantId.
            if (!isRestauarant) {
                restaurantId = getArguments().getString("restaurant_id");
                restaurantIMage = getArguments().getString("restaurant_image");
                restaurantName = getArguments().getString("restaurant_name");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_book_your_table, container, false);
        btnBookTable = view.findViewById(R.id.btn_book_table);
        ivBack = view.findViewById(R.id.iv_back);
        ivRestaurant = view.findViewById(R.id.iv_restaurant);
        tvRestaurantName = view.findViewById(R.id.tv_name);
        // Image and name are null in list mode, so the header is left at its layout defaults.
        if (restaurantIMage != null) {
            Glide.with(getContext()).load(restaurantIMage)
                    .apply(new RequestOptions().placeholder(R.drawable.no_preview).error(R.drawable.no_preview)).into(ivRestaurant);
        }
        if (restaurantName != null) {
            tvRestaurantName.setText(restaurantName);
        }
        spnrRestaurant = view.findViewById(R.id.spnr_restaurant);
        rlRestauarant = view.findViewById(R.id.rl_restaurant);
        llBack = view.findViewById(R.id.ll_back);
        llSpinner = view.findViewById(R.id.ll_spinner);
        etDate = view.findViewById(R.id.et_date);
        etTime = view.findViewById(R.id.et_time);
        spnrGuest = view.findViewById(R.id.spnr_guests);
        spnrAdults = view.findViewById(R.id.spnr_adults);
        spnrChilds = view.findViewById(R.id.spnr_childrens);
        spnrPurpose = view.findViewById(R.id.spnr_purpose);
        spnrDiningArea = view.findViewById(R.id.spnr_dining_area);
        etFacilities = view.findViewById(R.id.et_facility);
        etName = view.findViewById(R.id.et_name);
        etContactNumber = view.findViewById(R.id.et_contact_number);
        etMail = view.findViewById(R.id.et_email);
        btnBookTable.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        llBack.setOnClickListener(this);
        etDate.setOnClickListener(this);
        etTime.setOnClickListener(this);
        // The fixed spinners are set up before the restaurant list is requested, so they are
        // filled even when the network is down.
        setAdapterforAdults();
        setAdapterforChilds();
        setAdapterforGuests();
        setAdapterforPurpose();
        setAdapterforDiningArea();
        // In list mode the spinner row is shown and the request is sent at once; its reply fills
        // the spinner through setAdapterforSpinner.
        if (isRestauarant) {
            llSpinner.setVisibility(View.VISIBLE);
            getValuesForRestaurantList();
        } else {
            llSpinner.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View view) {

        if (view == etDate) {
            showDatePicker();
        } else if (view == etTime) {
            showTimePicker();
        } else if (view == btnBookTable) {
            // Validation shows a toast for the first missing or bad value and stops; only a fully
            // valid form is turned into a model and sent.
            if (inputValidation(restaurantId, mAppoinmentDate, mAppoinmenttime, noGuest, noAdults, noChilds, purpose, diningArea, etFacilities.getText().toString(), etName.getText().toString(), etContactNumber.getText().toString(), etMail.getText().toString())) {
                BookYourTableModel model = getData();
                if (model != null) {
                    bookYourTableApiCall(model);
                }
            }
        } else {
            // The back image, the back layout and any other registered view all close the dialog;
            // dismissAllowingStateLoss does not fail if state has already been saved.
            dismissAllowingStateLoss();
        }
    }

    /**
     * Sends the booking only when CommonFunctions reports a network; otherwise it shows a toast
     * and no request is made.
     */
    private void bookYourTableApiCall(BookYourTableModel model) {

        if (CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            // The dialog is made non-cancelable so the user cannot dismiss the spinner while the
            // request is still running.
            mProgressDialog.setCancelable(false);
            CustomLoader customLoader = new CustomLoader();
            // The "book_table" tag is how the shared listener sends this reply to the booking
            // branch.
            customLoader.loadTask(getActivity(), loadListener, "book_table", model);
        } else {
            Toast.makeText(getContext(), "No network connection.. Please try again..", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Single listener for both requests: the tag given to loadTask selects the branch in
     * onSuccess.
     */
    private CustomLoader.LoadListener loadListener = new CustomLoader.LoadListener() {

        Result responseModel;
        RestaurantListResult responseModel1;

        @Override
        public void onSuccess(Object response, String tag) {
            // A reply that comes once this screen is detached has nowhere to show.
            if (getContext() == null) return;
            switch (tag) {

                // The dialog closes only when the status is "ok", compared case-insensitively;
                // otherwise the server message is shown and the form stays open for another try.
                case "book_table":

                    responseModel = (Result) response;
                    mProgressDialog.dismiss();
                    if (responseModel.getStatus().equalsIgnoreCase("ok")) {
                        Toast.makeText(getContext(), responseModel.getMsg(), Toast.LENGTH_LONG).show();
                      dismissAllowingStateLoss();
                    } else {
                        Toast.makeText(getContext(), responseModel.getMsg(), Toast.LENGTH_LONG).show();
                    }

                    break;

                // The spinner is rebuilt even after a failed status or empty data, and then it
                // shows no entries.
                case "restaurantList":

                    responseModel1 = (RestaurantListResult) response;
                    mProgressDialog.dismiss();
                    alRestaurant.clear();
                    if (responseModel1.getStatus().equalsIgnoreCase("ok")) {
                        if (responseModel1.getData() != null && responseModel1.getData().size() > 0) {
                            alRestaurant.addAll(responseModel1.getData());
                        }
                    } else {
                        Toast.makeText(getContext(), responseModel1.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    setAdapterforSpinner();
                    break;
            }
        }

        @Override
        public void onError(VolleyError volleyError, String tag) {
            if (getContext() == null) return;

            // Collect the error messages from the response body, if any
            String errMsg = "";
            if (volleyError != null && volleyError.getMessage() != null) {
                try {
                    String errBody = new String(volleyError.getMessage());
                    JSONObject jsonObject = new JSONObject(errBody);

                    com.alvevex.wowfood.Model.ResponseModel.Error responseModel = new Gson().fromJson(jsonObject.toString(), com.alvevex.wowfood.Model.ResponseModel.Error.class);
                    if (responseModel != null) {
                        if (responseModel.getMsg() != null) {
                            if (responseModel.getMsg().getErrors() != null && responseModel.getMsg().getErrors().size() > 0) {
                                for (int i = 0; i < responseModel.getMsg().getErrors().size(); i++) {
                                    errMsg += responseModel.getMsg().getErrors().get(i);
                                }
                            }
                        }
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // An empty errMsg means the body could not be read or had no errors, so the generic
            // R.string.error text is used.
            if (errMsg.equalsIgnoreCase("")) {
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), errMsg, Toast.LENGTH_LONG).show();
            }
            mProgressDialog.dismiss();

        }

        @Override
        public void onResponseError(Exception exception) {
            // Covers failures that have no VolleyError; it gives one fixed message and does not
            // look at the exception.
            if (getContext() == null) return;
            mProgressDialog.dismiss();
            Toast.makeText(getContext(), "Something went wrong",
                    Toast.LENGTH_LONG).show();

        }
    };

    /**
     * Copies the fields and the current text of the edit fields into a new model; it does no
     * checks of its own, so call it only after inputValidation passes.
     */
    private BookYourTableModel getData() {
        BookYourTableModel model = new BookYourTableModel();
        model.setRestaurantId(restaurantId);
        model.setDate(mAppoinmentDate);
        model.setTime(mAppoinmenttime);
        model.setNoOfGuests(noGuest);
        model.setNoOfAdults(noAdults);
        model.setNoOfChildren(noChilds);
        model.setPurpose(purpose);
        model.setDiningArea(diningArea);
        model.setFacilitiesRequired(etFacilities.getText().toString());
        model.setUserName(etName.getText().toString());
        model.setUserContactNo(etContactNumber.getText().toString());
        model.setUserContactEmail(etMail.getText().toString());
        return model;
    }

    /**
     * Checks run in form order and stop at the first failure, so the user sees one message at a
     * time. Restaurant, date and time come first because they are set by pickers and spinners
     * rather than by typing.
     */
    private boolean inputValidation(String pRestaurantId, String pDate, String pTime, String pNoOfGuests, String pNoOfAdult, String pNoOfChild, String pPurpose, String pDiningArea, String pFacilityRequired, String pUserName, String pContactNo, String pEmail) {

        if (pRestaurantId == null || pRestaurantId.isEmpty()) {
            Toast.makeText(getContext(), "Select a restaurant", Toast.LENGTH_LONG).show();
            return false;
        } else if (pDate == null || pDate.isEmpty()) {
            Toast.makeText(getContext(), "Select a date", Toast.LENGTH_LONG).show();
            return false;
        } else if (pTime == null || pTime.isEmpty()) {
            Toast.makeText(getContext(), "Select a time", Toast.LENGTH_LONG).show();
            return false;
        } else if (pNoOfGuests == null || pNoOfGuests.isEmpty()) {
            Toast.makeText(getContext(), "Please Select the no:of guest", Toast.LENGTH_LONG).show();
            return false;
        } else if (pNoOfAdult == null || pNoOfAdult.isEmpty()) {
            Toast.makeText(getContext(), "Please Select the no:of adults", Toast.LENGTH_LONG).show();
            return false;
        } else if (pNoOfChild == null || pNoOfChild.isEmpty()) {
            Toast.makeText(getContext(), "Please Select the no:of child", Toast.LENGTH_LONG).show();
            return false;
        } else if (pPurpose == null || pPurpose.isEmpty()) {
            Toast.makeText(getContext(), "Please Select a purpose", Toast.LENGTH_LONG).show();
            return false;
        } else if (pDiningArea == null || pDiningArea.isEmpty()) {
            Toast.makeText(getContext(), "Please select a dining area", Toast.LENGTH_LONG).show();
            return false;
        } else if (pFacilityRequired == null || pFacilityRequired.isEmpty()) {
            Toast.makeText(getContext(), "Please enter the facilities you required", Toast.LENGTH_LONG).show();
            return false;
        } else if (pUserName == null || pUserName.isEmpty()) {
            Toast.makeText(getContext(), "Please enter the name", Toast.LENGTH_LONG).show();
            return false;
        } else if (pContactNo == null || pContactNo.isEmpty()) {
            Toast.makeText(getContext(), "Please enter a mobile number", Toast.LENGTH_LONG).show();
            return false;
        } else if (!(CommonFunctions.isValidMobile(pContactNo))) {
            Toast.makeText(getContext(), "Invalid Mobile number", Toast.LENGTH_LONG).show();
            return false;
        } else if (pEmail == null || pEmail.isEmpty()) {
            Toast.makeText(getContext(), "Please enter an emailAddress", Toast.LENGTH_LONG).show();
            return false;
        } else if (!(isValidEmail(pEmail))) {
            Toast.makeText(getContext(), "Invalid Email", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * True only when the text is non-empty, matches Android's EMAIL_ADDRESS pattern and
     * CommonFunctions.containsInvalidMailAddress returns true for it.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches() && CommonFunctions.containsInvalidMailAddress(target);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling by tapping outside or pressing back also removes the fragment, allowing state
        // loss.
        BookYourTableFragment.this.dismissAllowingStateLoss();

    }

    /**
     * Adds the fragment with commitAllowingStateLoss rather than commit, so showing it after the
     * host has saved its state does not throw IllegalStateException.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        final FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Builds the location parameters and starts the restaurant list request; getUserData always
     * returns a model here.
     */
    private void getValuesForRestaurantList() {
        HomeParamModel model = getUserData();
        if (model != null) {
            fetchRestaurantApiCall(model);

        }
    }

    private HomeParamModel getUserData() {
        HomeParamModel model = getPostParameters();
        return model;
    }

    /**
     * Latitude and longitude come from shared preferences under the keys "lattitude" and
     * "longitude", and the radius is the fixed string "3000".
     */
    private HomeParamModel getPostParameters() {
        HomeParamModel model = new HomeParamModel();
        model.setLat(SharedPreferenceUtils.getString(getContext(), "lattitude"));
        model.setLon(SharedPreferenceUtils.getString(getContext(), "longitude"));
        model.setRadius("3000");
        return model;
    }

    private void fetchRestaurantApiCall(HomeParamModel model) {
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            CustomLoader customLoader = new CustomLoader();
            // The "restaurantList" tag sends the reply to the branch that refills alRestaurant and
            // the spinner.
            customLoader.loadTask(getActivity(), loadListener, "restaurantList", model);
        } else {
            Toast.makeText(getContext(), "No network connection.. Please try again..", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds the restaurant spinner from alRestaurant. Entries with no sub-records are skipped,
     * and a shown entry's name is its first sub-record's name.
     */
    private void setAdapterforSpinner() {
        //set adapter for restaurant spinner
        List<String> nameList = new ArrayList<>();
        // restaurants in the same order as the names shown in the spinner
        final List<Restaurant> shownRestaurants = new ArrayList<>();
        if (alRestaurant != null) {
            for (int i = 0; i < alRestaurant.size(); i++) {
                if (alRestaurant.get(i).getRestaurantSub() != null && alRestaurant.get(i).getRestaurantSub().size() > 0) {
                    nameList.add(alRestaurant.get(i).getRestaurantSub().get(0).getName());
                    shownRestaurants.add(alRestaurant.get(i));
                }
            }
        }
        ArrayAdapter<String> numberOfTableAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, nameList);
        numberOfTableAdapter.setDropDownViewResource(R.layout.spinner_item);

        spnrRestaurant.setAdapter(numberOfTableAdapter);
        // This list has no hint entry, so the first restaurant is selected, and its id becomes
        // restaurantId through the listener.
        spnrRestaurant.setSelection(0);
        spnrRestaurant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                restaurantId = String.valueOf(shownRestaurants.get(position).getId());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });

    }

    /**
     * The list holds a hint at position 0 followed by "0" to "9", so spinner position p stands for
     * the number p - 1.
     */
    private void setAdapterforGuests() {
        //set adapter for no of guests spinner
        List<String> items = new ArrayList<>();
        items.add("No of guests");
        for (int i = 0; i < 10; i++) {
            items.add(String.valueOf(i));
        }
        // isEnabled returning false for position 0 makes the hint row unselectable in the dropdown
        // while it is still shown as the starting value.
        ArrayAdapter<String> numberOfTableAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, items) {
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
        numberOfTableAdapter.setDropDownViewResource(R.layout.spinner_item);

        spnrGuest.setAdapter(numberOfTableAdapter);
        // The false argument starts the spinner on the hint without animation.
        spnrGuest.setSelection(0, false);
        spnrGuest.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the item text, such as "3"; the other spinner setups below follow the
                // same pattern.
                noGuest = items.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });

    }

    /**
     * Same layout as the guests list: a hint at position 0 followed by "0" to "9".
     */
    private void setAdapterforAdults() {
        //set adapter for no of adults spinner
        List<String> items = new ArrayList<>();
        items.add("No of adults");
        for (int i = 0; i < 10; i++) {
            items.add(String.valueOf(i));
        }
        ArrayAdapter<String> numberOfTableAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, items) {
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
        numberOfTableAdapter.setDropDownViewResource(R.layout.spinner_item);

        spnrAdults.setAdapter(numberOfTableAdapter);
        spnrAdults.setSelection(0, false);
        spnrAdults.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                noAdults = items.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });

    }

    /**
     * Same layout as the guests list: a hint at position 0 followed by "0" to "9".
     */
    private void setAdapterforChilds() {
        //set adapter for no of children spinner
        List<String> items = new ArrayList<>();
        items.add("No of childs");
        for (int i = 0; i < 10; i++) {
            items.add(String.valueOf(i));
        }
        ArrayAdapter<String> numberOfTableAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, items) {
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
        numberOfTableAdapter.setDropDownViewResource(R.layout.spinner_item);

        spnrChilds.setAdapter(numberOfTableAdapter);
        spnrChilds.setSelection(0, false);
        spnrChilds.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                noChilds = items.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });

    }

    /**
     * A hint followed by one selectable purpose; the item text is sent as the purpose.
     */
    private void setAdapterforPurpose() {
        //set adapter for purpose spinner
        List<String> items = new ArrayList<>();
        items.add("Select a purpose");
        items.add("Birthday party");
        ArrayAdapter<String> numberOfTableAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, items) {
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
        numberOfTableAdapter.setDropDownViewResource(R.layout.spinner_item);

        spnrPurpose.setAdapter(numberOfTableAdapter);
        spnrPurpose.setSelection(0, false);
        spnrPurpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                purpose = items.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });

    }

    /**
     * A hint followed by one selectable area; the item text is sent as the dining area.
     */
    private void setAdapterforDiningArea() {
        //set adapter for dining area spinner
        List<String> items = new ArrayList<>();
        items.add("Select dining area");
        items.add("abcde");
        ArrayAdapter<String> numberOfTableAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, items) {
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
        numberOfTableAdapter.setDropDownViewResource(R.layout.spinner_item);

        spnrDiningArea.setAdapter(numberOfTableAdapter);
        spnrDiningArea.setSelection(0, false);
        spnrDiningArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                diningArea = items.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });

    }

    /**
     * Opens a date picker on today's date, and the chosen date replaces both the stored date and
     * the field text.
     */
    private void showDatePicker() {
        getCurrentDate();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                DateFormatSymbols dfs = new DateFormatSymbols();

                String[] months = dfs.getMonths();
                // monthOfYear is zero-based, so it can index the array from getMonths directly,
                // while the stored date adds one.
                monthString = months[monthOfYear];

                // Index 2 with day 7 gives the year followed by "-3-7", with no zero padding.
                mAppoinmentDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                etDate.setText(mAppoinmentDate);

            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
        // The minimum is set to one second before now, so days before today cannot be picked while
        // today stays selectable.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

    }

    /**
     * Opens a time picker in 12-hour mode on the current time. The field shows a zero-padded
     * 12-hour time with AM or PM, and the stored value keeps the 24-hour hour.
     */
    private void showTimePicker() {
        getCurrentTime();
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour,
                                          int minute) {

                        String HH = "";
                        String mm = "";
                        // Hour 0 shows as "12", hours 1 to 12 keep their value, and 13 to 23 drop
                        // 12. For example, 15 shows as "03", and 12 stays "12" and is marked PM.
                        if (hour == 0) {
                            // midnight shows as 12 AM
                            HH = "12";
                        } else if (hour <= 12) {
                            if (hour < 10)
                                HH = "0" + hour;
                            else
                                HH = "" + hour;
                        } else {
                            if ((hour - 12) < 10)
                                HH = "0" + (hour - 12);
                            else
                                HH = "" + (hour - 12);
                        }

                        if (minute < 10)
                            mm = "0" + minute;
                        else
                            mm = "" + minute;


                        // Hours below 12 are AM. At hour 15 and minute 5 the field shows "03:05
                        // PM" and the stored time is "15:05:00".
                        String am_pm = (hour < 12) ? "AM" : "PM";
                        mAppoinmenttime = hour + ":" + mm + ":" + "00";
                        String strHrsToShow = HH + ":" + mm + " " + am_pm;
                        etTime.setText(strHrsToShow);
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();

    }

    /**
     * Reads the current hour in 24-hour form and the minute, which become the time picker's
     * starting values.
     */
    private void getCurrentTime() {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
    }


    /**
     * Reads today's year, zero-based month and day, which become the date picker's starting
     * values.
     */
    private void getCurrentDate() {
        final Calendar c = Calendar.getInstance();

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        String monthName = c.getDisplayName(Calendar.MONTH, Calendar.LONG,
                Locale.getDefault());
        mDay = c.get(Calendar.DAY_OF_MONTH);
    }

}
