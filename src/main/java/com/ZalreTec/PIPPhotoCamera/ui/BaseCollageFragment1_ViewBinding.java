package com.ZalreTec.PIPPhotoCamera.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.a.b;

import com.ZalreTec.PIPPhotoCamera.R;

/**
 * Assigns each bound field of BaseCollageFragment1 from source by view id; the string names the
 * field.
 */
public class BaseCollageFragment1_ViewBinding implements Unbinder {
    private BaseCollageFragment1 target;

    public BaseCollageFragment1_ViewBinding(BaseCollageFragment1 target, View source) {
        this.target = target;

        target.frameLayout = b.a(source, R.id.frame, "field 'frameLayout'", FrameLayout.class);
        target.progressBar = b.a(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // rvFrames, layoutlayout and colors use b.b while frame and progressBar use b.a; the
        // fragment null-checks rvFrames and colors before use.
        target.rvFrames = b.b(source, R.id.rvFrames, "field 'rvFrames'", RecyclerView.class);
        target.layoutlayout = b.b(source, R.id.layoutlayout, "field 'layoutlayout'", LinearLayout.class);
        target.colors = b.b(source, R.id.colors, "field 'colors'", RecyclerView.class);
    }
}
