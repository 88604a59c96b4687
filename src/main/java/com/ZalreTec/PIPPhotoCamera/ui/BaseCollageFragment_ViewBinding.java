/*
 * Butter Knife binder for BaseCollageFragment. Both layouts are optional: frameLayout is read from
 * R.id.frameLayout and frameLayoutCollage from R.id.frame, so either field may be null if the
 * layout lacks that id. unbind nulls both and throws if called twice.
 */
package com.ZalreTec.PIPPhotoCamera.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ZalreTec.PIPPhotoCamera.R;

public class BaseCollageFragment_ViewBinding implements Unbinder {
    private BaseCollageFragment target;

    public BaseCollageFragment_ViewBinding(BaseCollageFragment target, View source) {
        this.target = target;

        target.frameLayout = Utils.findOptionalViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
        target.frameLayoutCollage = Utils.findOptionalViewAsType(source, R.id.frame, "field 'frameLayoutCollage'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        BaseCollageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frameLayout = null;
        target.frameLayoutCollage = null;
    }
}
