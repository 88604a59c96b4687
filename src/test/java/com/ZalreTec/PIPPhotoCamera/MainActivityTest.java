/*
 * A single Robolectric test that starts MainActivity and checks eight pager pages, eight tabs that
 * each have an icon, and visible camera and gallery buttons. It then draws the decor view into a
 * bitmap and writes it as a PNG to target/home.png, relative to the working directory.
 */
package com.ZalreTec.PIPPhotoCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ZalreTec.PIPPhotoCamera.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user does and keeps a picture of its home screen in target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeShowsEightPagesWithTabIconsAndButtons() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = activity.findViewById(R.id.pager);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(8, tabs.getTabCount());
        for (int i = 0; i < 8; i++)
            assertNotNull(tabs.getTabAt(i).getIcon());
        assertTrue(activity.findViewById(R.id.btnCamera).isShown());
        assertTrue(activity.findViewById(R.id.btnGallery).isShown());

        // setupActivity has already laid out the window, so the decor view has a real width and
        // height for the bitmap.
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(new File("target/home.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
