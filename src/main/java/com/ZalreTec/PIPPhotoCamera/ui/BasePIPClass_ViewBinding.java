/*
 * Butter Knife binder for BasePIPClass that assigns the frame, the loading indicator and the frame
 * strip from the root view, then clears them in unbind. A missing frame or indicator makes
 * construction throw.
 */
package com.ZalreTec.PIPPhotoCamera.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ZalreTec.PIPPhotoCamera.R;
import com.wang.avi.AVLoadingIndicatorView;

public class BasePIPClass_ViewBinding implements Unbinder {
    private BasePIPClass target;

    public BasePIPClass_ViewBinding(BasePIPClass target, View source) {
        this.target = target;

        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frameLayout'", FrameLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
        // rvFrames is optional, unlike the other two, and the fragment null-checks it in onViewCreated.
        target.rvFrames = Utils.findOptionalViewAsType(source, R.id.rvFrames, "field 'rvFrames'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BasePIPClass target = this.target;
        // The target is dropped before the fields are nulled, so a second call to unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frameLayout = null;
        target.progressBar = null;
        target.rvFrames = null;
    }
}
