package com.ZalreTec.PIPPhotoCamera.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.a.b;

import com.ZalreTec.PIPPhotoCamera.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Assigns BasePIPClass's bound views from source by id; the string names the field.
 */
public class BasePIPClass_ViewBinding implements Unbinder {
    private BasePIPClass target;

    public BasePIPClass_ViewBinding(BasePIPClass target, View source) {
        this.target = target;

        target.frameLayout = b.a(source, R.id.frame, "field 'frameLayout'", FrameLayout.class);
        target.progressBar = b.a(source, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
        // rvFrames uses b.b, unlike the other two, and the fragment null-checks it in a().
        target.rvFrames = b.b(source, R.id.rvFrames, "field 'rvFrames'", RecyclerView.class);
    }
}
