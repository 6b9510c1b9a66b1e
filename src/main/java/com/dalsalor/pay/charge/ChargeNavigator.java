package com.dalsalor.pay.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalsalor.pay.charge.submit.SubmitActivity;
import com.dalsalor.pay.entity.GamePayMessage;
import com.dalsalor.pay.search.PaySearchActiviy1;

/**
 * Screen changes shared by the charge screens: order history, the game search and its answer,
 * and the pay step with its "payparams" bundle (the keys PostChargeFragment.goNextPage writes).
 */
public final class ChargeNavigator {

    /** The chosen game, a GamePayMessage. */
    public static final String EXTRA_GAME = "game";
    /** Class name of the screen the search answers to. */
    public static final String EXTRA_HOST = "host";

    private ChargeNavigator() {
    }

    public static void toOrderHistory(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), "com.dalsalor.guardian.mvp.ui.activity.OrderHistoryActivity");
        activity.startActivity(intent);
    }

    public static void toSearch(Activity activity, Class<? extends Activity> host) {
        Intent intent = new Intent(activity, PaySearchActiviy1.class);
        intent.putExtra(EXTRA_HOST, host.getName());
        activity.startActivity(intent);
    }

    /** Brings the host screen (PostChargeActivity unless named) back to the top with the game. */
    public static void answerSearch(Activity search, GamePayMessage game) {
        String host = search.getIntent().getStringExtra(EXTRA_HOST);
        Intent intent = new Intent();
        intent.setClassName(search, host != null ? host : PostChargeActivity.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_GAME, game);
        search.startActivity(intent);
        search.finish();
    }

    public static GamePayMessage gameOf(Intent intent) {
        return intent == null ? null : (GamePayMessage) intent.getSerializableExtra(EXTRA_GAME);
    }

    public static Bundle payParams(GamePayMessage m, int score, String chargeTips, String payamount) {
        Bundle bundle = new Bundle();
        bundle.putString("channel", m.getPackageChannel());
        bundle.putString("platformid", m.getPid());
        bundle.putString("pfgamename", m.getGamename());
        bundle.putString("pfgameid", m.getGameid());
        bundle.putString("channelname", m.getPackageChannelName());
        bundle.putString("account", m.getAccount());
        bundle.putInt("score", score);
        bundle.putString("inputaccount", m.getInput_account());
        bundle.putString("password", m.getPassword());
        bundle.putString("server", m.getServer());
        bundle.putString("qq", m.getQq());
        bundle.putString("userremark", m.getUserremark());
        bundle.putString("rolename", m.getRolename());
        bundle.putString("goodsid", m.getGoodsid());
        bundle.putString("goodsnumber", "0");
        bundle.putString("amount", m.getAmount());
        bundle.putString("chargetips", chargeTips);
        bundle.putString("payamount", payamount);
        return bundle;
    }

    public static void toSubmit(Activity activity, Bundle payParams) {
        Intent intent = new Intent(activity, SubmitActivity.class);
        intent.putExtra(SubmitActivity.PAY_BUNDLE_NAME, payParams);
        activity.startActivity(intent);
    }
}
