/*
 * Finishes hideViewAnimated's fade by setting the layout GONE so it takes no space or clicks. Its
 * alpha stays 0, so onDrawerToggleClick resets it before showing the drawer.
 */
package com.xd.vpn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.LinearLayout;

class HideViewListener extends AnimatorListenerAdapter {
    final MainActivity activity;

    final LinearLayout layout;

    HideViewListener(MainActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.setVisibility(View.GONE);
    }
}
