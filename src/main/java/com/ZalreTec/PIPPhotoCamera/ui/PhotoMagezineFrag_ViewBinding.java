/*
 * Finds PhotoMagezineFrag's views in the inflated source and writes them into the fragment's
 * fields, after the superclass has bound the fields it covers. The PIP, foreground and background
 * tabs are each stored twice: once in the fragment as a LinearLayout, and once here as a plain
 * View. Each tab gets a debounced listener that forwards the click to target.onClick. unbind
 * undoes this in reverse order: it clears the fragment's fields, then removes the listeners, then
 * lets the superclass unbind. A second call throws.
 */
package com.ZalreTec.PIPPhotoCamera.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZalreTec.PIPPhotoCamera.R;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Binds PhotoMagezineFrag's views on top of BasePIPClass's; the PIP, foreground and background
 * tabs send their clicks to onClick.
 */
public class PhotoMagezineFrag_ViewBinding extends BasePIPClass_ViewBinding {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private PhotoMagezineFrag target;

  /**
   * The clickable views are kept here because unbind nulls the fragment's fields before it removes
   * the listeners.
   */
  private View bPipView;

  private View foregroundView;

  private View backgroundView;

  public PhotoMagezineFrag_ViewBinding(final PhotoMagezineFrag target, View source) {
    // The superclass binds its own fields before this class binds the rest.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source. The quoted text names the field
    // in that error message.
    target.ivMain = Utils.findRequiredViewAsType(source, R.id.gpuImage, "field 'ivMain'", ImageGLSurfaceView.class);
    target.bottomTools = Utils.findRequiredView(source, R.id.contBottomTools, "field 'bottomTools'");
    target.contFilter = Utils.findRequiredView(source, R.id.contFilters, "field 'contFilter'");
    target.contCat = Utils.findRequiredView(source, R.id.contCat, "field 'contCat'");
    target.rvFilters = Utils.findRequiredViewAsType(source, R.id.rvFilters, "field 'rvFilters'", RecyclerView.class);
    target.sbBlur = Utils.findRequiredViewAsType(source, R.id.sbBlur, "field 'sbBlur'", SeekBar.class);
    // One lookup serves both the field and the click handler, so both always refer to the same
    // view.
    view = Utils.findRequiredView(source, R.id.bPip, "field 'bPip' and method 'onClick'");
    target.bPip = Utils.castView(view, R.id.bPip, "field 'bPip'", LinearLayout.class);
    bPipView = view;
    // Butter Knife's debouncing listener drops extra clicks that arrive before the first one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.foreground, "field 'foreground' and method 'onClick'");
    target.foreground = Utils.castView(view, R.id.foreground, "field 'foreground'", LinearLayout.class);
    foregroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.background, "field 'background' and method 'onClick'");
    target.background = Utils.castView(view, R.id.background, "field 'background'", LinearLayout.class);
    backgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoMagezineFrag target = this.target;
    // Fails loudly on a second unbind rather than touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMain = null;
    target.bottomTools = null;
    target.contFilter = null;
    target.contCat = null;
    target.rvFilters = null;
    target.sbBlur = null;
    target.bPip = null;
    target.foreground = null;
    target.background = null;

    // Listeners are removed through the kept views, because target.bPip and the other tab fields
    // are already null at this point.
    bPipView.setOnClickListener(null);
    bPipView = null;
    foregroundView.setOnClickListener(null);
    foregroundView = null;
    backgroundView.setOnClickListener(null);
    backgroundView = null;

    // The superclass unbinds last, mirroring the constructor's order.
    super.unbind();
  }
}
