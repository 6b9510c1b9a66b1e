/*
 * Sets up three button listeners on the home layout, then checks the launching intent for a "path"
 * extra and starts a second activity when the path is one of two known values. The account button
 * picks its target when clicked, so it follows the sign-in state at that moment. An absent or
 * unknown path leaves the home screen as it is.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalsalor.common.statistice.StatisticsInfo;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.ui.popup.UploadFriendsPopup;
import com.dalsalor.pay.charge.PostChargeActivity;

/**
 * The home screen: entries for the account (sign-in first when signed out), the game top-up and
 * the publish popup. A deep link forwarded by Splash ("path") opens its target screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_main_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs on every click, so a user who signs in and comes back is
                // sent to AccountActivity without this screen being recreated.
                startActivity(new Intent(MainActivity.this,
                        GuardianApplication.isLogin() ? AccountActivity.class : LoginActivity.class));
            }
        });
        findViewById(R.id.btn_main_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PostChargeActivity.class));
            }
        });
        findViewById(R.id.btn_main_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap asks UploadFriendsPopup.getInstance for a popup built with a new
                // StatisticsBean and anchors it to the tapped button.
                UploadFriendsPopup.getInstance(new StatisticsInfo.StatisticsBean()).showPopup(MainActivity.this, v);
            }
        });
        // The deep link is read once, after all buttons are wired, from the intent that created
        // this instance.
        openDeepLink(getIntent());
    }

    private void openDeepLink(Intent source) {
        // The literal is the receiver of equals, so a null path matches neither branch and nothing
        // opens.
        String path = source.getStringExtra("path");
        if ("/commitRebate".equals(path)) {
            Intent intent = new Intent(this, CommitRebateActivity.class);
            // Missing int extras arrive as 0 and missing strings as null, and they are forwarded
            // exactly as read.
            intent.putExtra("classifygameId", source.getIntExtra("classifygameId", 0));
            intent.putExtra("welfareId", source.getIntExtra("welfareId", 0));
            intent.putExtra("account", source.getStringExtra("account"));
            intent.putExtra("server", source.getStringExtra("server"));
            intent.putExtra("role", source.getStringExtra("role"));
            // This flag tells CommitRebateActivity that this launch came through openDeepLink.
            intent.putExtra("scheme", true);
            startActivity(intent);
        } else if ("/giftDetail".equals(path)) {
            Intent intent = new Intent(this, GiftDetailActivity.class);
            intent.putExtra("id", source.getStringExtra("id"));
            startActivity(intent);
        }
    }
}
