package com.brinotro.bloknot.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The main screen's drawer, with its menu on the start side.
 */
public class DrawerMenu extends DrawerLayout {

    public DrawerMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void closeMenu(boolean animated) {
        closeDrawer(GravityCompat.START, animated);
    }
}
