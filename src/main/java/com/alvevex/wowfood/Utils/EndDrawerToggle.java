/*
 * Links a toolbar menu icon to a DrawerLayout's end drawer. The constructor builds the arrow
 * drawable. setToggleOnMenu puts that drawable on a menu item whose click opens or closes the
 * drawer. The drawer callbacks then pass slide progress back into the icon and the item's title.
 * The drawer layout must have this object added as a listener for those callbacks to run, and
 * setToggleOnMenu must run again each time the menu is rebuilt.
 */
package com.alvevex.wowfood.Utils;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * Drawer toggle for a drawer at the end side: an item on the toolbar's menu with the drawer
 * arrow icon, which opens the end drawer or closes it, and turns to an arrow as it slides.
 */
public class EndDrawerToggle implements DrawerLayout.DrawerListener {

    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final DrawerArrowDrawable arrowDrawable;
    /**
     * String resource ids used as the item's title, and so as its accessibility text, for the
     * closed and the fully open drawer.
     */
    private final int openDrawerContentDescRes, closeDrawerContentDescRes;
    /**
     * Null until setToggleOnMenu runs, so drawer callbacks that come earlier change only the icon.
     */
    private MenuItem toggleItem;

    public EndDrawerToggle(DrawerLayout drawerLayout, Toolbar toolbar,
                           int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openDrawerContentDescRes = openDrawerContentDescRes;
        this.closeDrawerContentDescRes = closeDrawerContentDescRes;
        arrowDrawable = new DrawerArrowDrawable(toolbar.getContext());
        arrowDrawable.setDirection(DrawerArrowDrawable.ARROW_DIRECTION_END);
    }

    /** Adds the toggle as the last item of the toolbar's menu. */
    public void setToggleOnMenu(Menu menu) {
        // A generated id keeps the item apart from ids that come from resources. The open text is
        // its first title.
        toggleItem = menu.add(Menu.NONE, View.generateViewId(), Menu.CATEGORY_SECONDARY, openDrawerContentDescRes);
        toggleItem.setIcon(arrowDrawable);
        toggleItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toggleItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.closeDrawer(GravityCompat.END);
                } else {
                    drawerLayout.openDrawer(GravityCompat.END);
                }
                return true;
            }
        });
        // Puts icon and title in step with the drawer from the start, for example when the menu is
        // built while the drawer is already open.
        setPosition(drawerLayout.isDrawerOpen(GravityCompat.END) ? 1 : 0);
    }

    private void setPosition(float position) {
        // Progress 0 draws the three bars and 1 the full arrow, and the mirror flips the arrow
        // only at exactly 1. Any value below 1 keeps the open title, so a half-open drawer still
        // reads as "open".
        arrowDrawable.setVerticalMirror(position == 1);
        arrowDrawable.setProgress(position);
        if (toggleItem != null) {
            toggleItem.setTitle(toolbar.getContext().getString(
                    position == 1 ? closeDrawerContentDescRes : openDrawerContentDescRes));
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Clamps the offset to the range 0 to 1: 1.02 becomes 1 and -0.1 becomes 0.
        setPosition(Math.min(1f, Math.max(0, slideOffset)));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setPosition(1);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setPosition(0);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
