/*
 * Runs the home screen: a pager of frame pages with tab icons, a camera button and a gallery
 * button. Each button either shows a fragment over the home or starts the photo picker. Picker
 * results return through onActivityResult. There, pendingPick decides between opening an editor
 * and replacing a photo in the visible collage, and pendingFrameId carries a chosen PIP frame into
 * the editor's arguments. A back-stack listener re-runs updateHome, so the home view and action
 * bar follow whether a screen lies over the home. Back goes first to a visible camera or collage
 * fragment.
 */
package com.ZalreTec.PIPPhotoCamera.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;

import com.ZalreTec.PIPPhotoCamera.R;
import com.ZalreTec.PIPPhotoCamera.SelfieCameraApp;
import com.ZalreTec.PIPPhotoCamera.adapter.PageAdapter;
import com.ZalreTec.PIPPhotoCamera.base.BaseActivity;
import com.ZalreTec.PIPPhotoCamera.frames.FrameCatalog2;
import com.werb.pickphotoview.PickPhotoView;
import com.werb.pickphotoview.util.PickConfig;

import java.util.ArrayList;

/**
 * The launcher. Home pages of frames, a camera button and a gallery button; the camera and the
 * editors are shown over the home in content_main.
 */
public class MainActivity extends BaseActivity {
    /**
     * What the open photo picker is for: "EDIT" for the gallery button, "FRAME" for a home frame,
     * null for a collage cell's replacement.
     */
    private String pendingPick;
    /**
     * Template id of the frame chosen on the home, or 0 for none. openMainFragment consumes and
     * resets it, and so does a cancelled or empty pick.
     */
    private int pendingFrameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new PageAdapter(getSupportFragmentManager(), this));
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        ArrayList<Drawable> thumbnails = ((SelfieCameraApp) getApplication()).thumbnails;
        // Bounded by both counts, so with fewer thumbnails than tabs the later tabs get no icon.
        for (int i = 0; i < tabs.getTabCount() && i < thumbnails.size(); i++)
            tabs.getTabAt(i).setIcon(thumbnails.get(i));
        findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment's tag is its class name, and onBackPressed finds it by that name.
                showFragment(CameraFrag.class.getName(), CameraFrag.class.getName(), null);
            }
        });
        findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPicker("EDIT");
            }
        });
        // Runs on every push and pop, so the home reappears as soon as the last screen is popped.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                updateHome();
            }
        });
        // Sets the first state, since the listener fires only on changes.
        updateHome();
    }

    /**
     * The home shows while no screen lies over it, with the action bar and without the done item.
     */
    private void updateHome() {
        // The home counts as showing exactly when the back stack is empty.
        boolean home = getSupportFragmentManager().getBackStackEntryCount() == 0;
        findViewById(R.id.home).setVisibility(home ? View.VISIBLE : View.GONE);
        if (home) {
            getSupportActionBar().show();
            getSupportActionBar().setTitle(R.string.app_name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            setDoneVisible(false);
            // Called only on the home; covering screens leave the ad visibility as it was.
            updateAdVisibility();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The done item shows only while a screen lies over the home, matching updateHome.
        doneMenuItem.setVisible(getSupportFragmentManager().getBackStackEntryCount() > 0);
        return true;
    }

    /**
     * Opens the PIP editor (layoutType 1) or the collage editor with the photos.
     */
    public void openMainFragment(ArrayList<String> paths, int layoutType) {
        Bundle args = new Bundle();
        // The arguments get their own copy of the list, not the caller's.
        args.putStringArrayList("SELECTED_IMAGES", new ArrayList<>(paths));
        String fragment = layoutType == 1 ? PhotoMagezineFrag.class.getName() : PhotoGridFragCollage.class.getName();
        // Only the PIP editor gets the frame id. The reset below runs in both cases, so a stale
        // frame is never applied to a later pick.
        if (layoutType == 1 && pendingFrameId != 0)
            args.putInt("LAYOUT_DEFN_ID", pendingFrameId);
        pendingFrameId = 0;
        showFragment(fragment, fragment, args);
    }

    /**
     * "EDIT" picks up to four photos for an editor; any other mode one photo.
     */
    public void startPicker(String mode) {
        pendingPick = mode;
        new PickPhotoView.Builder(this)
                .setPickPhotoSize("EDIT".equals(mode) ? 4 : 1)
                .setSpanCount(3)
                .start();
    }

    /**
     * Frame position of home page page: one photo is picked, then the PIP editor opens with it.
     */
    public void startFramePicker(int page, int position) {
        // Rebuilds the PIP catalog, which lists the asset folders again, and takes that template's
        // id. For example, page 2, position 0 gives (2 + 1) * 100 + 0 = 300. A page or position
        // out of range throws.
        pendingFrameId = FrameCatalog2.getInstance().selectFrameVariant(this, 1).groups.get(page)
                .templates.get(position).id;
        startPicker("FRAME");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null when no collage editor is on the back stack.
        PhotoGridFragCollage collage = (PhotoGridFragCollage) getSupportFragmentManager()
                .findFragmentByTag(PhotoGridFragCollage.class.getName());
        if (requestCode == PickConfig.PICK_PHOTO_DATA) {
            // Read and cleared together, so a later pick never inherits this mode.
            String mode = pendingPick;
            pendingPick = null;
            // A cancelled picker yields null and follows the empty path.
            ArrayList<String> paths = resultCode == RESULT_OK && data != null
                    ? data.getStringArrayListExtra(PickConfig.INTENT_IMG_LIST_SELECT) : null;
            if (paths == null || paths.isEmpty()) {
                // Nothing opens, and the chosen frame is dropped.
                pendingFrameId = 0;
            } else if (mode != null) {
                // One photo opens the PIP editor (1), more open the collage editor (3). A "FRAME"
                // pick always has one photo, so it always reaches the PIP editor with its frame
                // id.
                openMainFragment(paths, paths.size() == 1 ? 1 : 3);
            } else if (collage != null) {
                // A null mode means a replacement for the collage; with no collage left, the
                // result is dropped.
                collage.replacePhoto(paths);
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK && collage != null) {
            // Request code 101 hands pipSettings.bitmap to the collage, and only on success with a
            // collage present.
            collage.setCellBitmap(pipSettings.bitmap);
        }
    }

    @Override
    public void onBackPressed() {
        CameraFrag camera = (CameraFrag) getSupportFragmentManager().findFragmentByTag(CameraFrag.class.getName());
        PhotoGridFragCollage collage = (PhotoGridFragCollage) getSupportFragmentManager()
                .findFragmentByTag(PhotoGridFragCollage.class.getName());
        // The camera is asked first, then the collage. Otherwise the default back behaviour pops
        // the top screen or leaves the activity.
        if (camera != null && camera.isVisible())
            camera.handleBack();
        else if (collage != null && collage.isVisible())
            collage.handleBack();
        else
            super.onBackPressed();
    }
}
