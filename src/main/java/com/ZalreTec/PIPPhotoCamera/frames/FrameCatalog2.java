package com.ZalreTec.PIPPhotoCamera.frames;

import android.content.Context;

import com.ZalreTec.PIPPhotoCamera.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Builds the app's templates. Collage templates are 1000 x 1000 units; PIP templates are
 * 600 x 800, the size of their frame art in asset folders "0" to "7"; camera layouts give their
 * shot frames as fractions of the preview (1 x 1).
 */
public class FrameCatalog2 {
    private static FrameCatalog2 instance;
    private static final int PIP_GROUPS = 8;

    /**
     * What each look-up returns: its groups of templates.
     */
    public static class Catalog {
        public ArrayList<CollageGroup> groups = new ArrayList<>();
    }

    public static FrameCatalog2 getInstance() {
        if (instance == null)
            instance = new FrameCatalog2();
        return instance;
    }

    /**
     * Group 0: the PIP frames of asset folder "0"; group 1: the camera layouts, a one-shot PIP
     * layout first, then a two-shot collage layout.
     */
    public Catalog loadFrames(Context context) {
        Catalog catalog = new Catalog();
        catalog.groups.add(pipGroup(context, 0));
        CollageGroup camera = new CollageGroup();
        CollageTemplate pip = new CollageTemplate(1, 1, 1);
        pip.photoCount = 1;
        pip.layoutType = 1;
        pip.sticker = String.valueOf(R.drawable.sticker_pip);
        pip.frames.add(shot(0.15f, 0.2f, 0.7f, 0.5f, R.drawable.num1));
        camera.templates.add(pip);
        CollageTemplate twoShots = new CollageTemplate(2, 1, 1);
        twoShots.photoCount = 2;
        twoShots.layoutType = 3;
        twoShots.sticker = String.valueOf(R.drawable.sticker_collage);
        twoShots.frames.add(shot(0.05f, 0.1f, 0.9f, 0.4f, R.drawable.num1));
        twoShots.frames.add(shot(0.05f, 0.5f, 0.9f, 0.4f, R.drawable.num2));
        camera.templates.add(twoShots);
        catalog.groups.add(camera);
        return catalog;
    }

    /**
     * Group 0: the collage templates for that many photos (1 to 4; more use the 4-photo ones),
     * a plain grid first, then round cells over a background cell.
     */
    public Catalog selectFrame(Context context, int photos) {
        int n = Math.max(1, Math.min(4, photos));
        int cols = n == 1 ? 1 : 2;
        int rows = (n + cols - 1) / cols;
        CollageGroup group = new CollageGroup();
        group.templates.add(grid(2000 + n * 10, n, cols, rows, false));
        if (n > 1)
            group.templates.add(grid(2001 + n * 10, n, 1, n, false));
        CollageTemplate round = grid(2002 + n * 10, n, cols, rows, true);
        CollageCell background = new CollageCell(0, 0, 1000, 1000);
        background.isBackground = true;
        round.cells.add(background);
        group.templates.add(round);
        Catalog catalog = new Catalog();
        catalog.groups.add(group);
        return catalog;
    }

    /**
     * Eight PIP groups: group N holds one template per file of asset folder N, whose art lies over
     * the frame. Cell 0 is the sharp photo in the art's window; cell 1 the blurred photo over the
     * whole frame, its mask hiding the window.
     */
    public Catalog selectFrameVariant(Context context, int photos) {
        Catalog catalog = new Catalog();
        for (int n = 0; n < PIP_GROUPS; n++)
            catalog.groups.add(pipGroup(context, n));
        return catalog;
    }

    private CollageGroup pipGroup(Context context, int folder) {
        CollageGroup group = new CollageGroup();
        String[] files;
        try {
            files = context.getAssets().list(String.valueOf(folder));
        } catch (IOException e) {
            files = new String[0];
        }
        for (int i = 0; i < files.length; i++) {
            CollageTemplate template = new CollageTemplate((folder + 1) * 100 + i, 600, 800);
            template.photoCount = 1;
            template.layoutType = 1;
            template.foregroundAsset = folder + "/" + files[i];
            template.cells.add(new CollageCell(150, 200, 300, 400));
            CollageCell background = new CollageCell(0, 0, 600, 800);
            background.blurred = true;
            background.mask = R.drawable.mask_pip;
            template.cells.add(background);
            group.templates.add(template);
        }
        return group;
    }

    /**
     * A template of count photo cells laid out in cols x rows, round when asked.
     */
    private CollageTemplate grid(int id, int count, int cols, int rows, boolean round) {
        CollageTemplate template = new CollageTemplate(id, 1000, 1000);
        template.photoCount = count;
        template.layoutType = 3;
        float w = 1000f / cols, h = 1000f / rows;
        for (int i = 0; i < count; i++) {
            CollageCell cell = new CollageCell((i % cols) * w, (i / cols) * h, w, h);
            if (round)
                cell.shape = R.drawable.shape_circle;
            template.cells.add(cell);
        }
        return template;
    }

    private CollageCell shot(float x, float y, float width, float height, int numberIcon) {
        CollageCell frame = new CollageCell(x, y, width, height);
        frame.numberIcon = numberIcon;
        return frame;
    }
}
