/*
 * Reuses WebActivity with a layout that has no title bar and makes the window fullscreen.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.dalsalor.guardian.R;

/**
 * WebActivity without a title bar, over the whole screen.
 */
public class WebFullActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate calls setContentView, so the window starts out
        // fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_full;
    }
}
