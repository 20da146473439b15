/*
 * Second stage of hiding the ad container: after hideAdContainer's zero-length move ends, it
 * slides the container down by hiddenOffset pixels over 200 ms and then sets it GONE.
 */
package com.xd.vpn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAdContainerListener extends AnimatorListenerAdapter {
    final MainActivity activity;

    HideAdContainerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The inner listener replaces this one on the view's animator, so the slide's own end does
        // not start this slide again.
        activity.adContainer.animate().translationY(activity.hiddenOffset)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator anim) {
                        activity.adContainer.setVisibility(View.GONE);
                    }
                });
    }
}
