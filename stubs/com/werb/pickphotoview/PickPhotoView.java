// Stand-in for the PickPhotoView launcher: the Builder starts PickPhotoActivity for a result.
package com.werb.pickphotoview;

import android.app.Activity;
import android.content.Intent;

import com.werb.pickphotoview.util.PickConfig;

public class PickPhotoView {

    public static class Builder {

        private final Activity activity;
        private final Intent intent;

        public Builder(Activity activity) {
            this.activity = activity;
            this.intent = new Intent(activity, PickPhotoActivity.class);
        }

        public Builder setPickPhotoSize(int size) {
            intent.putExtra(PickConfig.EXTRA_PICK_SIZE, size);
            return this;
        }

        /**
         * PickPhotoActivity in these stubs never reads this extra, so no camera entry appears,
         * unlike the library picker.
         */
        public Builder setShowCamera(boolean show) {
            intent.putExtra(PickConfig.EXTRA_SHOW_CAMERA, show);
            return this;
        }

        public Builder setSpanCount(int count) {
            intent.putExtra(PickConfig.EXTRA_SPAN_COUNT, count);
            return this;
        }

        public Builder setLightStatusBar(boolean light) {
            intent.putExtra(PickConfig.EXTRA_LIGHT_STATUS_BAR, light);
            return this;
        }

        public Builder setStatusBarColor(String color) {
            intent.putExtra(PickConfig.EXTRA_STATUS_BAR_COLOR, color);
            return this;
        }

        public Builder setToolbarColor(String color) {
            intent.putExtra(PickConfig.EXTRA_TOOLBAR_COLOR, color);
            return this;
        }

        public Builder setToolbarTextColor(String color) {
            intent.putExtra(PickConfig.EXTRA_TOOLBAR_TEXT_COLOR, color);
            return this;
        }

        public Builder setSelectIconColor(String color) {
            intent.putExtra(PickConfig.EXTRA_SELECT_ICON_COLOR, color);
            return this;
        }

        public Builder setClickSelectable(boolean selectable) {
            intent.putExtra(PickConfig.EXTRA_CLICK_SELECTABLE, selectable);
            return this;
        }

        public Builder setShowGif(boolean show) {
            intent.putExtra(PickConfig.EXTRA_SHOW_GIF, show);
            return this;
        }

        public void start() {
            activity.startActivityForResult(new Intent(intent), PickConfig.PICK_PHOTO_DATA);
        }
    }
}
