/*
 * Fills the shared title-and-content layout with the exchange title and a back button that
 * finishes the screen. It shows the goodsId extra through a formatted string resource.
 */
package com.dalsalor.integration.mvp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dalsalor.guardian.R;

/**
 * The exchange screen: title, back, and the "goodsId" it was opened for.
 */
public class ExchangeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_content);
        ((TextView) findViewById(R.id.top_title_tv)).setText(R.string.gu_title_exchange);
        findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes only this screen.
                finish();
            }
        });
        // An absent extra yields null, which is passed to the format unchanged.
        String goodsId = getIntent().getStringExtra("goodsId");
        ((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.gu_goods_id, goodsId));
    }
}
