/*
 * Uses the same title-content layout as the other plain screens, sets its own title, and writes
 * the passed-in id into the content text.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dalsalor.guardian.R;

/**
 * The welfare-application detail screen: title, back, and the "applyResultId" it was opened for.
 */
public class WelfareApplyDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_content);
        ((TextView) findViewById(R.id.top_title_tv)).setText(R.string.gu_title_welfare_apply_detail);
        findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra gives 0, which is shown unchanged. For example, an id of 42 is passed as
        // the format argument of gu_apply_result_id, and the text shows 42 wherever that string
        // places its argument.
        int applyResultId = getIntent().getIntExtra("applyResultId", 0);
        ((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.gu_apply_result_id, applyResultId));
    }
}
