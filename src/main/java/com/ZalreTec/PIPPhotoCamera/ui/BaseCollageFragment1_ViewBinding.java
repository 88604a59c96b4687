/*
 * Butter Knife binder that looks up BaseCollageFragment1's views in the given root, writes them
 * into its fields, and clears them on unbind. The frame and the progress bar are required, so a
 * missing id for either makes construction throw.
 */
package com.ZalreTec.PIPPhotoCamera.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ZalreTec.PIPPhotoCamera.R;

public class BaseCollageFragment1_ViewBinding implements Unbinder {
    private BaseCollageFragment1 target;

    public BaseCollageFragment1_ViewBinding(BaseCollageFragment1 target, View source) {
        this.target = target;

        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frameLayout'", FrameLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // rvFrames, layoutlayout and colors are optional while frame and progressBar are required; the
        // fragment null-checks rvFrames and colors before use.
        target.rvFrames = Utils.findOptionalViewAsType(source, R.id.rvFrames, "field 'rvFrames'", RecyclerView.class);
        target.layoutlayout = Utils.findOptionalViewAsType(source, R.id.layoutlayout, "field 'layoutlayout'", LinearLayout.class);
        target.colors = Utils.findOptionalViewAsType(source, R.id.colors, "field 'colors'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BaseCollageFragment1 target = this.target;
        // unbind works only once: it drops the target before nulling the fields, so a second call
        // throws instead of nulling them again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frameLayout = null;
        target.progressBar = null;
        target.rvFrames = null;
        target.layoutlayout = null;
        target.colors = null;
    }
}
