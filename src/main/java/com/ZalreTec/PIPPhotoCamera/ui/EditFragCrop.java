/*
 * Lets the user crop, rotate and mirror the bitmap held in BaseActivity.pipSettings. On confirm it
 * writes the cropped result back to that same shared field and finishes the host with RESULT_OK.
 * onViewCreated puts the shared bitmap into the crop view and remembers it as originalBitmap. Taps
 * in onClick change the crop ratio, rotate, or replace the displayed image with a mirrored version
 * of that original. Confirming starts a crop whose callback does the write-back, and a progress
 * bar stays up for each load or crop until its callback fires.
 */
package com.ZalreTec.PIPPhotoCamera.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalreTec.PIPPhotoCamera.R;
import com.ZalreTec.PIPPhotoCamera.base.BaseActivity;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.util.Utils;

public class EditFragCrop extends Fragment {

    @BindView(R.id.mCropView)
    CropImageView mCropView;

    @BindView(R.id.mRootLayout)
    RelativeLayout mRootLayout;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * The shared bitmap captured in onViewCreated. Flips are always computed from this bitmap,
     * never from the image currently shown.
     */
    Bitmap originalBitmap;
    /**
     * Toggled by both hflip and vflip. A value of 1 means the next press mirrors; 2 means the next
     * press shows the unmirrored original.
     */
    int flipState = 1;
    /**
     * Hides the progress bar on both success and failure; neither outcome gets any other handling
     * here.
     */
    private final LoadCallback loadListener = new LoadCallback() {
        @Override public void onSuccess() {
            hideProgress();
        }

        @Override public void onError(Throwable e) {
            hideProgress();
        }
    };
    /**
     * On success, the crop replaces BaseActivity.pipSettings.bitmap. On error, only the progress
     * bar is hidden and the screen stays open.
     */
    private final CropCallback saveListener = new CropCallback() {
        @Override public void onSuccess(Bitmap cropped) {
            hideProgress();
            BaseActivity.pipSettings.bitmap=cropped;

            // An empty intent is returned, so the caller receives the image only through the
            // shared pipSettings field.
            Intent intent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }

        @Override public void onError(Throwable e) {
            hideProgress();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The casts below require the host to be both a BaseActivity,
        // with a support action bar, and a SubActivity.
        View view = inflater.inflate(R.layout.frag_edit_crop, null, false);
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.crop);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((SubActivity) getActivity()).setDoneVisible(true);
        ((BaseActivity) getActivity()).setDoneIcon(false);
        ((SubActivity) getActivity()).updateAdVisibility();
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only RESULT_OK loads a new image. For 10012, the result intent first goes through
        // ensureUriPermission to obtain the Uri; for 10011, result.getData() is used directly. Any
        // other request code is ignored.
        switch (requestCode) {
            case 10011:
                if (resultCode == Activity.RESULT_OK) {
                    showProgress();
                    mCropView.startLoad(result.getData(), loadListener);
                }
                break;
            case 10012:
                if (resultCode == Activity.RESULT_OK) {
                    showProgress();
                    mCropView.startLoad(Utils.ensureUriPermission(getActivity(), result), loadListener);
                }
                break;
        }
    }


    @OnClick({R.id.buttonFree, R.id.button1_1, R.id.button3_4, R.id.button4_3, R.id.button9_16,
            R.id.button16_9, R.id.buttonCustom, R.id.buttonRotateLeft,
            R.id.buttonRotateRight, R.id.hflip, R.id.vflip,
            R.id.buttonDone})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonDone:
                cropAndSave();
                break;
            case R.id.buttonFree:
                mCropView.setCropMode(CropImageView.CropMode.FREE);
                break;
            case R.id.button1_1:
                mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case R.id.button3_4:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case R.id.button4_3:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.button9_16:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case R.id.button16_9:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            case R.id.buttonCustom:

                // Fixes the crop frame to a width-to-height ratio of 7 to 5.
                mCropView.setCustomRatio(7, 5);
                break;

            case R.id.buttonRotateLeft:
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.buttonRotateRight:
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            case R.id.hflip:
                // Example: in state 1, hflip shows the original mirrored left to right and sets
                // state 2. A vflip after that takes the state-2 branch and shows the unmirrored
                // original, so flips never combine.
                if (flipState == 1) {
                    mCropView.setImageBitmap(flipBitmap(originalBitmap, 2, 1));
                    flipState = 2;

                } else {
                    // Index 2 builds an identity scale, so this displays originalBitmap
                    // unmirrored. Flips need originalBitmap to be set, and onViewCreated sets it
                    // only when the crop view starts empty.
                    mCropView.setImageBitmap(flipBitmap(originalBitmap, 2, 2));
                    flipState = 1;

                }
                break;
            case R.id.vflip:
                if (flipState == 1) {
                    mCropView.setImageBitmap(flipBitmap(originalBitmap, 1, 1));
                    flipState = 2;

                } else {
                    mCropView.setImageBitmap(flipBitmap(originalBitmap, 1, 2));
                    flipState = 1;

                }
                break;

        }
    }


    // Returns a mirrored copy of the bitmap, or null for an unknown type.
    public static Bitmap flipBitmap(Bitmap bitmap, int type, int index) {
        // Type 1 negates the y scale (top-to-bottom mirror) and type 2 negates the x scale
        // (left-to-right mirror), but only when index is 1; any other index keeps a 1,1 scale.
        // Example: a 400 by 300 bitmap with type 2 and index 1 yields a 400 by 300 result whose
        // left edge is the source's right edge.
        Matrix matrix = new Matrix();

        if (type == 1) {
            if (index == 1) {
                matrix.preScale(1.0f, -1.0f);
            } else {
                matrix.preScale(1.0f, 1.0f);
            }
        } else if (type == 2) {
            if (index == 1) {
                matrix.preScale(-1.0f, 1.0f);
            } else {
                matrix.preScale(1.0f, 1.0f);
            }
        } else {
            return null;
        }
        // The whole source rectangle is used, with filtering on. A null bitmap throws here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared bitmap is loaded only when the crop view has no image yet, and originalBitmap
        // is assigned only on this path.
        if (mCropView.getImageBitmap() == null) {
            originalBitmap= BaseActivity.pipSettings.bitmap;
            mCropView.setImageBitmap(BaseActivity.pipSettings.bitmap);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment as contributing items to the host's options menu.
        setHasOptionsMenu(true);
    }

    public void cropAndSave() {
        // The progress bar stays visible until saveListener.onSuccess hides it.
        showProgress();
        // Only the crop callback is supplied, and the cropped bitmap is delivered to saveListener.
        mCropView.startCrop(null, saveListener, null);
    }

    public void showProgress() {
        // Skips the update when the bar is already visible, so repeated calls change nothing.
        if (progressBar.getVisibility() != View.VISIBLE) {

            progressBar.setVisibility(View.VISIBLE);

        }
    }

    public void hideProgress() {

        // The activity check covers a load or crop callback that arrives after the fragment has
        // been detached.
        if (getActivity() != null && progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the same path as a buttonDone tap, for callers outside the click bindings.
     */
    public void onSaveClicked() {
        cropAndSave();
    }

}
