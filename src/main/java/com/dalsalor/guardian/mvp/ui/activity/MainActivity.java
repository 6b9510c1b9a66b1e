package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalsalor.guardian.R;

/**
 * The home screen. A deep link forwarded by Splash ("path") opens its target screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        openDeepLink(getIntent());
    }

    private void openDeepLink(Intent source) {
        String path = source.getStringExtra("path");
        if ("/commitRebate".equals(path)) {
            Intent intent = new Intent(this, CommitRebateActivity.class);
            intent.putExtra("classifygameId", source.getIntExtra("classifygameId", 0));
            intent.putExtra("welfareId", source.getIntExtra("welfareId", 0));
            intent.putExtra("account", source.getStringExtra("account"));
            intent.putExtra("server", source.getStringExtra("server"));
            intent.putExtra("role", source.getStringExtra("role"));
            intent.putExtra("scheme", true);
            startActivity(intent);
        } else if ("/giftDetail".equals(path)) {
            Intent intent = new Intent(this, GiftDetailActivity.class);
            intent.putExtra("id", source.getStringExtra("id"));
            startActivity(intent);
        }
    }
}
