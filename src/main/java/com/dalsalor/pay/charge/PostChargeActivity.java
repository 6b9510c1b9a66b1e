/*
 * Hosts the charge form fragment and passes it a game taken from the intent. onCreate reuses a
 * form that the fragment manager restored under TAG_FORM, or adds a new one. Only for a new form
 * does it forward the launch intent's game. onNewIntent forwards each later game to the same form,
 * wrapped in a Message.
 */
package com.dalsalor.pay.charge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.dalsalor.guardian.R;
import com.dalsalor.pay.entity.GamePayMessage;
import com.dalsalor.pay.fragment.PostChargeFragment;

/**
 * Hosts the charge form. A game chosen in PaySearchActiviy1 (extra "game", at launch or through
 * onNewIntent) is handed to the form with setData.
 */
public class PostChargeActivity extends AppCompatActivity {

    private static final String TAG_FORM = "post_charge";
    private PostChargeFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_post_host);
        // After recreation the fragment manager has already restored the form under this tag, so a
        // second copy is not added.
        mFragment = (PostChargeFragment) getSupportFragmentManager().findFragmentByTag(TAG_FORM);
        if (mFragment == null) {
            mFragment = new PostChargeFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_post_container, mFragment, TAG_FORM)
                    .commitNow();
            forwardGame(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        forwardGame(intent);
    }

    /**
     * An intent without a game leaves the form unchanged; otherwise the game goes to setData as
     * the obj of a pooled Message.
     */
    private void forwardGame(Intent intent) {
        GamePayMessage game = ChargeNavigator.gameOf(intent);
        if (game != null) {
            Message msg = Message.obtain();
            msg.obj = game;
            mFragment.setData(msg);
        }
    }
}
