/*
 * Supplies a tabbed pager with one page per section name, titled by that name. Each page is a
 * fresh OrderListFragment whose arguments carry the whole item list under "item_list" and the
 * page's index under "position", so the index is the only thing that sets pages apart.
 */
package com.alvevex.wowfood.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.alvevex.wowfood.Model.ResponseModel.RestaurantItem;
import com.alvevex.wowfood.fragments.OrderListFragment;

import java.util.ArrayList;

public class OnlineOrdermItemListingPageTabAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> mArrayListSections = null;
    private String mCategoryName;

    private Context mContext;
    ArrayList<RestaurantItem> mArrayListItems;

    public OnlineOrdermItemListingPageTabAdapter(Context context, FragmentManager supportFragmentManager, ArrayList<String> sections, ArrayList<RestaurantItem> items) {
        super(supportFragmentManager);
        mArrayListSections = sections;
        mContext = context;
        mArrayListItems = items;
    }

    @Override
    public Fragment getItem(int i) {
        // The pager calls this whenever it needs a page, and a new fragment with new arguments is
        // built each time.
        OrderListFragment orderListFragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item_list", mArrayListItems);
        bundle.putInt("position", i);
        orderListFragment.setArguments(bundle);
        return orderListFragment;

    }

    // Pages are intentionally kept alive instead of being destroyed.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mArrayListSections.get(position);
    }

    @Override
    public int getCount() {
        // Titles and page count both come from the sections list, so page i is titled
        // sections.get(i).
        return mArrayListSections.size();
    }
}
