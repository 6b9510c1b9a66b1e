/*
 * Shows the shared title-content layout under the register title; its back button finishes, going
 * back to the screen that launched it.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dalsalor.guardian.R;

/**
 * The registration screen: title and back.
 */
public class RegisterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Several screens inflate activity_title_content, and the title string set next is the
        // only difference for this one.
        setContentView(R.layout.activity_title_content);
        ((TextView) findViewById(R.id.top_title_tv)).setText(R.string.gu_title_register);
        findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
