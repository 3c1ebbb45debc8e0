/*
 * Holds keys shared across the app: integer action codes that tell screens or actions apart,
 * request-type strings in UrlType that SubUrls.getUrl maps to endpoint paths, and
 * shared-preference names. The action codes run from 1 to 18 with no repeats, so they can be
 * compared directly. The first four are non-final statics, so they cannot be used as switch case
 * labels and could be reassigned at runtime.
 */
package com.alvevex.wowfood.Utils;

/**
 * Class for Constants used through out the APP
 */

public class Constants {

    /**
     * Internal Actions in Activities
     */
    public static int ACTION_HOME=1;
    public static int ACTION_SIGN_UP = 2;
    public static int ACTION_RESTAURANT_HOME = 3;
    public static int ACTION_BACK = 4;
    public static int ACTION_RESTAURENT_DETAIL = 5;
    public static final int ACTION_ORDER_ONLINE = 6;
    public static final int ACTION_FOOD_DETAIL = 7;
    public static final int ACTION_FOOD_DETAIL_NEW = 8;
    public static final int ACTION_CATER_EVENT = 9;
    public static final int ACTION_BOOK_TABLE = 10;
    public static final int ACTION_MY_ORDERS = 11;
    public static final int ACTION_MY_PROFILE = 12;
    public static final int ACTION_ABOUT = 13;
    public static final int ACTION_UPDATE_DRAWER = 14;
    public static final int ACTION_MY_ADDRESS = 15;
    public static final int ACTION_MY_CART = 16;
    public static final int ACTION_BRANCH_DETAIL = 17;
    public static final int ACTION_LOG_IN = 18;
    /**
     * Url Types
     */
    public class UrlType {
        /**
         * Each value must stay distinct, because getUrl takes the first branch whose value equals
         * the argument, and a value with no branch there gives an empty URL.
         */
        public static final String LOGIN="login";
        public static final String REGISTER="register";
        public static final String RESET_PASSWORD="resetPassword";
        public static final String LOG_OUT="logOut";
        public static final String HOME = "home";
        public static final String RESTAUARANT_LIST = "restaurantList";
        public static final String RESTAURANT_ITEM_LIST = "restaurantItemList";
        public static final String FOOD_SEARCH = "foodSearch";
        public static final String RESTAURANT_DETAIL = "restaurantDetail";
        public static final String FOOD_DETAIL = "foodDetail";
        /**
         * From here on the values are snake_case, but getUrl only needs exact string equality, so
         * the casing style has no effect.
         */
        public static final String MY_CART = "my_cart";
        public static final String ADD_TO_CART = "add_cart";
        public static final String DELETE_FROM_CART = "delete_from_cart";
        public static final String CHECK_OUT_ORDER = "checkout_order";
        public static final String CHECK_OUT_ORDER_ONLINE = "checkout_order_online";
        public static final String BOOK_TABLE = "book_table";
        public static final String CATER_EVENT = "cater_event";
        public static final String ADD_TO_WISH_LIST = "add_to_wish_list";
        public static final String MY_WISH_LIST = "my_wish_list";
        public static final String DELETE_FROM_WISH_LIST = "delete_from_wish_list";
        public static final String MY_ORDERS = "my_orders";
        public static final String REVIEWS = "reviews";
        public static final String ADD_REVIEW = "addReview";
        public static final String REQUEST_QUOTE = "request_quote";
        public static final String UPDATE_PROFILE = "update_profile";
        public static final String ADDRESS_LIST = "get_address_list";
        public static final String ADD_ADDRESS = "add_address";
        public static final String EDIT_ADDRESS = "edit_address";
        public static final String DELETE_ADDRESS = "delete_address";
        public static final String RE_ORDER = "re_order";
        public static final  String CART_COUNT = "cart_count";
        /**
         * The string differs from the constant's name; getUrl compares against the constant
         * itself, so only its uniqueness among UrlType values matters.
         */
        public static final String DELETE_ORDERS = "dele_order";
        public static final String BRANCH_DETAILS = "branch_details";
    }

    /**
     * FirebaseIDService stores the refreshed FCM token under this key.
     */
    public static final String FCM_TOKEN = "fcm_token";

    public static final String LOCALITY = "locality";
    /**
     * Every SharedPreferenceUtils method opens this one preferences file, so all keys share a
     * single namespace.
     */
    public static final String SHARED_PREFERENCES_ID = "shared_preference_id";

    public static final String SEARCH_ITEM = "searchItem";
}
