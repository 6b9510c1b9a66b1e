package com.dalsalor.pay.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dalsalor.common.utils.ConvertUtils;
import com.dalsalor.pay.charge.submit.SubmitActivity;
import com.dalsalor.pay.entity.GamePayMessage;
import com.dalsalor.pay.search.PaySearchActiviy1;

/**
 * Code shared by the charge screens (PostChargeFragment, DiscountChargeActivity): order history,
 * the game search and its answer, the amount checks and pricing, and the pay step with its
 * "payparams" bundle.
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

    /** Opens the game search, which answers to the calling screen. */
    public static void toSearch(Activity activity) {
        Intent intent = new Intent(activity, PaySearchActiviy1.class);
        intent.putExtra(EXTRA_HOST, activity.getClass().getName());
        activity.startActivity(intent);
    }

    /** The pay button's amount checks: the message to show, or null when the amount passes. */
    public static String amountError(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "请输入提单金额";
        } else if (Integer.valueOf(amount) < 1) {
            return "输入的金额有误，请重新输入";
        }
        return null;
    }

    /** Shows the payable (amount × discount) and the saving; returns the payable. */
    public static String showPrice(int amount, float discount, String chargeTips, TextView amountTv, TextView coinTv) {
        float pay = amount * discount;
        String payamount = ConvertUtils.Float2ToString(pay);
        amountTv.setText("¥" + payamount + "(" + chargeTips + ")");
        coinTv.setText("¥" + ConvertUtils.Float2ToString(amount - pay));
        return payamount;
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
