/*
 * Connects a layout row holder to its image view, frame and separator, throwing if a required view
 * is missing, and forwards debounced clicks on the frame to the holder's onClick. unbind nulls all
 * three fields and removes the frame's click listener, and throws if the bindings were already
 * cleared.
 */
package com.ZalreTec.PIPPhotoCamera.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZalreTec.PIPPhotoCamera.R;

public class LayoutDefAdapter$ViewHolder_ViewBinding implements Unbinder {
	private com.ZalreTec.PIPPhotoCamera.adapter.LayoutDefAdapter.ViewHolder target;
	private View viewFrame;

	public LayoutDefAdapter$ViewHolder_ViewBinding(final com.ZalreTec.PIPPhotoCamera.adapter.LayoutDefAdapter.ViewHolder target, View source) {
		this.target = target;

		View view;
		target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
		// The frame must be a FrameLayout; castView fails with the field name in its message
		// otherwise.
		target.frame = Utils.castView(view, R.id.frame, "field 'frame'", FrameLayout.class);
		viewFrame = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The separator is only looked up; it gets no listener.
		target.tvSaperator = Utils.findRequiredView(source, R.id.tvSaperator, "field 'tvSaperator'");
	}

	@Override
	public void unbind() {
		com.ZalreTec.PIPPhotoCamera.adapter.LayoutDefAdapter.ViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imageView = null;
		target.frame = null;
		target.tvSaperator = null;

		viewFrame.setOnClickListener(null);
		viewFrame = null;
	}
}
