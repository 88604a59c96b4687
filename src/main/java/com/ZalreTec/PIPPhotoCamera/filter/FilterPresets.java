/*
 * Holds one shared array of filters. A Filter's intensity can be changed, so a value set through
 * one screen shows in every other until release resets it.
 */
package com.ZalreTec.PIPPhotoCamera.filter;

import com.ZalreTec.PIPPhotoCamera.R;

/**
 * The filters the camera and the PIP editor offer. Index 0 is no filter.
 */
public class FilterPresets {
    /**
     * Index 0 has an empty chain, meaning no filter, and every entry uses the same thumbnail
     * drawable.
     */
    public static final Filter[] FILTERS = new Filter[]{
            new Filter(R.drawable.filter_thumb, "Original", ""),
            new Filter(R.drawable.filter_thumb, "Mono", "@adjust saturation 0"),
            new Filter(R.drawable.filter_thumb, "Vivid", "@adjust saturation 1.6"),
            new Filter(R.drawable.filter_thumb, "Bright", "@adjust brightness 0.25"),
            new Filter(R.drawable.filter_thumb, "Contrast", "@adjust contrast 1.5"),
            new Filter(R.drawable.filter_thumb, "Warm", "@adjust whitebalance 0.4 1"),
            new Filter(R.drawable.filter_thumb, "Cool", "@adjust whitebalance -0.4 1"),
            new Filter(R.drawable.filter_thumb, "Sharp", "@adjust sharpen 2"),
    };
}
