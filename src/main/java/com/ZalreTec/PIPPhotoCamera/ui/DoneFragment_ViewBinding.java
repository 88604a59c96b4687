/*
 * Binds the done screen's image, button bar and path label into DoneFragment and routes taps on
 * seven buttons to its onClick, using ButterKnife helpers. Lookups throw at bind time if an id is
 * missing or the view has the wrong type. The button views are kept here only so that unbind can
 * remove their listeners. unbind may run once, and it nulls the fragment's three view fields.
 */
package com.ZalreTec.PIPPhotoCamera.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZalreTec.PIPPhotoCamera.R;

public class DoneFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second call sees null and throws.
   */
  private DoneFragment target;

  /**
   * Views that hold listeners. The fragment has no fields for these seven buttons.
   */
  private View share;

  private View shareInsta;

  private View sharewhatsapp;

  private View shareFacebook;

  private View shareTwitter;

  private View fabBack;

  private View fabHome;

  public DoneFragment_ViewBinding(final DoneFragment target, View source) {
    this.target = target;

    View view;
    // Each typed lookup throws IllegalStateException with the quoted field description when the
    // view is absent or not of the given class.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.bottomlayout = Utils.findRequiredViewAsType(source, R.id.bottomlayout, "field 'bottomlayout'", HorizontalScrollView.class);
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tvPath, "field 'tvPath'", TextView.class);
    // Every listener is debounced and calls target.onClick, which also skips the tap while its
    // ClickHelper is busy. A tap therefore passes two filters before any share runs.
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    share = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareInsta, "method 'onClick'");
    shareInsta = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sharewhatsapp, "method 'onClick'");
    sharewhatsapp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareFacebook, "method 'onClick'");
    shareFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareTwitter, "method 'onClick'");
    shareTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabBack, "method 'onClick'");
    fabBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabHome, "method 'onClick'");
    fabHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Fragment fields are cleared first. Then each listener is removed, so the views no longer
   * reference the fragment through the anonymous listeners.
   */
  @Override
  public void unbind() {
    DoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.bottomlayout = null;
    target.tvPath = null;

    share.setOnClickListener(null);
    share = null;
    shareInsta.setOnClickListener(null);
    shareInsta = null;
    sharewhatsapp.setOnClickListener(null);
    sharewhatsapp = null;
    shareFacebook.setOnClickListener(null);
    shareFacebook = null;
    shareTwitter.setOnClickListener(null);
    shareTwitter = null;
    fabBack.setOnClickListener(null);
    fabBack = null;
    fabHome.setOnClickListener(null);
    fabHome = null;
  }
}
