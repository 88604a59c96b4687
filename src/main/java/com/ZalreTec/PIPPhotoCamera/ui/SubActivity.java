package com.ZalreTec.PIPPhotoCamera.ui;

import android.os.Bundle;

import com.ZalreTec.PIPPhotoCamera.R;
import com.ZalreTec.PIPPhotoCamera.base.BaseActivity;

/**
 * Shows one fragment: the one whose class name is the intent's action, with the intent's extras
 * as its arguments.
 */
public class SubActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub);
        if (savedInstanceState == null)
            showFragment(getIntent().getAction(), null, getIntent().getExtras());
    }
}
