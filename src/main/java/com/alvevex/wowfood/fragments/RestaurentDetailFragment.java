/*
 * Shows one restaurant's detail screen. It reads the restaurant id, image, name and story from its
 * arguments, shows the image and name at once when present, then requests the restaurant's detail
 * from the server and fills four horizontal lists (categories, recommended items, offers,
 * branches) from the reply. Creating the view starts the request through CustomLoader with the tag
 * "restaurantDetail", and the shared loadListener matches the reply by that tag, hides the
 * progress dialog and switches each list against its empty-state text. Taps on the action panels
 * either open a dialog fragment that carries the restaurant's values, or ask the host to navigate
 * through the FragmentInerfaces callback stored in onAttach.
 */
package com.alvevex.wowfood.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.alvevex.wowfood.Adapters.OffersAdapter;
import com.alvevex.wowfood.Adapters.OrderItemsAdapter;
import com.alvevex.wowfood.Adapters.RestaurentAdapter;
import com.alvevex.wowfood.DialogFragments.BookYourTableFragment;
import com.alvevex.wowfood.DialogFragments.CaterYourEventFragment;
import com.alvevex.wowfood.DialogFragments.OurStoryFragment;
import com.alvevex.wowfood.DialogFragments.RequestQuoteFragment;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ParamModel.RestaurantDetail;
import com.alvevex.wowfood.Model.ResponseModel.Branch;
import com.alvevex.wowfood.Model.ResponseModel.Category;
import com.alvevex.wowfood.Model.ResponseModel.Item;
import com.alvevex.wowfood.Model.ResponseModel.Offer;
import com.alvevex.wowfood.Model.ResponseModel.RestaurantDetailResult;
import com.alvevex.wowfood.Model.ResponseModel.RestaurantImages;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.CommonFunctions;
import com.alvevex.wowfood.Utils.Constants;
import com.alvevex.wowfood.webService.CustomLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view except the back arrow registers this fragment as its listener, so onClick
 * tells taps apart by comparing the tapped view with the stored view fields.
 */
public class RestaurentDetailFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RecyclerView rvItems, rvRecomendItems, rvOffer, rvBranches;
    private RestaurentAdapter restaurentAdapter;
    private OffersAdapter offersAdapter;
    private OrderItemsAdapter orderItemsAdapter;
    private LinearLayoutManager mLinearLayoutManager,  mLinearLayoutManagerItems, mLinearLayoutManagerOffers, mLinearLayoutManagerBranches;
    private LinearLayout llOrderOnline, llBookTable, llCaterEvent, llFindBranch, llOurStory, llRequestQuote;
    private FragmentInerfaces fragmentInerfaces;
    private Button btnBookTable, btnCaterEvent;
    private ImageView ivBack;
    private ImageView ivRestaurant;
    private TextView tvRestaurantName;
    private String restaurantId;
    private String restaurantIMage;
    private String restaurantName;
    private String restaurantStory;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the name of the first sub-entry of each category from the last successful reply. It is
     * cast to Serializable when handed to the order-online screen, which works because it is
     * created as an ArrayList in onCreateView.
     */
    List<String> categories;
    private TextView tvEmpty, tvEmptyBranches, tvEmptyOffers, tvEmptyItems, tvSeeAllCategories, tvSeeAllItems, tvSeeAllBranches;
    private ScrollView svMain;

    public static final String TAG = "RestaurentDetailFragment";
    /**
     * Gallery images from the last reply, later handed to the story dialog. Because it is created
     * in onCreate, it is empty rather than null if that dialog opens before any reply arrives.
     */
    List<RestaurantImages> alImages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alImages = new ArrayList<>();
        // Without arguments every field stays null, including the id, because the default below is
        // only applied inside this branch.
        if (getArguments() != null) {
            // onClick writes these same keys into the bundles it builds, so the dialogs opened
            // from here get the values under the names read here.
            restaurantId = getArguments().getString("restaurant_id");
            restaurantIMage =  getArguments().getString("restaurant_image");
            restaurantName = getArguments().getString("restaurant_name");
            restaurantStory = getArguments().getString("our_story");
            // Fall back to a default restaurant when no id was passed
            if(restaurantId == null){
                restaurantId = "12";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_restaurent_detail, container, false);
        rvItems = view.findViewById(R.id.rv_items);
        rvRecomendItems = view.findViewById(R.id.rv_order_items);
        rvOffer = view.findViewById(R.id.rv_offers);
        rvBranches = view.findViewById(R.id.rv_branches);

        llOrderOnline = view.findViewById(R.id.ll_online_order);
        llBookTable = view.findViewById(R.id.ll_book_table);
        llCaterEvent = view.findViewById(R.id.ll_cater_event);
        llFindBranch = view.findViewById(R.id.ll_find_branch);
        llOurStory = view.findViewById(R.id.ll_our_story);
        llRequestQuote = view.findViewById(R.id.ll_request_quote);

        btnBookTable = view.findViewById(R.id.btn_book_table);
        btnCaterEvent = view.findViewById(R.id.btn_cater);

        tvSeeAllCategories = view.findViewById(R.id.tv_see_all_categories);
        tvSeeAllItems = view.findViewById(R.id.tv_see_all_items);
        tvSeeAllBranches = view.findViewById(R.id.tv_see_all_branches);
        tvEmpty = view.findViewById(R.id.tv_empty);
        tvEmptyItems = view.findViewById(R.id.tv_empty_items);
        tvEmptyOffers = view.findViewById(R.id.tv_empty_offers);
        tvEmptyBranches = view.findViewById(R.id.tv_empty_branches);

        btnBookTable.setOnClickListener(this);
        btnCaterEvent.setOnClickListener(this);
        llOrderOnline.setOnClickListener(this);
        llBookTable.setOnClickListener(this);
        llCaterEvent.setOnClickListener(this);
        llRequestQuote.setOnClickListener(this);
        llOurStory.setOnClickListener(this);
        tvSeeAllItems.setOnClickListener(this);
        tvSeeAllCategories.setOnClickListener(this);
        tvSeeAllBranches.setOnClickListener(this);
        llFindBranch.setOnClickListener(this);

        // Tells each list that adapter changes do not alter its own size, so it can skip a full
        // relayout when items change.
        rvOffer.setHasFixedSize(true);
        rvItems.setHasFixedSize(true);
        rvBranches.setHasFixedSize(true);
        rvRecomendItems.setHasFixedSize(true);
        svMain = view.findViewById(R.id.sv_main);
        ivRestaurant = view.findViewById(R.id.iv_restaurant);
        tvRestaurantName = view.findViewById(R.id.tv_name);
        // Glide fetches the image URL in the background and sets it on the header image; with no
        // URL, the layout's own image stays.
        if(restaurantIMage != null){
            Glide.with(getContext()).load(restaurantIMage).into(ivRestaurant);
        }
        if(restaurantName != null){
            tvRestaurantName.setText(restaurantName);
        }
        ivBack = view.findViewById(R.id.iv_back);
        // The back arrow has its own listener and asks the host to go back, passing no bundle.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentInerfaces.actions(Constants.ACTION_BACK, null);
            }
        });
        // The dialog and the names list must exist before the fetch below, because the fetch shows
        // the dialog and the reply clears and fills the list.
        mProgressDialog = new ProgressDialog(getContext());
        categories = new ArrayList<>();
        getValuesForRestaurantDetail();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // All navigation from this screen goes through the host activity's FragmentInerfaces. If
        // the host does not implement it, the field stays null.
        if (context instanceof FragmentInerfaces) {
            fragmentInerfaces = (FragmentInerfaces) context;
        }
    }

    @Override
    public void onClick(View view) {
        // The three order entry points send the same bundle. Position 0 opens the first category;
        // the category adapter's own taps send their tapped position instead.
        if(view == llOrderOnline || view == tvSeeAllCategories || view == tvSeeAllItems){
            Bundle bundle = new Bundle();
            bundle.putString("restaurant_id", restaurantId);
            bundle.putSerializable("categories", (Serializable) categories);
            bundle.putInt("position", 0);
            fragmentInerfaces.actions(Constants.ACTION_ORDER_ONLINE, bundle);
        }else if(view == llBookTable || view == btnBookTable){
            android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
            BookYourTableFragment knowYourBirthdayFragment = new BookYourTableFragment();
            knowYourBirthdayFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyAlertDialogStyle);
            knowYourBirthdayFragment.setCancelable(true);
            Bundle bundle = new Bundle();
            bundle.putString("restaurant_id", restaurantId);
            bundle.putBoolean("restaurant", false);
            bundle.putString("restaurant_image", restaurantIMage);
            bundle.putString("restaurant_name", restaurantName);
            knowYourBirthdayFragment.setArguments(bundle);
            // Showing the dialog through the fragment manager under the class's TAG lets the
            // manager keep and restore it.
            knowYourBirthdayFragment.show(fragmentManager, BookYourTableFragment.TAG);
        }else if(view == llCaterEvent || view == btnCaterEvent){
            android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
            CaterYourEventFragment knowYourBirthdayFragment = new CaterYourEventFragment();
            knowYourBirthdayFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyAlertDialogStyle);
            knowYourBirthdayFragment.setCancelable(true);
            Bundle bundle = new Bundle();
            bundle.putString("restaurant_id", restaurantId);
            bundle.putBoolean("restaurant", false);
            bundle.putString("restaurant_image", restaurantIMage);
            bundle.putString("restaurant_name", restaurantName);
            knowYourBirthdayFragment.setArguments(bundle);
            knowYourBirthdayFragment.show(fragmentManager, CaterYourEventFragment.TAG);
        }else if(view == llFindBranch){
            // Scrolls the whole page to its bottom instead of opening another screen.
            svMain.fullScroll(View.FOCUS_DOWN);
        }else if(view == llOurStory){
            android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
            OurStoryFragment requestQuoteFragment = new OurStoryFragment();
            requestQuoteFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyAlertDialogStyle);
            requestQuoteFragment.setCancelable(true);
            Bundle bundle1 = new Bundle();
            bundle1.putString("restaurant_image", restaurantIMage);
            bundle1.putString("restaurant_name", restaurantName);
            bundle1.putString("our_story", restaurantStory);
            if(alImages != null){
                bundle1.putSerializable("restaurant_images", (Serializable) alImages);
            }
            requestQuoteFragment.setArguments(bundle1);
            requestQuoteFragment.show(fragmentManager, OurStoryFragment.TAG);
        }else if(view == llRequestQuote){
            android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
            RequestQuoteFragment requestQuoteFragment = new RequestQuoteFragment();
            requestQuoteFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyAlertDialogStyle);
            requestQuoteFragment.setCancelable(true);
            Bundle bundle1 = new Bundle();
            bundle1.putString("restaurant_id", restaurantId);
            bundle1.putString("restaurant_image", restaurantIMage);
            bundle1.putString("restaurant_name", restaurantName);
            requestQuoteFragment.setArguments(bundle1);
            requestQuoteFragment.show(fragmentManager, RequestQuoteFragment.TAG);
        }
    }

    /**
     * Builds the request parameters carrying only the restaurant id and sends them.
     * getPostParameters always returns a new object, so the request is always attempted.
     */
    private void getValuesForRestaurantDetail() {
        RestaurantDetail restaurantDetail = getUserData();
        if(restaurantDetail != null) {
            fetchRestaurantDetailApiCall(restaurantDetail);
        }
    }

    private RestaurantDetail getUserData(){
        return getPostParameters();
    }

    private RestaurantDetail getPostParameters() {
        RestaurantDetail restaurantDetail = new RestaurantDetail();
        restaurantDetail.setRestaurantId(restaurantId);
        return restaurantDetail;
    }

    /**
     * One listener serves every request made with it. It tells replies apart by the tag passed to
     * loadTask, and only "restaurantDetail" is handled here.
     */
    private CustomLoader.LoadListener loadListener = new CustomLoader.LoadListener(){
        @Override
        public void onSuccess(Object response, String tag) {
            // A reply that comes once this screen is detached has nowhere to show.
            if (getContext() == null) return;
            // The reply is cast before the tag is checked, so any tag sent to this listener must
            // carry a RestaurantDetailResult.
            RestaurantDetailResult responseModel = ((RestaurantDetailResult) response);
            switch (tag) {
                case "restaurantDetail":
                    // The dialog is dismissed inside this case, so a reply with any other tag
                    // would leave it showing.
                    mProgressDialog.dismiss();
                    // Status is compared ignoring case, so "OK" and "ok" both count as success.
                    // Any other status shows the server's message and changes no list.
                    if (responseModel.getStatus().equalsIgnoreCase("ok")) {
                        if (responseModel.getData() != null) {
                            if(responseModel.getData().getCategories() != null) {
                                categories.clear();
                                for(int i =0; i < responseModel.getData().getCategories().size(); i++) {
                                    // Null categories and categories without a sub-entry are
                                    // skipped. The names list can therefore be shorter than the
                                    // category list; for example, 3 categories with the middle one
                                    // lacking a sub-list give 2 names.
                                    if (responseModel.getData().getCategories().get(i) != null && responseModel.getData().getCategories().get(i).getCategorySub() != null && responseModel.getData().getCategories().get(i).getCategorySub().size() > 0) {
                                        categories.add(responseModel.getData().getCategories().get(i).getCategorySub().get(0).getName());
                                    }
                                }
                                // When the reply has no categories at all, the list is hidden and
                                // the empty text shown. The names list was already cleared above,
                                // so it becomes empty too.
                                if (responseModel.getData().getCategories() != null && responseModel.getData().getCategories().size() > 0) {
                                    setAdapterForCategories(responseModel.getData().getCategories());
                                    rvItems.setVisibility(View.VISIBLE);
                                    tvEmpty.setVisibility(View.GONE);
                                } else {
                                    rvItems.setVisibility(View.GONE);
                                    tvEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                            // Items, offers and branches each follow the same rule: a null or
                            // empty list hides its RecyclerView and shows its empty-state text.
                            if (responseModel.getData().getItems() != null && responseModel.getData().getItems().size() > 0) {
                                rvRecomendItems.setVisibility(View.VISIBLE);
                                tvEmptyItems.setVisibility(View.GONE);
                                setAdapterForItems(responseModel.getData().getItems());
                            } else {
                                rvRecomendItems.setVisibility(View.GONE);
                                tvEmptyItems.setVisibility(View.VISIBLE);
                            }
                            if (responseModel.getData().getOffers() != null && responseModel.getData().getOffers().size() > 0) {
                                setAdapterForOffers(responseModel.getData().getOffers());
                                rvOffer.setVisibility(View.VISIBLE);
                                tvEmptyOffers.setVisibility(View.GONE);
                            } else {
                                rvOffer.setVisibility(View.GONE);
                                tvEmptyOffers.setVisibility(View.VISIBLE);
                            }
                            if (responseModel.getData().getBranches() != null && responseModel.getData().getBranches().size() > 0) {
                                setAdapterForBranches(responseModel.getData().getBranches());
                                rvBranches.setVisibility(View.VISIBLE);
                                tvEmptyBranches.setVisibility(View.GONE);
                            } else {
                                rvBranches.setVisibility(View.GONE);
                                tvEmptyBranches.setVisibility(View.VISIBLE);
                            }
                            // The gallery is replaced only when the reply carries images;
                            // otherwise the images from any earlier reply stay.
                            if(responseModel.getData().getRestaurants() != null && responseModel.getData().getRestaurants().getRestaurantImages() != null){
                                alImages.clear();
                                alImages.addAll(responseModel.getData().getRestaurants().getRestaurantImages());
                            }
                        }
                    } else {
                        Toast.makeText(getContext(), responseModel.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }

        @Override
        public void onError(VolleyError error, String tag) {
            if (getContext() == null) return;
            // Turns the error's message into text for the user. The message is parsed as JSON into
            // the app's Error model, and every entry of its errors list is joined without
            // separators.
            String errorMsg = "";
            if (error != null && error.getMessage() != null) {
                try {
                    String responseBody = new String(error.getMessage());
                    JSONObject jsonObject = new JSONObject(responseBody);
                    com.alvevex.wowfood.Model.ResponseModel.Error errorRes = new Gson().fromJson(jsonObject.toString(), com.alvevex.wowfood.Model.ResponseModel.Error.class);
                    if(errorRes != null && errorRes.getMsg() != null && errorRes.getMsg().getErrors() != null && errorRes.getMsg().getErrors().size() >0){
                        for(int i =0; i<errorRes.getMsg().getErrors().size(); i++){
                            // For example, errors ["Invalid id", "Closed"] give "Invalid
                            // idClosed".
                            errorMsg = errorMsg+ errorRes.getMsg().getErrors().get(i);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // An empty result, from a parse failure, a missing message or an empty errors list,
            // falls back to the generic error string.
            if(errorMsg.equalsIgnoreCase("")){
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
            }
            // The dialog is dismissed on every error path, after the toast is shown.
            mProgressDialog.dismiss();
        }

        @Override
        public void onResponseError(Exception e) {
            if (getContext() == null) return;
            mProgressDialog.dismiss();
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    };

    private void fetchRestaurantDetailApiCall(RestaurantDetail restaurantDetail) {
        // Without a connection no request is made and no dialog appears; only the generic error
        // toast is shown.
        if(CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            // Being non-cancelable, the dialog cannot be closed with the back key while waiting;
            // only the listener's callbacks dismiss it.
            mProgressDialog.setCancelable(false);
            CustomLoader loadTask = new CustomLoader();
            loadTask.loadTask(getActivity(), loadListener, "restaurantDetail", restaurantDetail);
        }else{
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
    }

    private void setAdapterForCategories(List<Category> categoryList) {
        // A new layout manager is made for each list, because a LinearLayoutManager can be
        // attached to only one RecyclerView at a time.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvItems.setLayoutManager(mLinearLayoutManager);
        // The same adapter class serves categories and branches. Here the branches argument is
        // null; in setAdapterForBranches the categories argument is null.
        orderItemsAdapter = new OrderItemsAdapter(getContext(), categoryList, null, new FragmentInerfaces() {
            @Override
            public void actions(int action, Bundle bundle) {
                Bundle bundle1 = new Bundle();
                bundle1.putString("restaurant_id", restaurantId);
                bundle1.putSerializable("categories", (Serializable) categories);
                // The adapter's action value is passed on as the start position of the order
                // screen, together with the names list built from the reply.
                bundle1.putInt("position", action);
                fragmentInerfaces.actions(Constants.ACTION_ORDER_ONLINE, bundle1);
            }
        });
        rvItems.setAdapter(orderItemsAdapter);
    }

    private void setAdapterForItems(List<Item> itemList) {
        mLinearLayoutManagerItems = new LinearLayoutManager(getActivity());
        mLinearLayoutManagerItems.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRecomendItems.setLayoutManager(mLinearLayoutManagerItems);
        restaurentAdapter = new RestaurentAdapter(getContext(), itemList, new FragmentInerfaces() {
            @Override
            public void actions(int action, Bundle bundle) {
                // Taps on recommended items are passed to the host unchanged, with the adapter's
                // action and bundle.
                fragmentInerfaces.actions(action, bundle);
            }
        });
        rvRecomendItems.setAdapter(restaurentAdapter);
    }


    private void setAdapterForOffers(List<Offer> offerList) {
        mLinearLayoutManagerOffers = new LinearLayoutManager(getActivity());
        mLinearLayoutManagerOffers.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvOffer.setLayoutManager(mLinearLayoutManagerOffers);
        offersAdapter = new OffersAdapter(getContext(), offerList, new FragmentInerfaces() {
            @Override
            public void actions(int action, Bundle bundle) {
                // Taps on offers are likewise passed to the host unchanged.
                fragmentInerfaces.actions(action, bundle);
            }
        });
        rvOffer.setAdapter(offersAdapter);
    }

    private void setAdapterForBranches(List<Branch> branches) {
        mLinearLayoutManagerBranches = new LinearLayoutManager(getActivity());
        mLinearLayoutManagerBranches.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvBranches.setLayoutManager(mLinearLayoutManagerBranches);
        // This overwrites the field set for categories, so after a full load it refers to the
        // branch adapter. The category list keeps its own adapter through setAdapter.
        orderItemsAdapter = new OrderItemsAdapter(getContext(), null, branches, new FragmentInerfaces() {
            @Override
            public void actions(int action, Bundle bundle) {
                if(branches != null && branches.size() > 0){
                    Bundle bundle1 = new Bundle();
                    // The action value is used as an index into the branch list, and the chosen
                    // branch's id is sent as a string under "branchId"; for example, action 1 with
                    // branches of ids 4 and 9 sends "9".
                    bundle1.putString("branchId", String.valueOf(branches.get(action).getId()));
                    fragmentInerfaces.actions(Constants.ACTION_BRANCH_DETAIL, bundle1);
                }

            }
        });
        rvBranches.setAdapter(orderItemsAdapter);
    }
}
