/*
 * Runs a camera screen that shows a filtered live preview, captures photos one at a time into the
 * slots of a chosen collage template, and hands the saved photo paths to the hosting activity once
 * the template is full. onCreate loads the filters and templates and creates the path list;
 * onViewCreated wires the adapters, gestures and buttons to the GL camera view. Each capture in
 * takePicture merges the camera bitmap with a snapshot of the gradient overlay, saves it to a
 * temporary JPEG and appends its path. The frame overlay, the timer countdown and the bottom panel
 * shown (capture, filters or frames) are all driven from the shared fields capturedPaths,
 * currentLayout, timerMillis and currentContainer.
 */
package com.ZalreTec.PIPPhotoCamera.ui;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalreTec.PIPPhotoCamera.R;
import com.ZalreTec.PIPPhotoCamera.adapter.FilterAdapter;
import com.ZalreTec.PIPPhotoCamera.adapter.LayoutDefAdapter;
import com.ZalreTec.PIPPhotoCamera.base.BaseActivity;
import com.ZalreTec.PIPPhotoCamera.component.FocusView;
import com.ZalreTec.PIPPhotoCamera.component.GestureListener;
import com.ZalreTec.PIPPhotoCamera.filter.Filter;
import com.ZalreTec.PIPPhotoCamera.filter.FilterPresets;
import com.ZalreTec.PIPPhotoCamera.frames.CollageTemplate;
import com.ZalreTec.PIPPhotoCamera.frames.FrameCatalog2;
import com.ZalreTec.PIPPhotoCamera.util.BitmapLoader;
import com.ZalreTec.PIPPhotoCamera.util.ClickCallback;
import com.ZalreTec.PIPPhotoCamera.util.ClickHelper;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.wysaid.view.CameraGLSurfaceViewWithTexture;

/**
 * Camera fragment whose state lives in plain fields shared by its click listeners, gesture
 * callbacks and the camera's picture callback, all of which run on the UI thread.
 */
public class CameraFrag extends Fragment {

    /**
     * Index into flashModes of the mode the next flash tap will try; it advances even when the
     * camera rejects the mode.
     */
    int flashModeIndex = 0;
    /**
     * These strings match the Camera.Parameters flash constants, so the switch in cycleFlashMode
     * can pick an icon for each of them.
     */
    String[] flashModes = new String[]{"auto", "on", "torch", "off", "red-eye"};
    public CollageTemplate currentLayout;
    /**
     * Gradient-overlay mode flags; the click handlers and updateGradientMode keep exactly one of
     * the three set.
     */
    boolean circleSelected = false, noneSelected = true, linearSelected = false;
    SharedPreferences prefs;
    @BindView(R.id.touchmode)
    ImageView touchmode;
    @BindView(R.id.grid)
    ImageView grid;
    @BindView(R.id.splash)
    ImageView splash;
    @BindView(R.id.setting)
    ImageView setting;
    @BindView(R.id.gradientlayout)
    RelativeLayout gradientlayout;
    @BindView(R.id.linear)
    ImageView linear;
    @BindView(R.id.noneicon)
    ImageView noneicon;
    @BindView(R.id.circular)
    ImageView circular;
    @BindView(R.id.ivClickAnimation)
    ImageView ivClickAnimation;
    @BindView(R.id.margin)
    RelativeLayout margin;
    @BindView(R.id.settinglayout)
    LinearLayout settinglayout;
    @BindView(R.id.mCameraView)
    CameraGLSurfaceViewWithTexture mCameraView;
    @BindView(R.id.rvFilters)
    RecyclerView rvFilters;
    @BindView(R.id.rvFrames)
    RecyclerView rvFrames;
    @BindView(R.id.sbValue)
    SeekBar sbValue;
    @BindView(R.id.progressBar)
    AVLoadingIndicatorView progressBar;
    @BindView(R.id.recordProgress)
    DonutProgress recordProgress;
    @BindView(R.id.ivFilter)
    View ivFilter;
    @BindView(R.id.ivFrameNumber)
    ImageView ivFrameNumber;
    @BindView(R.id.contFilter)
    View contFilter;
    @BindView(R.id.contFrames)
    View contFrames;
    @BindView(R.id.contCapture)
    View contCapture;
    @BindView(R.id.ivCapture)
    View ivCapture;
    @BindView(R.id.ivFlash)
    ImageView ivFlash;
    @BindView(R.id.ivTimer)
    ImageView ivTimer;
    @BindView(R.id.progressBarForTimer)
    ProgressBar progressBarForTimer;
    @BindView(R.id.focusViewFrame)
    FocusView focusViewFrame;
    @BindView(R.id.ivSticker)
    ImageView ivSticker;
    private CountDownTimer countDownTimer;
    private FilterAdapter filterAdapter;
    private Filter currentFilter;
    private BitmapLoader imageUtils;
    private Filter[] filters;
    private Handler handler;
    private LayoutDefAdapter layoutAdapter;
    private ArrayList<CollageTemplate> layoutDefs;
    /**
     * Saved file paths of the photos taken so far for currentLayout, in capture order; its size is
     * also the index of the next frame slot to fill.
     */
    private ArrayList<String> capturedPaths;
    /**
     * The bottom panel currently shown (contCapture, contFilter or contFrames), or null before the
     * first switchContainer call.
     */
    private View currentContainer;
    private ClickHelper viewAnimator;
    private boolean capturePressed;
    private boolean active = true;
    /**
     * Self-timer delay in milliseconds; the timer button only ever sets 0, 1000 or 3000.
     */
    private int timerMillis;
    /**
     * Maps the slider's 0–100 progress to a filter intensity of 0.0–1.0 and pushes it to the
     * camera view only when the value actually changes.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == sbValue) {
                // Dividing by a float literal-free cast keeps the fraction, so progress 50 gives
                // 0.5 rather than 0.
                float intensity = (float) seekBar.getProgress() / 100;
                if (currentFilter.intensity != intensity) {
                    currentFilter.intensity = intensity;
                    mCameraView.setFilterIntensity(currentFilter.intensity);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * Plays the system key-click sound at shutter time, using the activity's AudioManager.
     */
    private final Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            AudioManager mgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            mgr.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    };

    /**
     * Shows the captured bitmap in a transient view; once the capture animation reports
     * completion, the image is cleared from the view and the bitmap is recycled.
     */
    private void showCaptureAnimation(final Bitmap bitmap) {
        ivClickAnimation.setImageBitmap(bitmap);
        viewAnimator.animateCapture(ivClickAnimation, new ClickCallback() {
            @Override
            public void onClick(Object obj) {
                ivClickAnimation.setImageBitmap(null);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        });
    }

    /**
     * Points the focus overlay at the slot for the next photo, whose index is the number already
     * captured; with three frames and one photo taken, frame 1 is shown.
     */
    private void updateFrameOverlay() {
        if (capturedPaths.size() < currentLayout.frames.size()) {
            focusViewFrame.setFrame(currentLayout.frames.get(capturedPaths.size()));
        }
        ivFrameNumber.setVisibility(View.VISIBLE);
        // When every frame is filled, resource 0 is passed, which leaves the number view with no
        // image.
        ivFrameNumber.setImageResource(currentLayout.frames.size() > capturedPaths.size() ? currentLayout.frames.get(capturedPaths.size()).numberIcon : 0);
    }

    /**
     * Any timerMillis other than the three known values leaves the icon unchanged.
     */
    private void updateTimerIcon() {
        if (timerMillis == 0) {
            ivTimer.setImageResource(R.mipmap.timer_none);
        } else if (timerMillis == 1000) {
            ivTimer.setImageResource(R.mipmap.timer_1);
        } else if (timerMillis == 3000) {
            ivTimer.setImageResource(R.mipmap.timer_3);
        }
    }

    private void applyFilter() {
        // The same "@beautify face 1 480 640" prefix is also passed to takePicture, so the saved
        // photo uses the preview's filter chain.
        mCameraView.setFilterWithConfig("@beautify face 1 480 640" + " " + currentFilter.getConfig());
    }

    private void switchCamera() {
        mCameraView.switchCamera();
        // Flash support is tied to the back camera, so the flash button is re-evaluated after
        // every camera switch.
        updateFlashVisibility();
    }

    private void updateFlashVisibility() {
        ivFlash.setVisibility(mCameraView.isCameraBackForward() ? View.VISIBLE : View.GONE);
    }

    private void updateIntensityVisibility() {
        // Filters with an empty config have nothing to scale, so the slider is hidden; INVISIBLE
        // keeps its layout space so the panel does not shift.
        sbValue.setVisibility(currentFilter.getConfig().equals("") ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Front camera taps do nothing, which matches the flash button being hidden for it.
     */
    private void cycleFlashMode() {
        if (!mCameraView.isCameraBackForward()) {
            return;
        }
        String mode = flashModes[flashModeIndex];
        boolean success = mCameraView.setFlashLightMode(mode);
        // The index advances before the result is checked, so a retry tries the following mode,
        // and after the last mode the modulo wraps back to "auto" (index 4 + 1 becomes 0).
        flashModeIndex = (flashModeIndex + 1) % flashModes.length;
        // Modes the camera rejects are skipped by moving on to the next one
        if (!success) {
            cycleFlashMode();
        } else {
            switch (mode) {
                case Camera.Parameters.FLASH_MODE_AUTO:
                    ivFlash.setImageResource(R.mipmap.camera_flash_auto);
                    break;

                case Camera.Parameters.FLASH_MODE_OFF:
                    ivFlash.setImageResource(R.mipmap.camera_flash_off);
                    break;

                case Camera.Parameters.FLASH_MODE_ON:
                    ivFlash.setImageResource(R.mipmap.camera_flash_on);
                    break;

                case Camera.Parameters.FLASH_MODE_TORCH:
                    ivFlash.setImageResource(R.mipmap.camera_flash_torch);
                    break;

                case Camera.Parameters.FLASH_MODE_RED_EYE:
                    ivFlash.setImageResource(R.mipmap.camera_flash_red_eye);
                    break;
            }
            Toast.makeText(getActivity(), mode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Captures one photo through the camera view, passing the current filter config and intensity
     * so the camera view can apply them to the picture it returns.
     */
    private void takePicture() {
        viewAnimator.animatePress(ivCapture, null);
        mCameraView.takePicture(new org.wysaid.view.CameraGLSurfaceView.TakePictureCallback() {
            @Override
            public void takePictureOK(Bitmap bmp) {
                // A null bitmap skips saving, but the timer re-arm and overlay refresh below still
                // run.
                if (bmp != null) {
                    // Rotate the capture by 180 degrees on these device/camera combinations
                    if ((mCameraView.isCameraBackForward() && Build.MODEL.toLowerCase().contains("nexus 5x")) ||
                            (!mCameraView.isCameraBackForward() && Build.MODEL.toLowerCase().contains("nexus 6"))) {
                        bmp = imageUtils.rotate(bmp, 180);
                    }
                    // The rotated bitmap is handed to the animation and also used below; the
                    // animation callback recycles it when it finishes.
                    showCaptureAnimation(bmp);
                    progressBar.setVisibility(View.VISIBLE);
                    // Snapshot of the on-screen gradient layer, which becomes the overlay painted
                    // on the photo.
                    Bitmap gradient = BitmapLoader.getInstance().captureView(gradientlayout);
                    float captureRatio = (float) bmp.getWidth() / bmp.getHeight();
                    float gradientRatio = (float) gradient.getWidth() / gradient.getHeight();
                    int height = gradient.getHeight();
                    // The photo is scaled to the gradient's height while keeping its own aspect
                    // ratio; for a 2048×1536 capture and a 1920-pixel-high gradient, the ratio is
                    // about 1.333 and the width becomes 2560.
                    int width = (int) (height * captureRatio);
                    Log.d("ratio1", "" + captureRatio);
                    Log.d("ratio2", "" + gradientRatio);
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, width, height, true);
                    Bitmap merged = BitmapLoader.getInstance().overlay(scaledBitmap, gradient);
                    // The merged image is written to a new ".jpg" file in a ".Temp" location
                    // created by BitmapLoader, and the returned path is what gets stored.
                    String path = BitmapLoader.getInstance().save(merged, imageUtils.createFile(null, ".Temp", ".jpg").getPath());
                    // All three intermediate bitmaps are recycled after the save, since only the
                    // file path is kept.
                    if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                        scaledBitmap.recycle();
                    }
                    if (gradient != null && !gradient.isRecycled()) {
                        gradient.recycle();
                    }
                    if (merged != null && !merged.isRecycled()) {
                        merged.recycle();
                    }
                    capturedPaths.add(path);
                    progressBar.setVisibility(View.GONE);
                    // The list is handed over only when its size equals photoCount exactly, so one
                    // more capture after that does not trigger a second hand-off.
                    if (capturedPaths.size() == currentLayout.photoCount) {
                        ((MainActivity) getActivity()).openMainFragment(capturedPaths, currentLayout.layoutType);
                    }
                }
                // For layout types above 2 with a timer set, the countdown is restarted from zero
                // for the next shot as long as slots remain, which gives a chain of timed
                // captures.
                if (timerMillis != 0 && currentLayout != null && currentLayout.layoutType > 2) {
                    progressBarForTimer.setMax(timerMillis);
                    progressBarForTimer.setProgress(0);
                    if (capturedPaths.size() < currentLayout.photoCount) {
                        progressBarForTimer.setVisibility(View.VISIBLE);
                        countDownTimer.start();
                    }
                }
                // Runs after the path is added, so the overlay already advances to the next empty
                // slot.
                updateFrameOverlay();
            }
        }, shutterCallback, "@beautify face 1 480 640" + " " + currentFilter.getConfig(), currentFilter.intensity,
                true);
    }

    /**
     * Re-applies icons and background from the three gradient flags; the checks run in the order
     * circle, linear, none, and the first flag that is set also clears the other two.
     */
    private void updateGradientMode() {
        if (circleSelected) {
            linearSelected = false;
            noneSelected = false;
            circular.setImageResource(R.mipmap.circle1);
            linear.setImageResource(R.mipmap.gredientbox);
            noneicon.setImageResource(R.mipmap.gredientnone);
            gradientlayout.setBackgroundResource(R.drawable.radial);
        } else if (linearSelected) {
            circleSelected = false;
            noneSelected = false;
            circular.setImageResource(R.mipmap.circle);
            linear.setImageResource(R.mipmap.gredientbox1);
            noneicon.setImageResource(R.mipmap.gredientnone);
            gradientlayout.setBackgroundResource(R.drawable.liner);
        } else if (noneSelected) {
            circleSelected = false;
            linearSelected = false;
            circular.setImageResource(R.mipmap.circle);
            linear.setImageResource(R.mipmap.gredientbox);
            noneicon.setImageResource(R.mipmap.gredientnone1);
            gradientlayout.setBackgroundResource(R.drawable.liner1);
        }
    }

    /**
     * On the first call, while currentContainer is null, both side panels are hidden and the
     * capture panel is shown whatever showCon is, but showCon is still recorded as the current
     * panel.
     */
    private void switchContainer(final View showCon) {
        if (currentContainer == null) {
            viewAnimator.hide(contFilter, null);
            viewAnimator.hide(contFrames, null);
            viewAnimator.show(contCapture, null);
        } else {
            if (showCon == contCapture) {
                viewAnimator.hide(currentContainer, null);
                viewAnimator.show(contCapture, null);
            } else if (showCon == contFilter) {
                viewAnimator.hide(currentContainer, null);
                viewAnimator.show(contFilter, null);
            } else if (showCon == contFrames) {
                viewAnimator.hide(currentContainer, null);
                // A showCon that matches none of the three panels animates nothing but still
                // becomes currentContainer.
                viewAnimator.show(contFrames, null);
            }
        }
        currentContainer = showCon;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((MainActivity) getActivity()).setDoneVisible(false);
        ((MainActivity) getActivity()).setAdVisible(false);
        // ButterKnife binds the @BindView fields and @OnClick handler to this inflated view; those
        // fields stay unset until this line runs.
        View rootView = inflater.inflate(R.layout.frag_camera, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // capturedPaths is created in onCreate() and emptied on every new view, so each view starts with
        // no photos.
        capturedPaths.clear();
        currentContainer = null;
        ivTimer.setColorFilter(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.white));
        ImageView ivBack = view.findViewById(R.id.ivBack);
        ivBack.setColorFilter(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.white));
        ImageView ivCapture = view.findViewById(R.id.ivCapture);
        ivCapture.setColorFilter(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.colorAccent1));
        // The preview starts on the front camera, which also hides the flash button after
        // updateFlashVisibility.
        mCameraView.presetCameraForward(false);
        updateIntensityVisibility();
        rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,
                false));
        // The adapters are created once and kept across view re-creation, so their callbacks keep
        // using this fragment's fields.
        if (filterAdapter == null) {
            filterAdapter = new FilterAdapter(getActivity(), progressBar, filters,
                    new ClickCallback() {
                        @Override
                        public void onClick(Object obj) {
                            // The callback receives the tapped filter's position in the filters
                            // array.
                            Filter newFilter = filters[(int) obj];
                            // The old filter is released before the switch, and the new one
                            // restarts at full intensity with the slider at 100 so both match.
                            currentFilter.release();
                            currentFilter = newFilter;
                            applyFilter();
                            sbValue.setProgress(100);
                            currentFilter.intensity = 1.0f;
                            updateIntensityVisibility();
                        }
                    });
        }
        rvFilters.setAdapter(filterAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rvFilters, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

        rvFrames.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,
                false));
        if (layoutAdapter == null) {
            layoutAdapter = new LayoutDefAdapter(getActivity(), layoutDefs, new ClickCallback() {
                @Override
                public void onClick(Object obj) {
                    // Choosing another template drops any photos already taken, since they were
                    // laid out for the old frames.
                    capturedPaths.clear();
                    currentLayout = (CollageTemplate) obj;
                    updateSticker();
                    updateFrameOverlay();
                }
            });
        }
        rvFrames.setAdapter(layoutAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(rvFrames, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        // Preferences are per-package and private; the "touchmode" flag stored here decides
        // whether a tap on the preview takes a photo.
        prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        updateTouchModeIcon();
        updateTimerIcon();
        updateSticker();
        updateFrameOverlay();
        sbValue.setOnSeekBarChangeListener(seekBarListener);
        circular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (circleSelected) {
                    circleSelected = false;
                    linearSelected = false;
                    noneSelected = true;
                    circular.setImageResource(R.mipmap.circle);
                    linear.setImageResource(R.mipmap.gredientbox);
                    noneicon.setImageResource(R.mipmap.gredientnone1);
                    gradientlayout.setBackgroundResource(R.drawable.liner1);
                } else {
                    circleSelected = true;
                    linearSelected = false;
                    noneSelected = false;
                    circular.setImageResource(R.mipmap.circle1);
                    linear.setImageResource(R.mipmap.gredientbox);
                    noneicon.setImageResource(R.mipmap.gredientnone);
                    gradientlayout.setBackgroundResource(R.drawable.radial);
                }
            }
        });
        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linearSelected) {
                    circleSelected = false;
                    linearSelected = false;
                    noneSelected = true;
                    circular.setImageResource(R.mipmap.circle);
                    linear.setImageResource(R.mipmap.gredientbox);
                    noneicon.setImageResource(R.mipmap.gredientnone1);
                    gradientlayout.setBackgroundResource(R.drawable.liner1);
                } else {
                    circleSelected = false;
                    linearSelected = true;
                    noneSelected = false;
                    circular.setImageResource(R.mipmap.circle);
                    linear.setImageResource(R.mipmap.gredientbox1);
                    noneicon.setImageResource(R.mipmap.gredientnone);
                    gradientlayout.setBackgroundResource(R.drawable.liner);
                }
            }
        });
        noneicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                circleSelected = false;
                linearSelected = false;
                noneSelected = true;
                circular.setImageResource(R.mipmap.circle);
                linear.setImageResource(R.mipmap.gredientbox);
                noneicon.setImageResource(R.mipmap.gredientnone1);
                gradientlayout.setBackgroundResource(R.drawable.liner1);
            }
        });
        // ACTION_DOWN arms the capture and ACTION_UP fires it, so the photo is taken on release;
        // returning true consumes every event, so the button's normal click dispatch does not run.
        ivCapture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        capturePressed = true;
                        break;

                    case MotionEvent.ACTION_UP:
                        if (capturePressed) {
                            takePicture();
                        }
                    // Falls through from ACTION_UP into default, which returns true as well.
                    default:
                        return true;
                }
                return true;
            }
        });
        mCameraView.presetRecordingSize(720, 1280);
        // Requests the picture size from the camera view; the flag is passed straight through to
        // the library.
        mCameraView.setPictureSize(2048, 2048, true);
        mCameraView.setZOrderOnTop(false);
        mCameraView.setZOrderMediaOverlay(true);
        updateFlashVisibility();

        setFitFullView(true);
        // The filter is applied once the camera view reports that its creation is complete.
        mCameraView.setOnCreateCallback(new org.wysaid.view.CameraGLSurfaceView.OnCreateCallback() {
            @Override
            public void createOver() {
                Log.i("libCGE_java", "view create OK");
                applyFilter();
            }
        });
        // Posting defers the first panel switch until the view has been laid out; currentContainer
        // is still null then, so the initial-case branch runs.
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                switchContainer(contCapture);
            }
        });
        mCameraView.setOnTouchListener(new GestureListener(getActivity()) {
            @Override
            public void onSingleTap() {
                // Tap-to-capture only works in touch mode and is ignored while a countdown bar is
                // visible, so a tap cannot add a shot in the middle of a timed sequence.
                if (prefs.getBoolean("touchmode", false)) {
                    if (progressBarForTimer.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    takePicture();
                }
            }

            @Override
            public void onDoubleTap() {
                switchCamera();
            }

            // Selects the next filter and wraps to index 0 after the last; with 5 filters and the
            // current one at index 4, position 0 is chosen, and a filter not found in the array
            // also gives 0.
            @Override
            public void onSwipeLeft() {
                int newFilterPos = 0;
                if (currentFilter == null) {
                    currentFilter = filters[0];
                }
                for (int i = 0; i < filters.length; i++) {
                    if (currentFilter == filters[i]) {
                        if (i < filters.length - 1) {
                            newFilterPos = i + 1;
                        }
                        break;
                    }
                }
                filterAdapter.selectAndNotify(newFilterPos);
                rvFilters.smoothScrollToPosition(newFilterPos);
            }

            // Selects the previous filter and wraps to the last one from index 0; with 5 filters
            // and the current at 0, position 4 is chosen, and a filter not found in the array also
            // gives 4.
            @Override
            public void onSwipeRight() {
                int newFilterPos = filters.length - 1;
                if (currentFilter == null) {
                    currentFilter = filters[0];
                }
                for (int i = 0; i < filters.length; i++) {
                    if (currentFilter == filters[i]) {
                        if (i != 0) {
                            newFilterPos = i - 1;
                        }
                        break;
                    }
                }
                filterAdapter.selectAndNotify(newFilterPos);
                rvFilters.smoothScrollToPosition(newFilterPos);
            }

            // From a side panel a swipe up returns to the capture panel; from the capture panel it
            // opens the filter panel.
            @Override
            public void onSwipeUp() {
                if (currentContainer != contCapture) {
                    switchContainer(contCapture);
                } else {
                    if (currentContainer == contFilter) {
                        return;
                    }
                    switchContainer(contFilter);
                }
            }
        });

    }

    /**
     * The template stores its sticker as a string that is parsed as a drawable resource id, so a
     * non-numeric value throws NumberFormatException; the null check covers calls made before the
     * views are bound.
     */
    public void updateSticker() {
        if (ivSticker != null) {
            ivSticker.setImageResource(Integer.parseInt(currentLayout.sticker));
        }
    }


    /**
     * Reads the same "touchmode" preference that the preview's single-tap handler checks,
     * defaulting to off.
     */
    void updateTouchModeIcon() {
        if (prefs.getBoolean("touchmode", false)) {
            touchmode.setImageResource(R.mipmap.touch1);
        } else {
            touchmode.setImageResource(R.mipmap.touch);
        }
    }

    public void handleBack() {
        // Back first returns to the capture panel; only from there does it reach popBackStack().
        if (currentContainer != contCapture) {
            switchContainer(contCapture);
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Runs before any view exists, so the state that view callbacks depend on (filters, templates,
     * the path list) is ready before onViewCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUtils = BitmapLoader.getInstance();
        viewAnimator = ClickHelper.getInstance();
        // currentFilter refers to an entry of the shared FILTERS array, so its intensity field is
        // changed on that shared Filter object.
        filters = FilterPresets.FILTERS;
        currentFilter = filters[0];
        currentFilter.intensity = 1.0f;
        handler = new Handler();
        // Templates come from group index 1 of the loaded frame catalog, and the first of them is
        // the default layout.
        layoutDefs = FrameCatalog2.getInstance().loadFrames(getActivity()).groups.get(1).templates;
        currentLayout = layoutDefs.get(0);
        capturedPaths = new ArrayList<>();
    }

    public void setFitFullView(boolean val) {
        mCameraView.setFitFullView(val);
    }

    /**
     * A single ButterKnife handler for the screen's buttons, dispatched on view id.
     */
    @OnClick({R.id.ivBack, R.id.ivFilter, R.id.ivFrames, R.id.ivCloseFilter, R.id.ivCloseFrames,
            R.id.ivCapture, R.id.ivFlash, R.id.ivSwitchCamera, R.id.ivGallery, R.id.ivTimer, R.id.touchmode,
            R.id.grid, R.id.setting
    })
    void onClick(final View view) {
        switch (view.getId()) {
            case R.id.ivBack:
            case R.id.ivCloseFilter:
            case R.id.ivCloseFrames:
                handleBack();
                break;

            case R.id.ivFilter:
                switchContainer(contFilter);
                break;

            case R.id.ivFrames:
                switchContainer(contFrames);
                break;

            // Touches on ivCapture are consumed by its touch listener, which takes the picture on
            // release.
            case R.id.ivCapture:
                takePicture();
                break;

            case R.id.ivSwitchCamera:
                switchCamera();
                break;

            case R.id.ivFlash:
                cycleFlashMode();
                break;

            case R.id.ivGallery:
                ((MainActivity) getActivity()).startPicker("EDIT");
                break;

            case R.id.ivTimer:
                // The timer cycles 0 → 1000 → 3000 → 0 ms, and a new CountDownTimer is built for
                // each value, including 0. A running countdown goes on with the new value.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (timerMillis == 0) {
                    timerMillis = 1000;
                } else if (timerMillis == 1000) {
                    timerMillis = 3000;
                } else if (timerMillis == 3000) {
                    timerMillis = 0;
                }
                updateTimerIcon();
                // The timer ticks every millisecond and shows elapsed time; with timerMillis 3000
                // and 2000 ms left, progress is 1000, and onFinish takes the photo and hides the
                // bar.
                countDownTimer = new CountDownTimer(timerMillis, 1) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        progressBarForTimer.setProgress((int) (timerMillis - millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        // No capture happens if the timer finishes after getActivity() has become null.
                        if (getActivity() != null) {
                            takePicture();
                            progressBarForTimer.setVisibility(View.INVISIBLE);
                        }
                    }
                };
                // The new timer is started only when a countdown bar is already visible, and the
                // bar's maximum is updated to the new duration.
                if (progressBarForTimer.getVisibility() == View.VISIBLE) {
                    progressBarForTimer.setMax(timerMillis);
                    countDownTimer.start();
                }
                break;

            case R.id.touchmode:
                // Flips the stored touch-mode flag; apply() writes it asynchronously, but the
                // in-memory value read by updateTouchModeIcon is already updated.
                prefs.edit().putBoolean("touchmode", !prefs.getBoolean("touchmode", false)).apply();
                updateTouchModeIcon();
                break;

            // Toggles the grid overlay view and swaps the grid icon to match.
            case R.id.grid:
                if (splash.getVisibility() == View.VISIBLE) {
                    splash.setVisibility(View.GONE);
                    grid.setImageResource(R.mipmap.gridicon);
                } else {
                    splash.setVisibility(View.VISIBLE);
                    grid.setImageResource(R.mipmap.gridicon1);
                }
                break;
            // The settings row is toggled only after the capture panel is brought back, so the
            // settings never open over a side panel.
            case R.id.setting:
                if (currentContainer != contCapture) {
                    switchContainer(contCapture);
                }
                if (settinglayout.getVisibility() == View.VISIBLE) {
                    settinglayout.setVisibility(View.GONE);
                } else {
                    settinglayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        mCameraView.onResume();
        // A countdown stopped by onPause starts again from the full time.
        if (progressBarForTimer.getVisibility() == View.VISIBLE) {
            countDownTimer.start();
        }
        updateTouchModeIcon();
        // Restores the gradient icons and background from the flags kept in the fields.
        updateGradientMode();
    }

    @Override
    public void onPause() {
        // The countdown would otherwise capture on the paused camera.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mCameraView != null) {
            // The shared camera instance is stopped and the GL view released before the view's own
            // onPause, so the camera is closed while the fragment is not visible.
            org.wysaid.camera.CameraInstance.getInstance().stopCamera();
            Log.i("libCGE_java", "activity onPause...");
            mCameraView.release(null);
            mCameraView.onPause();
        }
        super.onPause();
    }
}
