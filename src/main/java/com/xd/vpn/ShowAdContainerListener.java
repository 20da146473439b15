/*
 * Second stage of animateSlideIn: once the zero-length jump to hiddenOffset ends, it slides the
 * container up to its layout position over 200 ms.
 */
package com.xd.vpn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowAdContainerListener extends AnimatorListenerAdapter {
    final MainActivity activity;

    ShowAdContainerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The empty inner listener replaces this one on the view's animator, so the slide's own
        // end does not start the slide again.
        activity.adContainer.animate().translationY(0f)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator anim) {
                    }
                });
    }
}
