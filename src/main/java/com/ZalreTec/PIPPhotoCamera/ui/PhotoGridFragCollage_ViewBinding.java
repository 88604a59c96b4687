/*
 * Connects a collage fragment's fields and click handlers to the views in its layout, and later
 * takes them apart again. The constructor runs the base binding first. It then looks up each
 * required view by id, stores it in the fragment's field, and gives the clickable ones a
 * debouncing listener that forwards every click to the fragment's one onClick. Each clickable view
 * is also kept in a field here, so unbind can remove its listener. unbind must come after the
 * constructor and only once: it clears the fragment's fields, detaches the listeners, then lets
 * the base binding clear its own fields.
 */
package com.ZalreTec.PIPPhotoCamera.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZalreTec.PIPPhotoCamera.R;

/**
 * Extends the base binding, so the base fields are bound by super before these and released by
 * super.unbind() after these.
 */
public class PhotoGridFragCollage_ViewBinding extends BaseCollageFragment1_ViewBinding {
  /**
   * The fragment being filled in; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private PhotoGridFragCollage target;

  /**
   * Each view field here holds a view that got a click listener, so unbind can remove the
   * listener; views that are bound only to fields need no such reference.
   */
  private View viewStyles;

  private View viewEffects;

  private View viewBackground;

  private View viewSwap;

  private View viewCross;

  private View viewCloseColorSB;

  private View viewClose;

  private View viewGallery;

  private View viewEdit;

  private View viewCrossBackground;

  private View viewCrossBorder;

  public PhotoGridFragCollage_ViewBinding(final PhotoGridFragCollage target, View source) {
    // The base binding runs first, so its fields are in place before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error message.
    target.sbBorderMargin = Utils.findRequiredViewAsType(source, R.id.sbBorderMargin, "field 'sbBorderMargin'", SeekBar.class);
    target.sbBorderRadius = Utils.findRequiredViewAsType(source, R.id.sbBorderRadius, "field 'sbBorderRadius'", SeekBar.class);
    // Styles is both a field and a click source: the view is found once, cast to TextView for the
    // field, and kept in viewStyles for unbinding.
    view = Utils.findRequiredView(source, R.id.styles, "field 'txtStyles' and method 'onClick'");
    target.txtStyles = Utils.castView(view, R.id.styles, "field 'txtStyles'", TextView.class);
    this.viewStyles = view;
    // All listeners forward to the same target.onClick, which tells the buttons apart by view id;
    // the debouncing base class drops a click that comes while an earlier one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.effects, "field 'txtEffects' and method 'onClick'");
    target.txtEffects = Utils.castView(view, R.id.effects, "field 'txtEffects'", TextView.class);
    this.viewEffects = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.background, "field 'txtBackground' and method 'onClick'");
    target.txtBackground = Utils.castView(view, R.id.background, "field 'txtBackground'", TextView.class);
    this.viewBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These are plain View fields, so findRequiredView only checks that the view is present and
    // does no cast.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.sbCont = Utils.findRequiredView(source, R.id.sbCont, "field 'sbCont'");
    target.contBottomBar = Utils.findRequiredView(source, R.id.contBottomBar, "field 'contBottomBar'");
    target.bottomBarEditImage = Utils.findRequiredView(source, R.id.bottomBarEditImage, "field 'bottomBarEditImage'");
    target.sbBgColor = Utils.findRequiredViewAsType(source, R.id.sbBgColor, "field 'sbBgColor'", SeekBar.class);
    target.rvBgs = Utils.findRequiredViewAsType(source, R.id.rvBgs, "field 'rvBgs'", RecyclerView.class);
    target.contBg = Utils.findRequiredView(source, R.id.contBg, "field 'contBg'");
    target.contBgColor = Utils.findRequiredView(source, R.id.contBgColor, "field 'contBgColor'");
    view = Utils.findRequiredView(source, R.id.bSwap, "field 'bSwap' and method 'onClick'");
    target.bSwap = Utils.castView(view, R.id.bSwap, "field 'bSwap'", TextView.class);
    this.viewSwap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtSwapDialog = Utils.findRequiredViewAsType(source, R.id.txtSwapDialog, "field 'txtSwapDialog'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cross, "field 'cross' and method 'onClick'");
    target.cross = Utils.castView(view, R.id.cross, "field 'cross'", ImageView.class);
    this.viewCross = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textlayoutnumber = Utils.findRequiredViewAsType(source, R.id.textlayoutnumber, "field 'textlayoutnumber'", TextView.class);
    // bCloseColorSB and the views after it are bound only for clicks, so no fragment field is set;
    // the view is kept only so its listener can be detached.
    view = Utils.findRequiredView(source, R.id.bCloseColorSB, "method 'onClick'");
    this.viewCloseColorSB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bClose, "method 'onClick'");
    this.viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bGallery, "method 'onClick'");
    this.viewGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bEdit, "method 'onClick'");
    this.viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.crossbackground, "method 'onClick'");
    this.viewCrossBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.crossborder, "method 'onClick'");
    this.viewCrossBorder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoGridFragCollage target = this.target;
    // After the first unbind, target is null, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to views that belong to the layout being
    // torn down.
    target.sbBorderMargin = null;
    target.sbBorderRadius = null;
    target.txtStyles = null;
    target.txtEffects = null;
    target.txtBackground = null;
    target.view1 = null;
    target.sbCont = null;
    target.contBottomBar = null;
    target.bottomBarEditImage = null;
    target.sbBgColor = null;
    target.rvBgs = null;
    target.contBg = null;
    target.contBgColor = null;
    target.bSwap = null;
    target.txtSwapDialog = null;
    target.cross = null;
    target.textlayoutnumber = null;

    // Each listener captures target, so removing it from its view breaks that reference before the
    // view field is cleared.
    viewStyles.setOnClickListener(null);
    viewStyles = null;
    viewEffects.setOnClickListener(null);
    viewEffects = null;
    viewBackground.setOnClickListener(null);
    viewBackground = null;
    viewSwap.setOnClickListener(null);
    viewSwap = null;
    viewCross.setOnClickListener(null);
    viewCross = null;
    viewCloseColorSB.setOnClickListener(null);
    viewCloseColorSB = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewGallery.setOnClickListener(null);
    viewGallery = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewCrossBackground.setOnClickListener(null);
    viewCrossBackground = null;
    viewCrossBorder.setOnClickListener(null);
    viewCrossBorder = null;

    // The base fields are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
