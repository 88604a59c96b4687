/*
 * A lazily created singleton of short ViewPropertyAnimator sequences. When each sequence ends, it
 * hands the view to an optional ClickCallback through done. dispatchClick wraps the press
 * animation and keeps the public busy flag true for as long as it runs. capture, show and hide
 * finish by restoring alpha, and capture also restores scale, so the next animation on the same
 * view starts from a normal state.
 */
package com.ZalreTec.PIPPhotoCamera.util;

import android.view.View;

/**
 * Short view animations that report their end to a ClickCallback (which may be null).
 */
public class ClickHelper {
    private static ClickHelper instance;
    /**
     * True while a dispatched click is still animating.
     */
    public boolean busy;

    public static ClickHelper getInstance() {
        if (instance == null)
            instance = new ClickHelper();
        return instance;
    }

    /**
     * The one place where a null callback is tolerated for the animation end.
     */
    private void done(ClickCallback callback, View view) {
        if (callback != null)
            callback.onClick(view);
    }

    /**
     * Plays the press animation, then runs the callback with the view.
     */
    public void dispatchClick(final View view, final ClickCallback callback) {
        // busy is raised before the animation starts and lowered in its end action, before the
        // callback runs. The callback therefore already sees busy as false.
        busy = true;
        animatePress(view, new ClickCallback() {
            @Override
            public void onClick(Object item) {
                busy = false;
                callback.onClick(view);
            }
        });
    }

    public void animatePress(final View view, final ClickCallback callback) {
        // The press takes 80 ms down to 85 % scale and 80 ms back to full size, so the callback
        // fires about 160 ms after the call.
        view.animate().scaleX(0.85f).scaleY(0.85f).setDuration(80).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(80).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        done(callback, view);
                    }
                });
            }
        });
    }

    /**
     * Shrinks and fades the view out, then hides it and restores its scale and alpha.
     */
    public void animateCapture(final View view, final ClickCallback callback) {
        // The view is made visible first so the shrink and fade can be seen even if it was hidden.
        view.setVisibility(View.VISIBLE);
        view.animate().scaleX(0.2f).scaleY(0.2f).alpha(0f).setDuration(400).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The view ends invisible but at full scale and opacity, so showing it later needs
                // no reset.
                view.setVisibility(View.INVISIBLE);
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setAlpha(1f);
                done(callback, view);
            }
        });
    }

    public void show(final View view, final ClickCallback callback) {
        // Stops whatever is animating on the view so the fade-in starts cleanly from alpha 0.
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                done(callback, view);
            }
        });
    }

    public void hide(final View view, final ClickCallback callback) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The view is marked GONE and its alpha put back to 1, so a later plain
                // setVisibility(VISIBLE) shows it opaque.
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
                done(callback, view);
            }
        });
    }
}
