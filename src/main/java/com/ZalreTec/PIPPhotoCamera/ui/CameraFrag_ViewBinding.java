/*
 * Binds the camera fragment's layout views into its fields and connects twelve clickable views to
 * the fragment's single onClick handler, using ButterKnife helpers. The constructor runs once
 * against the inflated root. Each lookup throws if the id is missing or the view has the wrong
 * type, so a layout mismatch surfaces at bind time rather than later. Views that get a listener
 * are also kept in private fields of this class so that unbind can detach them. unbind undoes all
 * of this and may be called only once per instance.
 */
package com.ZalreTec.PIPPhotoCamera.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZalreTec.PIPPhotoCamera.R;
import com.ZalreTec.PIPPhotoCamera.component.FocusView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.wang.avi.AVLoadingIndicatorView;

import org.wysaid.view.CameraGLSurfaceViewWithTexture;

public class CameraFrag_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private CameraFrag target;

  /**
   * Each of these fields holds a view that received a click listener, whether or not the fragment
   * also keeps a field for it. unbind needs them to remove the listeners, because every listener
   * captures the fragment.
   */
  private View ivFilterView;

  private View ivFlashView;

  private View ivTimerView;

  private View ivFramesView;

  private View settingView;

  private View ivBackView;

  private View gridView;

  private View touchmodeView;

  private View ivGalleryView;

  private View ivSwitchCameraView;

  private View ivCloseFilterView;

  private View ivCloseFramesView;

  /**
   * Must be given the fragment's own inflated root. Assignments happen in order, so if a lookup
   * throws, the fields assigned before it stay set and later ones are left untouched.
   */
  public CameraFrag_ViewBinding(final CameraFrag target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException with the quoted field description when
    // the id is absent or the view is not of the given class.
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.cameraGLSurfaceView, "field 'mCameraView'", CameraGLSurfaceViewWithTexture.class);
    target.margin = Utils.findRequiredViewAsType(source, R.id.margin, "field 'margin'", RelativeLayout.class);
    target.sbValue = Utils.findRequiredViewAsType(source, R.id.sbValue, "field 'sbValue'", SeekBar.class);
    target.rvFilters = Utils.findRequiredViewAsType(source, R.id.rvFilters, "field 'rvFilters'", RecyclerView.class);
    target.rvFrames = Utils.findRequiredViewAsType(source, R.id.rvFrames, "field 'rvFrames'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
    target.ivClickAnimation = Utils.findRequiredViewAsType(source, R.id.ivClickAnimation, "field 'ivClickAnimation'", ImageView.class);
    // ivCapture is stored as a plain View, and no click listener is attached to it here.
    target.ivCapture = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture'");
    // The looked-up view serves both as a fragment field and as a click target; no cast is needed
    // because ivFilter is held as a plain View.
    view = Utils.findRequiredView(source, R.id.ivFilter, "field 'ivFilter' and method 'onClick'");
    target.ivFilter = view;
    ivFilterView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous debounced click is
    // still pending, then forwards the rest to doClick. Every target in this class calls the same
    // target.onClick, which must branch on v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.contFilter = Utils.findRequiredView(source, R.id.contFilter, "field 'contFilter'");
    target.contCapture = Utils.findRequiredView(source, R.id.contCapture, "field 'contCapture'");
    target.contFrames = Utils.findRequiredView(source, R.id.contFrames, "field 'contFrames'");
    view = Utils.findRequiredView(source, R.id.ivFlash, "field 'ivFlash' and method 'onClick'");
    // castView checks the view already found against ImageView and throws with the field
    // description if it does not match.
    target.ivFlash = Utils.castView(view, R.id.ivFlash, "field 'ivFlash'", ImageView.class);
    ivFlashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recordProgress = Utils.findRequiredViewAsType(source, R.id.recordProgress, "field 'recordProgress'", DonutProgress.class);
    target.progressBarForTimer = Utils.findRequiredViewAsType(source, R.id.progressBarForTimer, "field 'progressBarForTimer'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ivTimer, "field 'ivTimer' and method 'onClick'");
    target.ivTimer = Utils.castView(view, R.id.ivTimer, "field 'ivTimer'", ImageView.class);
    ivTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivFrameNumber = Utils.findRequiredViewAsType(source, R.id.ivFrameNumber, "field 'ivFrameNumber'", ImageView.class);
    // The view with id ivFrames is stored in the fragment field ivSticker and, for unbinding, in
    // ivFramesView; the id and the field names differ.
    view = Utils.findRequiredView(source, R.id.ivFrames, "field 'ivSticker' and method 'onClick'");
    target.ivSticker = Utils.castView(view, R.id.ivFrames, "field 'ivSticker'", ImageView.class);
    ivFramesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.splash = Utils.findRequiredViewAsType(source, R.id.splash, "field 'splash'", ImageView.class);
    target.focusViewFrame = Utils.findRequiredViewAsType(source, R.id.focusViewFrame, "field 'focusViewFrame'", FocusView.class);
    view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'onClick'");
    target.setting = Utils.castView(view, R.id.setting, "field 'setting'", ImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.circular = Utils.findRequiredViewAsType(source, R.id.circular, "field 'circular'", ImageView.class);
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", ImageView.class);
    target.settinglayout = Utils.findRequiredViewAsType(source, R.id.settinglayout, "field 'settinglayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.touchmode, "field 'touchmode' and method 'onClick'");
    target.touchmode = Utils.castView(view, R.id.touchmode, "field 'touchmode'", ImageView.class);
    touchmodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.gradientlayout = Utils.findRequiredViewAsType(source, R.id.gradientlayout, "field 'gradientlayout'", RelativeLayout.class);
    target.noneicon = Utils.findRequiredViewAsType(source, R.id.noneicon, "field 'noneicon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.grid, "field 'grid' and method 'onClick'");
    target.grid = Utils.castView(view, R.id.grid, "field 'grid'", ImageView.class);
    gridView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, the views only get a click listener. The fragment has no field for them, so
    // only this class holds them.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGallery, "method 'onClick'");
    ivGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSwitchCamera, "method 'onClick'");
    ivSwitchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCloseFilter, "method 'onClick'");
    ivCloseFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCloseFrames, "method 'onClick'");
    ivCloseFramesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CameraFrag target = this.target;
    // Thrown on a second call, since the first call nulls target before doing anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields stops it from holding views after its view hierarchy is gone.
    // Fragment code that runs after this must expect these fields to be null.
    target.mCameraView = null;
    target.margin = null;
    target.sbValue = null;
    target.rvFilters = null;
    target.rvFrames = null;
    target.progressBar = null;
    target.ivClickAnimation = null;
    target.ivCapture = null;
    target.ivFilter = null;
    target.contFilter = null;
    target.contCapture = null;
    target.contFrames = null;
    target.ivFlash = null;
    target.recordProgress = null;
    target.progressBarForTimer = null;
    target.ivTimer = null;
    target.ivFrameNumber = null;
    target.ivSticker = null;
    target.splash = null;
    target.focusViewFrame = null;
    target.setting = null;
    target.circular = null;
    target.linear = null;
    target.settinglayout = null;
    target.touchmode = null;
    target.gradientlayout = null;
    target.noneicon = null;
    target.grid = null;

    // Removing each listener breaks the reference from the view back to the fragment that the
    // anonymous listener holds. Each field is non-null here because the constructor assigned all
    // twelve before returning.
    ivFilterView.setOnClickListener(null);
    ivFilterView = null;
    ivFlashView.setOnClickListener(null);
    ivFlashView = null;
    ivTimerView.setOnClickListener(null);
    ivTimerView = null;
    ivFramesView.setOnClickListener(null);
    ivFramesView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    gridView.setOnClickListener(null);
    gridView = null;
    touchmodeView.setOnClickListener(null);
    touchmodeView = null;
    ivGalleryView.setOnClickListener(null);
    ivGalleryView = null;
    ivSwitchCameraView.setOnClickListener(null);
    ivSwitchCameraView = null;
    ivCloseFilterView.setOnClickListener(null);
    ivCloseFilterView = null;
    ivCloseFramesView.setOnClickListener(null);
    ivCloseFramesView = null;
  }
}
