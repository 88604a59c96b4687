package com.ZalreTec.PIPPhotoCamera.model;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Font files shipped in assets, as paths relative to the assets root.
 */
public class FontAssets {
    public static ArrayList<String> paths = new ArrayList<String>(Arrays.asList(
            "fonts/HelveticaNeueLTStd-Lt.otf"));
}
