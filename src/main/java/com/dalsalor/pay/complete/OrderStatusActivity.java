/*
 * Shows the order id from the "order" extra under a fixed title; back finishes the screen.
 */
package com.dalsalor.pay.complete;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dalsalor.guardian.R;

/**
 * Shown after a paid order: the order id from the "order" extra.
 */
public class OrderStatusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_order_status);
        ((TextView) findViewById(R.id.top_title_tv)).setText("订单详情");
        findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra shows the label with no order id.
        String order = getIntent().getStringExtra("order");
        ((TextView) findViewById(R.id.tv_order_id)).setText("订单号：" + (order == null ? "" : order));
    }
}
