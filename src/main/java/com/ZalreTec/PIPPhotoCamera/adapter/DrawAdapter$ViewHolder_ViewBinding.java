/*
 * Connects a DrawAdapter.ViewHolder to its item view with Butter Knife. It fills the image and
 * card fields and sends taps on the card to the holder's onClick through a debounced listener.
 * unbind clears both fields and the listener.
 */
package com.ZalreTec.PIPPhotoCamera.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZalreTec.PIPPhotoCamera.R;

public class DrawAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DrawAdapter.ViewHolder target;

  private View frameView;

  public DrawAdapter$ViewHolder_ViewBinding(final DrawAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
    // findRequiredView throws with this description when the inflated row has no R.id.frame.
    View view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
    target.frame = Utils.castView(view, R.id.frame, "field 'frame'", CardView.class);
    frameView = view;
    // Taps that arrive before the previous one has been handled are dropped by the debounced
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DrawAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.frame = null;

    frameView.setOnClickListener(null);
    frameView = null;
  }
}
