/*
 * Shows one dish in a fragment: its image, name, price, nutrition values, rating, wishlist state
 * and reviews, all built from an Item passed in the arguments. onCreate reads the arguments, and
 * onCreateView binds the views, fills them through poulateDetails and requests the reviews. Every
 * tap goes through onClick. Every request goes through CustomLoader with a string tag and returns
 * to the single loadListener, which switches on that tag. The fields quanity and tempQuantity are
 * shared by the click handlers and the listener, and their difference keeps the stored
 * "cart_count" preference in step with the server cart.
 */
package com.alvevex.wowfood.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.alvevex.wowfood.Adapters.ReviewAdapter;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ParamModel.CartModel;
import com.alvevex.wowfood.Model.ParamModel.ReviewParamModel;
import com.alvevex.wowfood.Model.ResponseModel.Item;
import com.alvevex.wowfood.Model.ResponseModel.ItemCount;
import com.alvevex.wowfood.Model.ResponseModel.Result;
import com.alvevex.wowfood.Model.ResponseModel.Reviews;
import com.alvevex.wowfood.Model.ResponseModel.ReviewsResult;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.CommonFunctions;
import com.alvevex.wowfood.Utils.Constants;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;
import com.alvevex.wowfood.activities.ImageViewActivity;
import com.alvevex.wowfood.webService.CustomLoader;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for one dish's details that acts as the click listener for most of its own buttons,
 * telling them apart by comparing view identity in onClick.
 */
public class FoodDetailNewScreen extends Fragment implements View.OnClickListener {
    /**
     * Argument key under which the Item is passed as a Serializable; the category name uses the
     * separate key "category_name".
     */
    private static final String ARG_PARAM1 = "item_object";
    private static final String ARG_PARAM2 = "param2";
    public static final String TAG = "FoodDetailNewScreen";

    private String mParam1;
    private String mParam2;
    private ImageView ivBack, ivWishList, ivItems, ivGallery;
    private TextView tvCategoryName, tvItem, tvItemDescription, tvItemPrice, tvCalories, tvFat,
            tvCholstrol, tvSodium, tvCarbo, tvProtein, tvItemName, txtItemQuantity, tvNutrionalDetails,
            tvReset, tvRating, tvOneRate, tvTwoRate, tvThreeRate, tvFourRate, tvFiveRate, tvEmpty;
    private Button btnAddtoCart, btnQtyAdd, btnQtySubtract, btnOrder, btnAddToReview;
    private LinearLayout llAddtoCart;
    /**
     * Stays null when no arguments were given, and most actions then check for it and do nothing.
     */
    private Item item;
    /**
     * Set in onAttach only when the host implements FragmentInerfaces; the back arrow reports to
     * it.
     */
    private FragmentInerfaces fragmentInerfaces;
    /**
     * One dialog shared by every request, shown non-cancelable while a request runs and dismissed
     * by the listener; it is created in onCreateView, so no request may start before that.
     */
    private ProgressDialog mProgressDialog;
    private RecyclerView rvReviews;
    /**
     * Quantity shown in the stepper and sent as item_qty; it starts at 1 and is never shown below
     * 1 for long, because reaching 0 opens the remove dialog.
     */
    int quanity = 1;
    /**
     * Quantity that the last confirmed cart request left on the server, 0 when the dish is not in
     * the cart; the listener moves "cart_count" by quanity minus this value.
     */
    int tempQuantity = 0;
    /**
     * Order line id from the last successful add_cart reply; the remove dialog sends it as the
     * item id of the delete request.
     */
    private String categoryName, orderId;
    /**
     * Only written when a delete succeeds, holding the lowered cart count before it is stored.
     */
    int count;
    private ReviewAdapter reviewAdapter;
    private LinearLayoutManager mLinearLayoutManager1;
    private EditText etReviews;
    private RatingBar ratingFood;
    /**
     * Stars picked with the five rate labels, 0 meaning none picked; inputValidation refuses 0 and
     * tvReset puts it back to 0.
     */
    private int rating = 0;

    public FoodDetailNewScreen() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both item and categoryName stay null, and onCreateView then shows
        // neither details nor reviews.
        if (getArguments() != null) {
            item = (Item) getArguments().getSerializable(ARG_PARAM1);
            categoryName = getArguments().getString("category_name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_food_detail_new_screen, container, false);
        ivBack = view.findViewById(R.id.iv_back);
        ivWishList = view.findViewById(R.id.iv_wish_list);
        ivGallery = view.findViewById(R.id.iv_gallery);
        // The back arrow hands Constants.ACTION_BACK with no payload to the host through
        // fragmentInerfaces.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentInerfaces.actions(Constants.ACTION_BACK,null);
            }
        });

        // Built here, once a context exists, before any request helper can use it.
        mProgressDialog = new ProgressDialog(getContext());

        rvReviews = view.findViewById(R.id.rv_reviews);
        tvEmpty = view.findViewById(R.id.tv_empty);

        ivItems = view.findViewById(R.id.iv_item);
        tvItemName = view.findViewById(R.id.tv_item_name);
        tvRating = view.findViewById(R.id.tv_rating);
        tvCategoryName = view.findViewById(R.id.tv_navigation);
        tvItem = view.findViewById(R.id.tv_item);
        tvItemDescription = view.findViewById(R.id.tv_description);
        tvItemPrice = view.findViewById(R.id.tv_price);
        tvCalories = view.findViewById(R.id.tv_calories);
        tvFat = view.findViewById(R.id.tv_fat);
        tvCholstrol = view.findViewById(R.id.tv_chlstrl);
        tvSodium = view.findViewById(R.id.tv_sodium);
        tvCarbo = view.findViewById(R.id.tv_carbo);
        tvProtein = view.findViewById(R.id.tv_protein);
        btnAddtoCart = view.findViewById(R.id.btn_add_cart);
        llAddtoCart = view.findViewById(R.id.ll_add_cart);
        txtItemQuantity = view.findViewById(R.id.txtItemQuantity);
        tvNutrionalDetails = view.findViewById(R.id.tv_nutritional_details);
        btnQtyAdd = view.findViewById(R.id.btnQtyAdd);
        btnQtySubtract = view.findViewById(R.id.btnQtySubtract);
        btnOrder = view.findViewById(R.id.btn_order_now);
        btnAddToReview = view.findViewById(R.id.btn_add_review);
        etReviews = view.findViewById(R.id.et_review);
        ratingFood = view.findViewById(R.id.ratingBar);
        tvOneRate = view.findViewById(R.id.one_rate);
        tvTwoRate = view.findViewById(R.id.two_rate);
        tvThreeRate = view.findViewById(R.id.three_rate);
        tvFourRate = view.findViewById(R.id.four_rate);
        tvFiveRate = view.findViewById(R.id.five_rate);
        tvReset = view.findViewById(R.id.tv_reset);

        // These views all share this fragment as listener; onClick tells them apart by identity.
        btnAddtoCart.setOnClickListener(this);
        btnQtyAdd.setOnClickListener(this);
        btnQtySubtract.setOnClickListener(this);
        btnAddToReview.setOnClickListener(this);
        btnOrder.setOnClickListener(this);
        tvOneRate.setOnClickListener(this);
        tvTwoRate.setOnClickListener(this);
        tvThreeRate.setOnClickListener(this);
        tvFourRate.setOnClickListener(this);
        tvFiveRate.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        ivGallery.setOnClickListener(this);

        if (categoryName != null)
            tvCategoryName.setText(categoryName);

        // fetchReviewsAPICall reads item.getId(), so both calls are made only when an item was
        // passed.
        if (item != null){
            poulateDetails();
            fetchReviewsAPICall();
        }

        ivWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the add only when the wishlist state is known and item_exists is 0; a dish
                // already on the list, or one with no wishlist data, ignores the tap, and this
                // screen has no remove path.
                if (item != null && item.getItem_wishlist() != null && item.getItem_wishlist().getItem_exists() == 0) {
                    CartModel cartModel = new CartModel();
                    cartModel.setItem_id(String.valueOf(item.getId()));
                    addToWishListApiCall(cartModel);
                }
            }
        });

        return view;
    }

    /**
     * Fills the header and detail views from item; it uses the first image and the first sub entry
     * only, and onCreateView calls it only when item is not null.
     */
    private void poulateDetails() {
        // With no images the no_preview drawable is loaded in place of a picture.
        if (item.getItemImages() != null && item.getItemImages().size() > 0)
            Glide.with(getContext()).load(item.getItemImages().get(0).getUrl()).into(ivItems);
        else
            Glide.with(getContext()).load(R.drawable.no_preview).into(ivItems);

        // Name, description, price and all nutrition values are set only when at least one sub
        // entry exists; otherwise those views keep their layout text.
        if (item.getItemSub() != null && item.getItemSub().size() > 0) {
            tvItemName.setText(" | " + item.getItemSub().get(0).getName());
            tvItem.setText(item.getItemSub().get(0).getName());
            tvItemDescription.setText(item.getItemSub().get(0).getDetails());
            tvItemPrice.setText("OMR " + item.getPrice());
            tvCalories.setText(String.valueOf(item.getCalories()));
            tvProtein.setText(String.valueOf(item.getProtein()));
            tvCarbo.setText(String.valueOf(item.getCarbohydrates()));
            tvSodium.setText(String.valueOf(item.getSodium()));
            tvCholstrol.setText(String.valueOf(item.getCholestrol()));
            tvFat.setText(String.valueOf(item.getFat()));
            tvNutrionalDetails.setText(item.getItemSub().get(0).getNutritionalDetails());
        }

        if (item.getItem_rating() != null) {
            // Rating is shown rounded to two decimal places
            try {
                // For a rating of 4.356: 4.356 * 100 = 435.6, rounded to 436, divided by 100.0
                // gives 4.36 on screen.
                long rating = Math.round(item.getItem_rating().getRating() * 100.0);
                double actualRating = rating / 100.0;
                tvRating.setText(String.valueOf(actualRating));
            } catch (Exception e) {

            }
        }

        if (item.getItem_count() != null) {
            // For a count of 0 the stepper shows 1 while tempQuantity stays 0, so the first add
            // moves the cart count by the full 1; for a count of 3 both fields are 3.
            quanity = item.getItem_count().getCount();
            tempQuantity = quanity;
            if (quanity == 0)
                quanity = 1;
            txtItemQuantity.setText(String.valueOf(quanity));
        } else {
            quanity = 1;
            txtItemQuantity.setText(String.valueOf(quanity));
        }

        // item_exists 1 shows the filled heart and any other value the outline; without wishlist
        // data the layout icon stays.
        if (item.getItem_wishlist() != null){
            if (item.getItem_wishlist().getItem_exists() == 1)
                ivWishList.setImageResource(R.drawable.ic_heart_);
            else
                ivWishList.setImageResource(R.drawable.ic_wish_list);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves fragmentInerfaces null.
        if (context instanceof FragmentInerfaces) {
            fragmentInerfaces = (FragmentInerfaces) context;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btnAddtoCart && item != null) {
            // Swaps the add button for the quantity stepper. The swap happens before the request
            // and is not undone if the request fails. Without an item the tap is ignored.
            btnAddtoCart.setVisibility(View.GONE);
            llAddtoCart.setVisibility(View.VISIBLE);
            txtItemQuantity.setText(String.valueOf(quanity));
            CartModel cartModel = new CartModel();
            cartModel.setItem_id(String.valueOf(item.getId()));
            cartModel.setItem_qty(String.valueOf(quanity));
            addToCartApiCall(cartModel);
        } else if (view == btnQtyAdd) {
            quanity = quanity + 1;
            txtItemQuantity.setText(String.valueOf(quanity));
        } else if (view == btnQtySubtract) {
            // From 1 the decrement lands on 0 and asks whether to remove the dish; No puts the 1
            // back. The text is updated right away, even before the dialog is answered.
            if (quanity > 0) {
                quanity = quanity - 1;
                if (quanity == 0) {
                    new AlertDialog.Builder(getContext())
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("Remove from cart")
                            .setMessage("Do you want to remove this item from cart")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Yes brings back the add button, records the 0 quantity on
                                    // the item's count, creating an ItemCount if none exists, and
                                    // then asks the server to delete.
                                    btnAddtoCart.setVisibility(View.VISIBLE);
                                    llAddtoCart.setVisibility(View.GONE);
                                    if (item != null) {
                                        if (item.getItem_count() != null) {
                                            item.getItem_count().setCount(quanity);
                                        } else {
                                            ItemCount itemCount = new ItemCount();
                                            itemCount.setCount(quanity);
                                            item.setItem_count(itemCount);
                                        }
                                    }
                                    CartModel cartModel = new CartModel();
                                    // The delete uses orderId, the order line id from the last
                                    // add_cart reply, not the dish id.
                                    cartModel.setItem_id(orderId);
                                    deleteFromCartApiCall(cartModel);
                                    // The add button, shown again, adds 1.
                                    quanity = 1;
                                }

                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {


                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // No keeps the dish in the cart and puts both the field and
                                    // the text back to 1.
                                    quanity = 1;
                                    txtItemQuantity.setText(String.valueOf(quanity));
                                }


                            })
                            .show();
                }
                txtItemQuantity.setText(String.valueOf(quanity));
            }
        } else if (view == btnAddToReview) {
            if (item != null) {
                // A review needs a chosen star value and non-empty text; inputValidation shows a
                // toast and stops otherwise.
                String reviews = etReviews.getText().toString();
                if (inputValidation(rating, reviews)) {
                    try {
                        // Hides the soft keyboard of the focused view before sending; any
                        // exception is swallowed so the review is still sent.
                        View view1 = getActivity().getCurrentFocus();
                        if (view1 != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                        }
                    } catch (Exception e) {

                    }
                    // Both the dish id and the star value are sent as strings, e.g. rating 4
                    // becomes "4".
                    ReviewParamModel reviewParamModel = new ReviewParamModel();
                    reviewParamModel.setItem_id(String.valueOf(item.getId()));
                    reviewParamModel.setRating(String.valueOf(rating));
                    reviewParamModel.setReview(reviews);
                    addReviewAPICall(reviewParamModel);
                }
            }

        } else if (view == btnOrder && item != null) {
            // Without an item the tap is ignored.

            if (item != null) {
                // Records the quantity being ordered on the item's count, creating an ItemCount if
                // none exists, before the cart request.
                if (item.getItem_count() != null) {
                    item.getItem_count().setCount(quanity);
                } else {
                    ItemCount itemCount = new ItemCount();
                    itemCount.setCount(quanity);
                    item.setItem_count(itemCount);
                }
            }
            CartModel cartModel = new CartModel();
            cartModel.setItem_id(String.valueOf(item.getId()));
            cartModel.setItem_qty(String.valueOf(quanity));
            // Uses the same add_cart tag as the first add, so the listener moves "cart_count" only
            // by the change since the last confirmed request.
            addToCartApiCall(cartModel);

        } else if (view == tvOneRate) {
            // Picking n stars fills labels 1 to n and dims the rest; here only the first is
            // filled.
            rating = 1;
            setRateForTextView(tvOneRate);
            disableRateForTextview(tvTwoRate);
            disableRateForTextview(tvThreeRate);
            disableRateForTextview(tvFourRate);
            disableRateForTextview(tvFiveRate);
        } else if (view == tvTwoRate) {
            rating = 2;
            setRateForTextView(tvOneRate);
            setRateForTextView(tvTwoRate);
            disableRateForTextview(tvThreeRate);
            disableRateForTextview(tvFourRate);
            disableRateForTextview(tvFiveRate);
        } else if (view == tvThreeRate) {
            rating = 3;
            setRateForTextView(tvOneRate);
            setRateForTextView(tvTwoRate);
            setRateForTextView(tvThreeRate);
            disableRateForTextview(tvFourRate);
            disableRateForTextview(tvFiveRate);
        } else if (view == tvFourRate) {
            rating = 4;
            setRateForTextView(tvOneRate);
            setRateForTextView(tvTwoRate);
            setRateForTextView(tvThreeRate);
            setRateForTextView(tvFourRate);
            disableRateForTextview(tvFiveRate);
        } else if (view == tvFiveRate) {
            rating = 5;
            setRateForTextView(tvOneRate);
            setRateForTextView(tvTwoRate);
            setRateForTextView(tvThreeRate);
            setRateForTextView(tvFourRate);
            setRateForTextView(tvFiveRate);
        } else if (view == tvReset) {
            // Reset sets rating to 0 and dims all five labels, so a review can't be sent until
            // stars are picked again.
            rating = 0;
            disableRateForTextview(tvOneRate);
            disableRateForTextview(tvTwoRate);
            disableRateForTextview(tvThreeRate);
            disableRateForTextview(tvFourRate);
            disableRateForTextview(tvFiveRate);
        } else if (view == ivGallery){
            // Opens ImageViewActivity, adding the "images" extra only when the item has an image
            // list; the cast needs that list to be Serializable at run time.
            Intent i = new Intent(getActivity(), ImageViewActivity.class);
            if (item != null && item.getItemImages() != null) {
                i.putExtra("images", (Serializable) item.getItemImages());
            }
            startActivity(i);
        }
    }

    /**
     * The star check comes first, so a tap with neither stars nor text shows only the rating
     * toast; the int rating arrives widened to float.
     */
    private boolean inputValidation(float rating, String reviews) {
        boolean check = true;
        if (rating == 0) {
            check = false;
            Toast.makeText(getContext(), "Please rate the food", Toast.LENGTH_LONG).show();
        } else if (reviews == null || reviews.isEmpty()) {
            check = false;
            Toast.makeText(getContext(), "Please enter a review", Toast.LENGTH_LONG).show();
        }
        return check;
    }

    /**
     * Single callback for every request; the tag passed to loadTask picks the branch, and each
     * branch dismisses the shared progress dialog.
     */
    private CustomLoader.LoadListener loadListener = new CustomLoader.LoadListener() {
        @Override
        public void onSuccess(Object response, String tag) {
            // A reply that comes once this screen is detached has nowhere to show.
            if (getContext() == null) return;
            Result responseModel;
            ReviewsResult responseModel1;
            switch (tag) {
                case "add_cart":
                    responseModel = (Result) response;
                    mProgressDialog.dismiss();
                    // Status is compared to "ok" ignoring case; any other status only dismisses
                    // the dialog and leaves the screen and counters as they were.
                    if (responseModel.getStatus().equalsIgnoreCase("ok")) {
                        // orderId is kept only when the reply carries order details with an order
                        // item.
                        if (responseModel.getOrderDetails() != null && responseModel.getOrderDetails().getOrderItem() != null)
                            orderId = String.valueOf(responseModel.getOrderDetails().getOrderItem().getOrderItemsId());
                        // Adds the change since the last confirmed request: with cart_count 5,
                        // tempQuantity 2 and quanity 4 the count becomes 7 and tempQuantity
                        // becomes 4; a first add from 0 with quanity 1 adds 1.
                        int cartCount = SharedPreferenceUtils.getInt(getContext(), "cart_count");
                        cartCount += quanity - tempQuantity;
                        SharedPreferenceUtils.setInt(getContext(), "cart_count", cartCount);
                        tempQuantity = quanity;
                        // Makes the host activity rebuild its options menu, so the menu can read
                        // the new count.
                        getActivity().invalidateOptionsMenu();
                    }
                    break;
                case "delete_from_cart":
                    responseModel = (Result) response;
                    mProgressDialog.dismiss();
                    if (responseModel.getStatus().equalsIgnoreCase("ok")) {
                        // The stored count is lowered by the deleted line's quantity, the one the
                        // last confirmed add left on the server.
                        count = SharedPreferenceUtils.getInt(getContext(), "cart_count") - tempQuantity;
                        tempQuantity = 0;
                        SharedPreferenceUtils.setInt(getContext(), "cart_count", count);
                        getActivity().invalidateOptionsMenu();
                    }
                    break;
                case "add_to_wish_list":
                    responseModel = (Result) response;
                    mProgressDialog.dismiss();
                    if (responseModel.getStatus().equalsIgnoreCase("ok")) {
                        // Marks the item as wishlisted, so later taps on the heart are ignored by
                        // the guard in onCreateView.
                        if (item != null && item.getItem_wishlist() != null){
                            item.getItem_wishlist().setItem_exists(1);
                        }

                        ivWishList.setImageResource(R.drawable.ic_heart_);

                        new AlertDialog.Builder(getContext())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle("Add to wishlist")
                                .setMessage("Item added to wishlist")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }

                                })
                                .show();
                    }
                    break;
                case "reviews":
                    responseModel1 = (ReviewsResult) response;
                    mProgressDialog.dismiss();
                    if (responseModel1.getStatus().equalsIgnoreCase("ok")) {
                        // An empty list, or a status other than "ok", hides the list and shows the
                        // empty text instead.
                        if (responseModel1.getData() != null && responseModel1.getData().size() > 0) {
                            rvReviews.setVisibility(View.VISIBLE);
                            tvEmpty.setVisibility(View.GONE);
                            setAdapterForReviews(responseModel1.getData());
                        } else {
                            rvReviews.setVisibility(View.GONE);
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rvReviews.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                    break;
                case "addReview":
                    responseModel = (Result) response;
                    mProgressDialog.dismiss();
                    if (responseModel.getStatus().equalsIgnoreCase("ok")) {
                        // Clears the form and fetches the reviews again, so the one just added
                        // appears in the list.
                        etReviews.setText("");
                        ratingFood.setRating(0);
                        fetchReviewsAPICall();
                    }
                    break;
            }
        }

        @Override
        public void onError(final VolleyError volleyError, String tag) {
            if (getContext() == null) return;
            JSONObject obj = null;
            String error = "";
            // The error message is read as a JSON body and mapped onto the Error model; a message
            // that is not JSON ends in the catch and the generic toast.
            if (volleyError != null && volleyError.getMessage() != null) {
                try {
                    String body = new String((volleyError.getMessage()));
                    obj = new JSONObject(body);
                    Gson gson = new Gson();
                    com.alvevex.wowfood.Model.ResponseModel.Error responseError = gson.fromJson(obj.toString(), com.alvevex.wowfood.Model.ResponseModel.Error.class);
                    if (responseError != null && responseError.getMsg() != null && responseError.getMsg().getErrors() != null && responseError.getMsg().getErrors().size() > 0) {
                        // Before the toast, a reviews error shows the empty text, and an add_cart
                        // error writes the current quantity back to the stepper text and to the
                        // item's count.
                        if (tag.equalsIgnoreCase("reviews")){
                            rvReviews.setVisibility(View.GONE);
                            tvEmpty.setVisibility(View.VISIBLE);
                        } else if (tag.equalsIgnoreCase("add_cart")){
                            txtItemQuantity.setText(String.valueOf(quanity));
                            if (item != null) {
                                if (item.getItem_count() != null) {
                                    item.getItem_count().setCount(quanity);
                                } else {
                                    ItemCount itemCount = new ItemCount();
                                    itemCount.setCount(quanity);
                                    item.setItem_count(itemCount);
                                }
                            }
                        }
                        // Messages are joined with no separator, so errors "A" and "B" show as
                        // "AB".
                        for (int i=0; i<responseError.getMsg().getErrors().size(); i++){
                            error+= responseError.getMsg().getErrors().get(i);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception error1) {
                    error1.printStackTrace();
                }
            }
            // When no message was taken from the body, including every parse failure, the generic
            // error string is shown instead.
            if (error.equalsIgnoreCase("")){
                Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
            }
            mProgressDialog.dismiss();
        }

        @Override
        public void onResponseError(Exception e) {
            // Covers failures outside the HTTP error path, shown as a fixed toast after the dialog
            // is dismissed.
            if (getContext() == null) return;
            mProgressDialog.dismiss();
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Every request helper follows the same order: check the network, show the non-cancelable
     * dialog, then start the tagged load; offline it only shows a toast and no dialog appears.
     */
    private void addToCartApiCall(CartModel cartModel) {
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            new CustomLoader().loadTask(getActivity(), loadListener, "add_cart", cartModel);
        } else
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
    }

    private void deleteFromCartApiCall(CartModel cartModel) {
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            new CustomLoader().loadTask(getActivity(), loadListener, "delete_from_cart", cartModel);
        } else
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
    }

    private void addToWishListApiCall(CartModel cartModel) {
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            new CustomLoader().loadTask(getActivity(), loadListener, "add_to_wish_list", cartModel);
        } else
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
    }

    /**
     * Requests the reviews of the current item by its id; it reads item directly, so callers must
     * make sure item is not null.
     */
    private void fetchReviewsAPICall(){
        if (CommonFunctions.isNetworkAvailable(getContext())) {
            CartModel cartModel = new CartModel();
            cartModel.setItem_id(String.valueOf(item.getId()));
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            new CustomLoader().loadTask(getActivity(), loadListener, "reviews", cartModel);
        } else
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a new adapter and vertical layout manager for each result set, replacing whatever
     * list was shown before.
     */
    private void setAdapterForReviews(List<Reviews> reviews) {
        reviewAdapter = new ReviewAdapter(getContext(), reviews);
        mLinearLayoutManager1 = new LinearLayoutManager(getActivity());
        mLinearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvReviews.setLayoutManager(mLinearLayoutManager1);
        rvReviews.setHasFixedSize(true);
        // Nested scrolling is turned off only on API 22 and lower.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            rvReviews.setNestedScrollingEnabled(false);
        }
        rvReviews.setAdapter(reviewAdapter);
    }

    /**
     * Sends the review under the "addReview" tag; unlike the other helpers it runs without the
     * network check.
     */
    private void addReviewAPICall(ReviewParamModel reviewParamModel){
        mProgressDialog.setMessage("Please Wait");
        mProgressDialog.show();
        mProgressDialog.setCancelable(false);
        new CustomLoader().loadTask(getActivity(), loadListener, "addReview", reviewParamModel);
    }

    /**
     * Filled style for a chosen star label: rounded background, white text and white star.
     */
    private void setRateForTextView(TextView tvRate) {
        tvRate.setBackgroundResource(R.drawable.rounded_border_layout);
        tvRate.setTextColor(getContext().getResources().getColor(R.color.white));
        tvRate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star_white,0,0,0);
    }

    /**
     * Dimmed style for a star label that is not chosen: black border, dark gray text and dark
     * star.
     */
    private void disableRateForTextview(TextView tvRate){
        tvRate.setBackgroundResource(R.drawable.black_border_layout);
        tvRate.setTextColor(getContext().getResources().getColor(R.color.dark_gray));
        tvRate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star_dark,0,0,0);
    }
}
