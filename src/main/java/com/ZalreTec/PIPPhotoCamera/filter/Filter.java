package com.ZalreTec.PIPPhotoCamera.filter;

/**
 * One entry of the filter lists: its icon, its label, and the renderer's filter chain. intensity
 * scales the chain, from 0 to 1.
 */
public class Filter {
    public int iconRes;
    public String label;
    public float intensity = 1.0f;
    private String config;

    public Filter(int iconRes, String label, String config) {
        this.iconRes = iconRes;
        this.label = label;
        this.config = config;
    }

    /**
     * The renderer's filter chain; an empty string means no filter.
     */
    public String getConfig() {
        return config;
    }

    /**
     * Drops the tuning of this preset, so the next use starts at full intensity.
     */
    public void release() {
        intensity = 1.0f;
    }
}
