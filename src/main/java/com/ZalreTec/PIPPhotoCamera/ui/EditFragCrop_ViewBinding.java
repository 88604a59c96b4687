/*
 * Wires EditFragCrop to its layout. The constructor looks up the crop view, the root layout and
 * the progress bar and stores them into the fragment's fields. It then finds twelve buttons and
 * gives each a debouncing listener that calls target.onClick, keeping every button in a field.
 * unbind clears the fragment's fields and removes every listener. It may run only once per
 * binding; a second call throws.
 */
package com.ZalreTec.PIPPhotoCamera.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZalreTec.PIPPhotoCamera.R;
import com.isseiaoki.simplecropview.CropImageView;

/**
 * Binds EditFragCrop's three fields and sends its crop, rotate, flip and done buttons to onClick.
 */
public class EditFragCrop_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: unbind sets it to null.
   */
  private EditFragCrop target;

  /**
   * Each button field is kept only so unbind can remove the listener and drop the reference.
   */
  private View buttonFreeView;

  private View button1_1View;

  private View button3_4View;

  private View button4_3View;

  private View button9_16View;

  private View button16_9View;

  private View buttonCustomView;

  private View buttonRotateLeftView;

  private View buttonRotateRightView;

  private View hflipView;

  private View vflipView;

  private View buttonDoneView;

  public EditFragCrop_ViewBinding(final EditFragCrop target, View source) {
    this.target = target;

    // Reused for each button lookup in turn.
    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that error.
    target.mCropView = Utils.findRequiredViewAsType(source, R.id.mCropView, "field 'mCropView'", CropImageView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.mRootLayout, "field 'mRootLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The description names the handler in the error if the button is absent from the layout.
    view = Utils.findRequiredView(source, R.id.buttonFree, "method 'onClick'");
    buttonFreeView = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a fast double
    // press reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every button shares this one handler, so onClick must tell them apart by the view's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button1_1, "method 'onClick'");
    button1_1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button3_4, "method 'onClick'");
    button3_4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button4_3, "method 'onClick'");
    button4_3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button9_16, "method 'onClick'");
    button9_16View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button16_9, "method 'onClick'");
    button16_9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonCustom, "method 'onClick'");
    buttonCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The rotate, flip and done buttons are wired exactly like the buttons above.
    view = Utils.findRequiredView(source, R.id.buttonRotateLeft, "method 'onClick'");
    buttonRotateLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonRotateRight, "method 'onClick'");
    buttonRotateRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hflip, "method 'onClick'");
    hflipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vflip, "method 'onClick'");
    vflipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonDone, "method 'onClick'");
    buttonDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditFragCrop target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even an unbind that fails part way cannot be repeated.
    this.target = null;

    // The fragment drops its view references, so the views can be freed after its view is
    // destroyed.
    target.mCropView = null;
    target.mRootLayout = null;
    target.progressBar = null;

    // Removing the listeners drops the anonymous listeners, each of which holds the fragment.
    buttonFreeView.setOnClickListener(null);
    buttonFreeView = null;
    button1_1View.setOnClickListener(null);
    button1_1View = null;
    button3_4View.setOnClickListener(null);
    button3_4View = null;
    button4_3View.setOnClickListener(null);
    button4_3View = null;
    button9_16View.setOnClickListener(null);
    button9_16View = null;
    button16_9View.setOnClickListener(null);
    button16_9View = null;
    buttonCustomView.setOnClickListener(null);
    buttonCustomView = null;
    buttonRotateLeftView.setOnClickListener(null);
    buttonRotateLeftView = null;
    buttonRotateRightView.setOnClickListener(null);
    buttonRotateRightView = null;
    hflipView.setOnClickListener(null);
    hflipView = null;
    vflipView.setOnClickListener(null);
    vflipView = null;
    buttonDoneView.setOnClickListener(null);
    buttonDoneView = null;
  }
}
