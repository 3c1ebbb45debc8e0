/*
 * Hosts the app's main screens in one container, R.id.main_container, and swaps fragments through
 * addFragment, which reuses an existing screen or pushes a new one depending on its tag and
 * arguments. Fragments and the right-hand drawer ask for navigation through actions, which maps an
 * action number to a screen or a dialog. onCreate shows Home, puts the stored locality in the
 * header and starts a cart count request. The load listener stores the returned count in shared
 * preferences and invalidates the menu, so onCreateOptionsMenu redraws the cart badge from that
 * stored value. Back presses close the drawer first, then pop the back stack, and finish the
 * activity when only one entry is left.
 */
package com.alvevex.wowfood.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.alvevex.wowfood.Adapters.DrawerItemCustomAdapter;
import com.alvevex.wowfood.DialogFragments.AboutUsFragment;
import com.alvevex.wowfood.DialogFragments.BookYourTableFragment;
import com.alvevex.wowfood.DialogFragments.CaterYourEventFragment;
import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ResponseModel.Result;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.CommonFunctions;
import com.alvevex.wowfood.Utils.Constants;
import com.alvevex.wowfood.Utils.EndDrawerToggle;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;
import com.alvevex.wowfood.fragments.BranchDetailsFragment;
import com.alvevex.wowfood.fragments.FoodDetailFragment;
import com.alvevex.wowfood.fragments.FoodDetailNewScreen;
import com.alvevex.wowfood.fragments.HomeFragment;
import com.alvevex.wowfood.fragments.MyAddressFragment;
import com.alvevex.wowfood.fragments.MyCartFragment;
import com.alvevex.wowfood.fragments.MyOrdersFragment;
import com.alvevex.wowfood.fragments.OrderOnlineFragment;
import com.alvevex.wowfood.fragments.ProfileFragment;
import com.alvevex.wowfood.fragments.RestaurentDetailFragment;
import com.alvevex.wowfood.fragments.ResturentHomeFragment;
import com.alvevex.wowfood.fragments.WishListFragment;
import com.alvevex.wowfood.webService.CustomLoader;

public class HomeActivity extends AppCompatActivity implements FragmentInerfaces, View.OnClickListener {
    DrawerLayout drawerLayout;
    Toolbar toolbar;
    ListView rvNumbers;
    DrawerLayout drawer;
    private EndDrawerToggle drawerToggle;
    private LinearLayout llHeader, llLogo;
    private ProgressDialog mProgressDialog;
    private ImageView cartIcon;
    /**
     * Read from the "from_payment" extra in onCreate; when true, My Orders is pushed on top of
     * Home so that back returns to Home.
     */
    private boolean fromPayment = false;
    /**
     * The badge views are looked up again each time the menu is inflated, so they only point at
     * the views of the current menu.
     */
    private TextView counterTextBadge;
    private TextView tvLocationName, tvChange;
    /**
     * Taken from the "locality" shared preference, not from an intent extra.
     */
    private String locationName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        if (getIntent() != null) {
            fromPayment = getIntent().getBooleanExtra("from_payment", false);
        }
        tvLocationName = findViewById(R.id.tv_location_name);
        tvChange = findViewById(R.id.tv_change);
        llHeader = findViewById(R.id.ll_header);
        llLogo = findViewById(R.id.ll_logo);
        tvChange.setOnClickListener(this);
        llLogo.setOnClickListener(this);
        llHeader.setVisibility(View.VISIBLE);
        // Home is added first so that it becomes the bottom back stack entry; backButtonPressed
        // relies on this and finishes the activity when a single entry remains.
        addFragment(new HomeFragment(), HomeFragment.TAG);
        locationName = SharedPreferenceUtils.getString(this, "locality");
        tvLocationName.setText(locationName);
        // Created before getCartCount because the load listener dismisses this dialog in
        // onSuccess.
        mProgressDialog = new ProgressDialog(this);
        getCartCount();
        if (fromPayment) {
            // Rebuilds the menu so the cart badge is drawn again before My Orders is stacked over
            // Home.
            invalidateOptionsMenu();
            addFragment(new MyOrdersFragment(), MyOrdersFragment.TAG);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawer = findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar. Registering it as a drawer listener on the next step
        // lets it receive the drawer's open and close events.
        drawerToggle = new EndDrawerToggle(
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        drawer.addDrawerListener(drawerToggle);


        // rvNumbers is only set here, so setDrawerAdapter does nothing if it runs before
        // onPostCreate.
        rvNumbers = findViewById(R.id.left_drawer);
        setDrawerAdapter();
    }

    /**
     * The label and icon arrays are parallel: index i of each describes drawer row i, and
     * onItemClick branches on that same index. For example, position 4, "Search by Restaurant",
     * opens the restaurant home screen with searchItem "restaurant".
     */
    private void setDrawerAdapter() {
        if (rvNumbers != null) {
            String[] data = {"Home", "My Profile", "My Address", "My Order", "Search by Restaurant", "Search by Food",
                    "Search by Location", "Rate App", "Share App", "About Us", "Connect with us", "Terms and Conditions", "Sign out"};
            int[] icons = {R.drawable.ic_home, R.drawable.ic_user, R.drawable.ic_address, R.drawable.ic_order, R.drawable.ic_search_rest, R.drawable.ic_food,
                    R.drawable.ic_location, R.drawable.ic_rate,
                    R.drawable.ic_menu_share, R.drawable.ic_about_us, R.drawable.ic_contact_us, R.drawable.ic_terms, R.drawable.ic_log_out};

            // This adapter callback ignores both of its arguments. It always closes the drawer and
            // opens LocationActivity.
            DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this, R.layout.drawer_item, data, icons, new FragmentInerfaces() {
                @Override
                public void actions(int action, Bundle values) {
                    drawer.closeDrawer(rvNumbers);
                    Intent startIntent = new Intent(HomeActivity.this, LocationActivity.class);
                    startActivity(startIntent);
                }
            });
            rvNumbers.setAdapter(adapter);
            rvNumbers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The drawer is closed before any row's action runs.
                    drawer.closeDrawer(rvNumbers);
                    if (position == 0) {
                        // Because Home already exists under its tag and has no arguments,
                        // addFragment pops back to the existing Home and discards this new
                        // instance.
                        HomeFragment homeFrag = new HomeFragment();
                        addFragment(homeFrag, HomeFragment.TAG);
                    } else if (position == 1) {
                        actions(Constants.ACTION_MY_PROFILE, null);
                    } else if (position == 3) {
                        actions(Constants.ACTION_MY_ORDERS, null);
                    } else if (position == 4) {
                        // Rows 4 to 6 open the same restaurant home screen. The "searchItem" value
                        // chooses what it searches by. Since the bundle is not null, addFragment
                        // replaces any existing instance so the new search type applies.
                        Bundle bundle = new Bundle();
                        bundle.putString("searchItem", "restaurant");
                        actions(Constants.ACTION_RESTAURANT_HOME, bundle);
                    } else if (position == 5) {
                        Bundle bundle = new Bundle();
                        bundle.putString("searchItem", "food");
                        actions(Constants.ACTION_RESTAURANT_HOME, bundle);
                    } else if (position == 6) {
                        Bundle bundle = new Bundle();
                        bundle.putString("searchItem", "location");
                        actions(Constants.ACTION_RESTAURANT_HOME, bundle);
                    } else if (position == 12) {  //log out
                        logout();
                    } else if (position == 7) {  //Rate App

                        // Opens the app's store page through the market URI scheme.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                + "com.alvevex.wowfood")));
                    } else if (position == 8) {   //Share App
                        // Offers the share text through a chooser. Any exception is swallowed, so
                        // the drawer simply closes.
                        try {
                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.setType("text/plain");
                            i.putExtra(Intent.EXTRA_SUBJECT, "Wow Food");
                            String sAux = "\nLet me recommend you this application\n\n";
                            sAux = sAux + "https://play.google.com/store/apps/details?id=" + "com.alvevex.wowfood" + "\n\n";
                            i.putExtra(Intent.EXTRA_TEXT, sAux);
                            startActivity(Intent.createChooser(i, "choose one"));
                        } catch (Exception e) {
                        }
                    } else if (position == 9) {
                        // Positions 9 to 11 open the same dialog (ACTION_ABOUT). The "type" string
                        // picks which content it shows.
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "About Us");
                        actions(Constants.ACTION_ABOUT, bundle);

                    } else if (position == 10) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "Connect with Us");
                        actions(Constants.ACTION_ABOUT, bundle);
                    } else if (position == 11) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "Terms and Conditions");
                        actions(Constants.ACTION_ABOUT, bundle);
                    } else if (position == 11) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "Terms and Conditions");
                        actions(Constants.ACTION_ABOUT, bundle);
                    } else if (position == 2) {
                        // Checked last, but the order makes no difference because every branch
                        // tests a different position.
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "My Address");
                        actions(Constants.ACTION_MY_ADDRESS, bundle);
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        backButtonPressed();
    }

    public void backButtonPressed() {
        // Looks the drawer up again rather than using the field. If the layout has no drawer, back
        // does nothing.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null) {
            if (drawer.isDrawerOpen(Gravity.END)) {
                drawer.closeDrawer(Gravity.END);
            } else {
                // With one entry, which is Home in normal use, the activity finishes rather than
                // popping to an empty container. Any other count, including 0, pops.
                if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    finish();
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        final MenuItem menuItem = menu.findItem(R.id.cart);
        // The cart item's action view is a RelativeLayout holding the counter badge and the icon,
        // as laid out in R.menu.home.
        RelativeLayout badgeLayout = (RelativeLayout) menuItem.getActionView();
        counterTextBadge = badgeLayout.findViewById(R.id.counter);
        cartIcon = badgeLayout.findViewById(R.id.cart_icon);
        // The badge comes from the stored count, not from the network. For example, a count of 3
        // shows "3" with the accent-coloured icon, and 0 hides the badge and tints the icon black.
        int count = SharedPreferenceUtils.getInt(getApplicationContext(), "cart_count");
        if (count == 0) {
            counterTextBadge.setVisibility(View.GONE);
            cartIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
        } else {
            counterTextBadge.setVisibility(View.VISIBLE);
            counterTextBadge.setText(String.valueOf(count));
            cartIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        }
        // A custom action view takes the click itself, so the cart is opened here as well as in
        // onOptionsItemSelected.
        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCartFragment myCartFragment = new MyCartFragment();
                addFragment(myCartFragment, MyCartFragment.TAG);
            }
        });

        // The toggle is only attached if onPostCreate has already built it.
        if (drawerToggle != null) {
            drawerToggle.setToggleOnMenu(menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();

        // Wishlist and cart have no arguments, so if they are already on the stack, addFragment
        // pops back to them instead of pushing a copy.
        if (id == R.id.wishlist) {
            WishListFragment frag = new WishListFragment();
            addFragment(frag, WishListFragment.TAG);
        } else if (id == R.id.cart) {
            MyCartFragment myCartFragment = new MyCartFragment();
            addFragment(myCartFragment, MyCartFragment.TAG);
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    /**
     * Adds or reuses a screen by tag. If a fragment with this tag already exists, an existing
     * restaurant screen, or any screen opened with arguments (a restaurant, a dish, a category), is
     * replaced by the new instance so its new arguments apply, and another entry is pushed. Any
     * other existing screen is returned to by popping the entries above it, and the new instance
     * is dropped. For example, with Home, Cart, Profile on the stack, adding Cart pops Profile and
     * shows the old Cart.
     */
    private void addFragment(Fragment fragment, String tag) {
        // The condition holds whenever a tag is given. A null tag on any other fragment falls
        // through to the replace without a back stack entry further down.
        if (tag != null || fragment instanceof ResturentHomeFragment) {
            Fragment fragment1 = getSupportFragmentManager().findFragmentByTag(tag);
            // An existing MyAddressFragment is never reused. It takes the else branch, where a
            // fresh instance replaces it and is pushed again.
            if (fragment1 != null && !(fragment1 instanceof MyAddressFragment)) {
                try {
                    if (fragment1 instanceof ResturentHomeFragment || fragment.getArguments() != null) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.remove(fragment);
                        ft.replace(R.id.main_container, fragment, tag);
                        if (tag != null) {
                            ft.addToBackStack(tag);
                        }
                        // Commits even after state has been saved, so a transaction made then can
                        // be lost when the activity is restored.
                        ft.commitAllowingStateLoss();
                    } else {
                        // With flag 0, only the entries above the most recent one named tag are
                        // popped, and that entry stays visible.
                        getSupportFragmentManager().popBackStack(tag, 0);
                    }
                } catch (Exception ex) {
                }
            } else {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.main_container, fragment, tag);
                if (tag != null) {
                    ft.addToBackStack(tag);
                }
                ft.commitAllowingStateLoss();
            }
        } else {
            // No back stack entry is added, so back skips over this screen.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.main_container, fragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void actions(int number, Bundle values) {
        // The header is shown again for every action, whichever screen was there before.
        llHeader.setVisibility(View.VISIBLE);
        if (number == Constants.ACTION_RESTAURANT_HOME) {
            ResturentHomeFragment fragment = new ResturentHomeFragment();
            // Screens that take arguments are rebuilt when their tag already exists, but only if
            // values is not null. With null values, setArguments leaves no arguments, so an
            // existing instance is reused by popping.
            fragment.setArguments(values);
            addFragment(fragment, ResturentHomeFragment.TAG);
        } else if (number == Constants.ACTION_BACK) {
            backButtonPressed();
        } else if (number == Constants.ACTION_RESTAURENT_DETAIL) {
            RestaurentDetailFragment fragment = new RestaurentDetailFragment();
            fragment.setArguments(values);
            addFragment(fragment, RestaurentDetailFragment.TAG);
        } else if (number == Constants.ACTION_ORDER_ONLINE) {
            OrderOnlineFragment fragment = new OrderOnlineFragment();
            fragment.setArguments(values);
            addFragment(fragment, OrderOnlineFragment.TAG);
        } else if (number == Constants.ACTION_FOOD_DETAIL) {
            FoodDetailFragment fragment = new FoodDetailFragment();
            fragment.setArguments(values);
            addFragment(fragment, FoodDetailFragment.TAG);
        } else if (number == Constants.ACTION_FOOD_DETAIL_NEW) {
            FoodDetailNewScreen fragment = new FoodDetailNewScreen();
            fragment.setArguments(values);
            addFragment(fragment, FoodDetailNewScreen.TAG);
        } else if (number == Constants.ACTION_CATER_EVENT) {
            // Catering, table booking and About are shown as dialogs over the current screen, so
            // they never enter the container or its back stack.
            FragmentManager fm = getSupportFragmentManager();
            CaterYourEventFragment dialogFragment = new CaterYourEventFragment();
            dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyAlertDialogStyle);
            dialogFragment.setCancelable(true);
            // The "restaurant" flag is only added when a bundle was passed. With null, the dialog
            // gets no arguments at all.
            if (values != null) {
                values.putBoolean("restaurant", true);
            }
            dialogFragment.setArguments(values);
            dialogFragment.show(fm, CaterYourEventFragment.TAG);
        } else if (number == Constants.ACTION_BOOK_TABLE) {
            FragmentManager fm = getSupportFragmentManager();
            if (values != null) {
                values.putBoolean("restaurant", true);
            }
            BookYourTableFragment mDialog = new BookYourTableFragment();
            mDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyAlertDialogStyle);
            mDialog.setCancelable(true);
            mDialog.setArguments(values);
            mDialog.show(fm, BookYourTableFragment.TAG);
        } else if (number == Constants.ACTION_MY_ORDERS) {
            // My Orders, Profile and Cart carry no arguments, so a repeated request returns to the
            // existing instance.
            MyOrdersFragment fragment = new MyOrdersFragment();
            addFragment(fragment, MyOrdersFragment.TAG);
        } else if (number == Constants.ACTION_MY_PROFILE) {
            llHeader.setVisibility(View.VISIBLE);
            ProfileFragment profileFragment = new ProfileFragment();
            addFragment(profileFragment, ProfileFragment.TAG);
        } else if (number == Constants.ACTION_ABOUT) {
            FragmentManager fm = getSupportFragmentManager();
            AboutUsFragment dialogFragment = new AboutUsFragment();
            dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyAlertDialogStyle);
            dialogFragment.setCancelable(true);
            dialogFragment.setArguments(values);
            dialogFragment.show(fm, AboutUsFragment.TAG);
        } else if (number == Constants.ACTION_UPDATE_DRAWER) {
            // Rebuilds the drawer list and its click handling.
            setDrawerAdapter();
        } else if (number == Constants.ACTION_MY_ADDRESS) {
            MyAddressFragment fragment = new MyAddressFragment();
            fragment.setArguments(values);
            addFragment(fragment, MyAddressFragment.TAG);
        } else if (number == Constants.ACTION_MY_CART) {
            MyCartFragment myCartFragment = new MyCartFragment();
            addFragment(myCartFragment, MyCartFragment.TAG);
        } else if (number == Constants.ACTION_BRANCH_DETAIL) {
            BranchDetailsFragment branchDetailsFragment = new BranchDetailsFragment();
            branchDetailsFragment.setArguments(values);
            // The tag here is the class's simple name, so reuse is matched on that string.
            addFragment(branchDetailsFragment, BranchDetailsFragment.class.getSimpleName());
        }
    }

    public void logout() {
        // Clears the session keys one by one, including the cart count so the badge starts at
        // zero. Keys not named here, such as "locality", stay in place. Then the app restarts at
        // SplashActivity and this activity finishes.
        SharedPreferenceUtils.clearPreference(this, "is_user_logged_in");
        SharedPreferenceUtils.clearPreference(this, "token");
        SharedPreferenceUtils.clearPreference(this, "name");
        SharedPreferenceUtils.clearPreference(this, "email");
        SharedPreferenceUtils.clearPreference(this, "number");
        SharedPreferenceUtils.clearPreference(this, "image");
        SharedPreferenceUtils.clearPreference(this, "userId");
        SharedPreferenceUtils.clearPreference(this, "cart_count");
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    public void getCartCount() {
        //Checking the availability of network and loading
        if (CommonFunctions.isNetworkAvailable(getApplicationContext())) {
            CustomLoader loader = new CustomLoader();
            // The type "cart_count" is passed back to onSuccess, which uses it to choose the
            // branch.
            loader.loadTask(this, loadListener, "cart_count", null);
        } else {
            Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
        }
    }

    private CustomLoader.LoadListener loadListener = new CustomLoader.LoadListener() {
        // Holds the most recent result. It is overwritten on each successful response.
        Result responseModel;

        @Override
        public void onSuccess(Object result, String type) {
            responseModel = (Result) result;
            switch (type) {
                case "cart_count":
                    mProgressDialog.dismiss();              //dismisses the progress dialog
                    String statusResponse = responseModel.getStatus();
                    //Handles the response of the API
                    if (statusResponse.equalsIgnoreCase("ok")) {
                        SharedPreferenceUtils.setInt(getApplicationContext(), "cart_count", responseModel.getData().getCart_count());
                        invalidateOptionsMenu();
                    }
                    break;
            }
        }

        // Network and response errors are ignored, so the badge keeps the last stored count.
        @Override
        public void onError(VolleyError error, String type) {
        }

        @Override
        public void onResponseError(Exception error) {
        }
    };

    @Override
    public void onClick(View v) {
        // The "change" text opens the location picker, and the logo returns to Home through
        // addFragment's reuse path.
        if (v == tvChange) {
            startActivity(new Intent(this, LocationActivity.class));
        } else if (v == llLogo) {
            HomeFragment homeFragment = new HomeFragment();
            addFragment(homeFragment, HomeFragment.TAG);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The result is forwarded by hand only when MyAddressFragment is the fragment in the
        // container. The super call then runs in every case.
        if (fragment instanceof MyAddressFragment)
            fragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
