// Stand-in for the PickPhotoView constants: request code, result extra and setting extras.
package com.werb.pickphotoview.util;

public class PickConfig {

    public static final int PICK_PHOTO_DATA = 0x5521;
    public static final String INTENT_IMG_LIST_SELECT = "intent_img_list_select";

    public static final String EXTRA_PICK_SIZE = "intent_pick_size";
    public static final String EXTRA_SHOW_CAMERA = "intent_show_camera";
    public static final String EXTRA_SPAN_COUNT = "intent_span_count";
    public static final String EXTRA_LIGHT_STATUS_BAR = "intent_light_status_bar";
    public static final String EXTRA_STATUS_BAR_COLOR = "intent_status_bar_color";
    public static final String EXTRA_TOOLBAR_COLOR = "intent_toolbar_color";
    public static final String EXTRA_TOOLBAR_TEXT_COLOR = "intent_toolbar_text_color";
    public static final String EXTRA_SELECT_ICON_COLOR = "intent_select_icon_color";
    public static final String EXTRA_CLICK_SELECTABLE = "intent_click_selectable";
    public static final String EXTRA_SHOW_GIF = "intent_show_gif";
}
