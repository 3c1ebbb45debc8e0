/*
 * Maps a Constants.UrlType request type to a full endpoint URL by appending a path to BASE_URL.
 * getUrl compares the type against each UrlType value in turn with equals and returns the first
 * match. An unknown type returns an empty string, and a null type throws NullPointerException
 * because equals is called on it. Several types share one path: every cart and checkout type
 * resolves to order, for example, so the URL alone does not tell them apart.
 */
package com.alvevex.wowfood.Utils;

/**
 * Class for holding sub urls for various API calls
 */

public class SubUrls {

    /**
     * Read once, when the class loads, from the wowfood.baseUrl system property, falling back to
     * the default. Setting the property later has no effect, and the trailing slash is why the
     * paths below start without one.
     */
    public static final String BASE_URL = System.getProperty("wowfood.baseUrl", "https://backend.menuhub.example/api/");

    /**
     * Method to return URL in request types
     *
     * @param type - Request type(Url type)
     * @return - Complete URL
     */
    public static String getUrl(String type) {
        // Stays empty when no branch matches, so an unknown type gives an empty string rather than
        // an exception.
        String returnUrl = "";
        if(type.equals(Constants.UrlType.LOGIN)) {
           returnUrl = SubUrls.BASE_URL + "auth/login";

        }
        else if(type.equals(Constants.UrlType.REGISTER))
        {
            returnUrl = SubUrls.BASE_URL + "user";
        }

        else if(type.equals(Constants.UrlType.RESET_PASSWORD))
        {
            returnUrl = SubUrls.BASE_URL + "user/password/email";
        }
        else if(type.equals(Constants.UrlType.LOG_OUT))

        {
            returnUrl = SubUrls.BASE_URL +"auth/logout";
        }

        else if(type.equals(Constants.UrlType.HOME))
        {
            returnUrl = SubUrls.BASE_URL + "mobile/home";
        }
        else if(type.equals(Constants.UrlType.RESTAUARANT_LIST))
        {
            returnUrl = SubUrls.BASE_URL + "mobile/restaurants";
        }
        else if(type.equals(Constants.UrlType.FOOD_SEARCH))
        {
            returnUrl = SubUrls.BASE_URL + "mobile/category";
        }
        else if(type.equals(Constants.UrlType.RESTAURANT_DETAIL))
        {
            // Same path as RESTAUARANT_LIST and RESTAURANT_ITEM_LIST, so all three return an
            // identical URL.
            returnUrl = SubUrls.BASE_URL + "mobile/restaurants";
        }
        else if(type.equals(Constants.UrlType.FOOD_DETAIL))
        {
            // Extends FOOD_SEARCH's mobile/category path with /search.
            returnUrl = SubUrls.BASE_URL + "mobile/category/search";
        }
        else if(type.equals(Constants.UrlType.RESTAURANT_ITEM_LIST))
        {
            returnUrl = SubUrls.BASE_URL + "mobile/restaurants";
        }
        else if(type.equals(Constants.UrlType.MY_CART))
        {
            returnUrl = SubUrls.BASE_URL + "order";
        }
        else if(type.equals(Constants.UrlType.ADD_TO_CART))
        {
            returnUrl = SubUrls.BASE_URL + "order";
        }
        else if(type.equals(Constants.UrlType.DELETE_FROM_CART))
        {
            returnUrl = SubUrls.BASE_URL + "order";
        }
        else if(type.equals(Constants.UrlType.CHECK_OUT_ORDER))
        {
            returnUrl = SubUrls.BASE_URL + "order";
        }
        else if(type.equals(Constants.UrlType.CHECK_OUT_ORDER_ONLINE))
        {
            returnUrl = SubUrls.BASE_URL + "order";
        }
        else if(type.equals(Constants.UrlType.BOOK_TABLE))
        {
            returnUrl = SubUrls.BASE_URL + "bookings/table";
        }
        else if(type.equals(Constants.UrlType.CATER_EVENT))
        {
            returnUrl = SubUrls.BASE_URL + "bookings/event";
        }
        else if(type.equals(Constants.UrlType.ADD_TO_WISH_LIST))
        {
            returnUrl = SubUrls.BASE_URL + "user/wishlist";
        }
        else if(type.equals(Constants.UrlType.MY_WISH_LIST))
        {
            returnUrl = SubUrls.BASE_URL + "user/wishlist";
        }
        else if(type.equals(Constants.UrlType.DELETE_FROM_WISH_LIST))
        {
            returnUrl = SubUrls.BASE_URL + "user/wishlist";
        }
        else if(type.equals(Constants.UrlType.MY_ORDERS))
        {
            returnUrl = SubUrls.BASE_URL + "order/viewall";
        }
        else if(type.equals(Constants.UrlType.REVIEWS))
        {
            returnUrl = SubUrls.BASE_URL + "reviews/item";
        }
        else if(type.equals(Constants.UrlType.ADD_REVIEW))
        {
            returnUrl = SubUrls.BASE_URL + "reviews/item";
        }
        else if(type.equals(Constants.UrlType.REQUEST_QUOTE))
        {
            returnUrl = SubUrls.BASE_URL + "user/quote";
        }
        else if(type.equals(Constants.UrlType.UPDATE_PROFILE))
        {
            // Same path as REGISTER; the two differ only in the type string passed in.
            returnUrl = SubUrls.BASE_URL + "user";
        }
        else if(type.equals(Constants.UrlType.CART_COUNT))
        {
            returnUrl = SubUrls.BASE_URL + "user/cart/count";
        }
        else if(type.equals(Constants.UrlType.ADDRESS_LIST))
        {
            // Ends in a slash, unlike ADD_ADDRESS: ADDRESS_LIST gives BASE_URL + "addressbook/"
            // while ADD_ADDRESS gives BASE_URL + "addressbook".
            returnUrl = SubUrls.BASE_URL + "addressbook/";
        }
        else if(type.equals(Constants.UrlType.ADD_ADDRESS))
        {
            returnUrl = SubUrls.BASE_URL + "addressbook";
        }
        else if(type.equals(Constants.UrlType.EDIT_ADDRESS))
        {
            returnUrl = SubUrls.BASE_URL + "addressbook/";
        }
        else if(type.equals(Constants.UrlType.DELETE_ADDRESS))
        {
            returnUrl = SubUrls.BASE_URL + "addressbook/";
        }
        else if(type.equals(Constants.UrlType.RE_ORDER))
        {
            // RE_ORDER and DELETE_ORDERS both give order/ with a trailing slash, a different
            // string from the plain order used by the cart and checkout types.
            returnUrl = SubUrls.BASE_URL + "order/";
        }
        else if(type.equals(Constants.UrlType.DELETE_ORDERS))
        {
            returnUrl = SubUrls.BASE_URL + "order/";
        }
        else if(type.equals(Constants.UrlType.BRANCH_DETAILS))
        {
            returnUrl = SubUrls.BASE_URL + "branch/";
        }

        // Returns base plus path only, with no encoding and no query parameters added.
        return returnUrl;
    }
}
