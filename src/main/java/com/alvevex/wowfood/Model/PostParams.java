/*
 * Turns a request model into the flat form-field map sent for a named endpoint. getMap matches the
 * endpoint name without regard to case, casts the PostParamModel to the subclass that endpoint
 * uses, and copies its getter values into fields under the fixed keys declared below. A null
 * model, an unknown endpoint name, or a failure while casting or reading the model gives an empty
 * or partly filled map instead of an exception. Several endpoints share a branch shape: three
 * location searches send the same fields, and four checkout or address endpoints send the same six
 * address fields.
 */
package com.alvevex.wowfood.Model;

import com.alvevex.wowfood.Model.ParamModel.BookYourTableModel;
import com.alvevex.wowfood.Model.ParamModel.CartModel;
import com.alvevex.wowfood.Model.ParamModel.CheckoutOrderModel;
import com.alvevex.wowfood.Model.ParamModel.HomeParamModel;
import com.alvevex.wowfood.Model.ParamModel.LoginParamModel;
import com.alvevex.wowfood.Model.ParamModel.PostParamModel;
import com.alvevex.wowfood.Model.ParamModel.RegisterParamModel;
import com.alvevex.wowfood.Model.ParamModel.RequestQuoteParamModel;
import com.alvevex.wowfood.Model.ParamModel.ReviewParamModel;

import java.util.HashMap;

public class PostParams {
    /**
     * Server form-field names. One key can serve several endpoints: phone carries the register
     * mobile number, the quote contact number and the profile mobile number.
     */
    private static final String MOBILE_NO = "phone";
    private static final String RESTAURANT_ID = "restaurant_id";
    private static final String DATE = "date";
    private static final String TIME = "time";
    private static final String NO_OF_GUESTS = "no_of_guests";
    private static final String EMAIL = "email";
    private static final String PASSWORD = "password";
    private static final String GCM_ID = "gcm_id";
    private static final String NAME = "name";
    /**
     * lat and lon feed home, restaurantList and foodSearch, while cater_event sends its position
     * under the separate latitude and longitude keys declared further down.
     */
    private static final String LATTITUDE = "lat";
    private static final String LONGITUDE = "lon";
    private static final String RADIUS = "radius";
    /**
     * Address keys shared by checkout_order, checkout_order_online, add_address and edit_address.
     */
    private static final String ADDRESS1 = "address_line_1";
    private static final String ADDRESS2 = "address_line_2";
    private static final String POSTAL = "post_code";
    private static final String PO_BOX = "po_box";
    private static final String CITY = "city";
    private static final String USER_ID = "user_id";
    private static final String ITEM_ID = "item_id";
    private static final String ITEM_QUANTITY = "item_qty";
    private static final String NO_OF_ADULTS = "no_of_adults";
    private static final String NO_OF_CHILDS = "no_of_children";
    private static final String PURPOSE = "purpose";
    private static final String DINING_AREA = "dining_area";
    private static final String FACILITIES = "facilities_required";
    /**
     * The user_* keys carry contact details for table booking and catering, distinct from the
     * plain name and phone keys used by registration, profile updates and quote requests.
     */
    private static final String USER_NAME = "user_name";
    private static final String USER_EMAIL = "user_contact_email";
    private static final String USER_NUMBER = "user_contact_no";
    private static final String CATERING_NEEDS = "catering_needs";
    private static final String POSTAL_CODE = "user_postal_code";
    private static final String LAT = "latitude";
    private static final String LON = "longitude";
    private static final String EVENT_TPE = "event_type";
    private static final String DESCRIPTION = "description";
    private static final String REVIEWS = "review";
    private static final String RATING = "rating";


    /**
     * Returns a new map on each call. For example, getMap("LOGIN", loginModel) matches the login
     * branch because case is ignored, and yields email, password and gcm_id, the last taken from
     * getFcmToken. Getter results are stored unchanged, so a getter returning null becomes a null
     * map value, which HashMap accepts.
     */
    public static HashMap<String,String> getMap(String endpoint, PostParamModel model) {
        HashMap<String, String> paramList = new HashMap<>();

        // A null model returns an empty map before any endpoint test runs.
        if (model == null) {
            return paramList;
        }

        // Everything below is caught. A model of the wrong subclass throws ClassCastException on
        // its branch's first line, before any put, so the map stays empty; a null endpoint throws
        // at the first comparison with the same result.
        try {
            // Branches are tested top to bottom, and the first match wins. A name that matches
            // none leaves the map empty.
            if (endpoint.equalsIgnoreCase("login")) {
                LoginParamModel params = (LoginParamModel) model;
                paramList.put(EMAIL, params.getmEmail());
                paramList.put(PASSWORD, params.getmPassword());
                paramList.put(GCM_ID, params.getFcmToken());
            }
            else if (endpoint.equalsIgnoreCase("register")){
                RegisterParamModel params = (RegisterParamModel) model;
                paramList.put(EMAIL, params.getmEmail());
                paramList.put(PASSWORD, params.getmPassword());
                paramList.put(NAME, params.getName());
                paramList.put(MOBILE_NO, params.getMobNo());
            }
            else if (endpoint.equalsIgnoreCase("resetPassword")){
                // Password reset reuses the login model but sends only the email.
                LoginParamModel params = (LoginParamModel) model;
                paramList.put(EMAIL, params.getmEmail());
            }
            else if (endpoint.equalsIgnoreCase("home")){
                // Sends position and search radius. restaurantList and foodSearch below send
                // exactly the same three fields.
                HomeParamModel params = (HomeParamModel) model;
                paramList.put(LATTITUDE, params.getLat());
                paramList.put(LONGITUDE, params.getLon());
                paramList.put(RADIUS, params.getRadius());
            }
            else if (endpoint.equalsIgnoreCase("restaurantList")){
                HomeParamModel params = (HomeParamModel) model;
                paramList.put(LATTITUDE, params.getLat());
                paramList.put(LONGITUDE, params.getLon());
                paramList.put(RADIUS, params.getRadius());
            }
            else if (endpoint.equalsIgnoreCase("foodSearch")){
                HomeParamModel params = (HomeParamModel) model;
                paramList.put(LATTITUDE, params.getLat());
                paramList.put(LONGITUDE, params.getLon());
                paramList.put(RADIUS, params.getRadius());
            }
            else if (endpoint.equalsIgnoreCase("add_cart")){
                // Cart and wish-list calls both use CartModel, but only the cart also sends a
                // quantity, under item_qty.
                CartModel params = (CartModel) model;
                paramList.put(ITEM_ID, params.getItem_id());
                paramList.put(ITEM_QUANTITY, params.getItem_qty());
            }
            else if (endpoint.equalsIgnoreCase("book_table")){
                // Table booking sends date, time and total guests, the adult and child split,
                // purpose, dining area, facilities, and the booker's name, email and number.
                BookYourTableModel params = (BookYourTableModel) model;
                paramList.put(RESTAURANT_ID, params.getRestaurantId());
                paramList.put(DATE, params.getDate());
                paramList.put(TIME, params.getTime());
                paramList.put(NO_OF_GUESTS, params.getNoOfGuests());
                paramList.put(NO_OF_ADULTS, params.getNoOfAdults());
                paramList.put(NO_OF_CHILDS, params.getNoOfChildren());
                paramList.put(PURPOSE, params.getPurpose());
                paramList.put(DINING_AREA, params.getDiningArea());
                paramList.put(FACILITIES, params.getFacilitiesRequired());
                paramList.put(USER_NAME, params.getUserName());
                paramList.put(USER_EMAIL, params.getUserContactEmail());
                paramList.put(USER_NUMBER, params.getUserContactNo());
            }
            else if (endpoint.equalsIgnoreCase("cater_event")){
                // Catering reuses BookYourTableModel with a different field set: getSummary goes
                // out as catering_needs, position uses latitude and longitude, and the postal code
                // is sent as user_postal_code.
                BookYourTableModel params = (BookYourTableModel) model;
                paramList.put(RESTAURANT_ID, params.getRestaurantId());
                paramList.put(DATE, params.getDate());
                paramList.put(TIME, params.getTime());
                paramList.put(NO_OF_GUESTS, params.getNoOfGuests());
                paramList.put(EVENT_TPE, params.getEventType());
                paramList.put(CATERING_NEEDS, params.getSummary());
                paramList.put(LAT, params.getLatitude());
                paramList.put(LON, params.getLongitude());
                paramList.put(USER_NAME, params.getUserName());
                paramList.put(USER_EMAIL, params.getUserContactEmail());
                paramList.put(USER_NUMBER, params.getUserContactNo());
                paramList.put(POSTAL_CODE, params.getPostalCode());
            }
            else if (endpoint.equalsIgnoreCase("add_to_wish_list")){
                CartModel params = (CartModel) model;
                paramList.put(ITEM_ID, params.getItem_id());
            }
            else if (endpoint.equalsIgnoreCase("checkout_order")){
                // Building number maps to address_line_1 and way number to address_line_2,
                // alongside PO box, postal code, city and user id.
                CheckoutOrderModel checkoutOrderModel = (CheckoutOrderModel) model;
                paramList.put(ADDRESS1, checkoutOrderModel.getBuildNo());
                paramList.put(ADDRESS2, checkoutOrderModel.getWayNo());
                paramList.put(PO_BOX, checkoutOrderModel.getPoBox());
                paramList.put(POSTAL, checkoutOrderModel.getPostalCode());
                paramList.put(CITY, checkoutOrderModel.getCity());
                paramList.put(USER_ID, checkoutOrderModel.getUserId());
            }
            else if (endpoint.equalsIgnoreCase("checkout_order_online")){
                CheckoutOrderModel checkoutOrderModel = (CheckoutOrderModel) model;
                paramList.put(ADDRESS1, checkoutOrderModel.getBuildNo());
                paramList.put(ADDRESS2, checkoutOrderModel.getWayNo());
                paramList.put(PO_BOX, checkoutOrderModel.getPoBox());
                paramList.put(POSTAL, checkoutOrderModel.getPostalCode());
                paramList.put(CITY, checkoutOrderModel.getCity());
                paramList.put(USER_ID, checkoutOrderModel.getUserId());
            }
            else if (endpoint.equalsIgnoreCase("addReview")){
                // Review submission sends the item id, the rating and the review text.
                ReviewParamModel params = (ReviewParamModel) model;
                paramList.put(ITEM_ID, params.getItem_id());
                paramList.put(RATING, params.getRating());
                paramList.put(REVIEWS, params.getReview());
            }
            else if (endpoint.equalsIgnoreCase("request_quote")){
                // The model's item id goes out as restaurant_id, the contact number as phone and
                // the request text as description.
                RequestQuoteParamModel params = (RequestQuoteParamModel) model;
                paramList.put(RESTAURANT_ID, params.getItem_id());
                paramList.put(NAME, params.getName());
                paramList.put(MOBILE_NO, params.getContactNo());
                paramList.put(DESCRIPTION, params.getRequest());
            }
            else if (endpoint.equalsIgnoreCase("update_profile")){
                RegisterParamModel params = (RegisterParamModel) model;
                paramList.put(EMAIL, params.getmEmail());
                // The password is included only when the model has one, so the field is left out
                // entirely rather than sent empty.
                if (params.getmPassword() != null)
                    paramList.put(PASSWORD, params.getmPassword());
                paramList.put(NAME, params.getName());
                paramList.put(MOBILE_NO, params.getMobNo());
                // Adds _method=PUT, the form-field convention some server frameworks read to treat
                // the request as a PUT.
                paramList.put("_method", "PUT");
            }
            else if (endpoint.equalsIgnoreCase("add_address")){
                CheckoutOrderModel checkoutOrderModel = (CheckoutOrderModel) model;
                paramList.put(ADDRESS1, checkoutOrderModel.getBuildNo());
                paramList.put(ADDRESS2, checkoutOrderModel.getWayNo());
                paramList.put(PO_BOX, checkoutOrderModel.getPoBox());
                paramList.put(POSTAL, checkoutOrderModel.getPostalCode());
                paramList.put(CITY, checkoutOrderModel.getCity());
                paramList.put(USER_ID, checkoutOrderModel.getUserId());
            }
            else if (endpoint.equalsIgnoreCase("edit_address")){
                CheckoutOrderModel checkoutOrderModel = (CheckoutOrderModel) model;
                paramList.put(ADDRESS1, checkoutOrderModel.getBuildNo());
                paramList.put(ADDRESS2, checkoutOrderModel.getWayNo());
                paramList.put(PO_BOX, checkoutOrderModel.getPoBox());
                paramList.put(POSTAL, checkoutOrderModel.getPostalCode());
                paramList.put(CITY, checkoutOrderModel.getCity());
                paramList.put(USER_ID, checkoutOrderModel.getUserId());
            }
        } catch (Exception e) {
            // The exception is only printed, and the caller still gets the map as filled so far.
            e.printStackTrace();
        }

        return paramList;


    }

}
