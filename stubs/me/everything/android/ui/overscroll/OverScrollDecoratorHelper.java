// Stand-in for the overscroll-decor helper: enables the platform over-scroll effect instead.
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;

public class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    /**
     * Ignores orientation and adds none of the library's elastic bounce.
     */
    public static void setUpOverScroll(RecyclerView rv, int orientation) {
        rv.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    public static void setUpOverScroll(HorizontalScrollView view) {
        view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
