/*
 * Feeds every touch to a GestureDetector and returns its result. The detector's callbacks forward
 * to the empty hook methods that subclasses override. A swipe is judged by the distance between
 * the first and last touch points, not by the fling velocity.
 */
package com.ZalreTec.PIPPhotoCamera.component;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on a view into taps, double taps and left, right or upward swipes. Subclasses
 * override the gestures they handle.
 */
public class GestureListener implements View.OnTouchListener {
    /**
     * Minimum travel of a swipe, in the view's touch coordinates (pixels).
     */
    private static final int SWIPE_DISTANCE = 100;
    private final GestureDetector detector;

    public GestureListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Claiming the down event makes onTouch return true, so the view keeps getting the
            // rest of the gesture; without it no tap or fling would be seen.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // Fires only once a double tap has been ruled out, so a double tap never also counts
            // as a single tap.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSingleTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                GestureListener.this.onDoubleTap();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // With no start event there is no distance to measure.
                if (e1 == null)
                    return false;
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Horizontal wins only when it dominates and exceeds 100. For example, dx -150 and
                // dy 40 is a left swipe, and dx 80 and dy -120 is an up swipe. A downward or short
                // fling calls no hook but is still consumed.
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > SWIPE_DISTANCE) {
                    if (dx < 0)
                        onSwipeLeft();
                    else
                        onSwipeRight();
                } else if (dy < -SWIPE_DISTANCE) {
                    onSwipeUp();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public void onSingleTap() {
    }

    public void onDoubleTap() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeUp() {
    }
}
