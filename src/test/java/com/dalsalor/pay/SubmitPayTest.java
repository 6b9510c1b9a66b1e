/*
 * Robolectric tests for SubmitActivity, the pay step of a charge order, driving it as a user would
 * and checking amounts, vouchers, payment routes and popups. open() packs the order fields into
 * the "payparams" bundle, starts the activity and waits for the server's balance line, so every
 * test begins with loaded data. Taps go through click(), which also drains the main looper. The
 * results are then read back from toasts, started intents and the current popup. State carries
 * across steps and tests: the signed-in user, the StubServer's data (changed by api() calls and by
 * reflection), the static Constant pay-type flags and the default EventBus.
 */
package com.dalsalor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalsalor.common.utils.Constant;
import com.dalsalor.guardian.AppTestBase;
import com.dalsalor.guardian.R;
import com.dalsalor.pay.charge.submit.SubmitActivity;
import com.dalsalor.pay.charge.submit.paytype.PayTypeFragment;
import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.heepay.plugin.api.HeepayPayActivity;
import com.heepay.plugin.api.HeepayPlugin;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

public class SubmitPayTest extends AppTestBase {

    /**
     * The Robolectric application, used to build launch intents and, through its shadow, to
     * install packages and grant permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the pay step as the charge form does and waits for the balance from the server. */
    private SubmitActivity open(String platform, String game, String account, String amount, String payamount) {
        Bundle b = new Bundle();
        // Alternating key and value pairs; the loop below steps by two and reads kv[k + 1], so the
        // array must keep an even length or it throws ArrayIndexOutOfBoundsException.
        String[] kv = {"platformid", platform, "pfgameid", game, "pfgamename", "星河传说", "channel", "1", "channelname", "星光平台",
                "account", account, "inputaccount", account, "password", "pw1", "server", "1服", "rolename", "鱼", "qq", "",
                "userremark", "", "amount", amount, "payamount", payamount, "chargetips", "8折"};
        for (int k = 0; k < kv.length; k += 2) b.putString(kv[k], kv[k + 1]);
        // The score is the one int field, shown by the pay step as 积分数：800.
        b.putInt("score", 800);
        // setup() runs the lifecycle through resume, so the pay fragment exists before the wait
        // below.
        final SubmitActivity a = Robolectric.buildActivity(SubmitActivity.class,
                new Intent(app, SubmitActivity.class).putExtra("payparams", b)).setup().get();
        // The balance arrives asynchronously from the server; returning only once its text has the
        // expected prefix keeps later taps from racing the load.
        waitUntil(() -> text(a, R.id.tv_yue_show).startsWith("余额支付(¥"));
        return a;
    }

    /** A call of the server API as another client (an earlier purchase, or a balance look-up). */
    private String api(String name, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Same pairing rule as in open(): an odd number of strings throws on the missing value.
        for (int k = 0; k < kv.length; k += 2) form.add(kv[k], kv[k + 1]);
        // A new OkHttpClient, so the request carries only the form fields given here; the call is
        // synchronous and returns the raw JSON body for string checks.
        return new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "api/" + name).post(form.build()).build())
                .execute().body().string();
    }

    private <T extends View> T pv(int id) {
        // Looks the view up in the popup that popup() returns, so it is meant to be called only
        // after the step under test has opened one.
        return popup().getContentView().findViewById(id);
    }

    private void toast(final String message) {
        waitUntil(() -> ShadowToast.showedToast(message));
        // Clearing the toast record after the match keeps a later call for the same text from
        // matching this toast again.
        ShadowToast.reset();
    }

    private Intent started(final SubmitActivity a) {
        // A one-element array because the lambda can only capture effectively final locals; the
        // assignment inside the condition keeps the intent that ended the wait.
        final Intent[] i = new Intent[1];
        waitUntil(() -> (i[0] = nextStarted(a)) != null);
        return i[0];
    }

    private static void payOnce(SubmitActivity a) {
        click(a.findViewById(R.id.btn_pay));
    }

    /** A tap, then the main looper runs (the bound click listeners ignore a second tap in the same frame). */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(SubmitActivity a, int recycler, int position) {
        // getChildAt indexes the laid-out rows, so callers idle the looper after the adapter fills
        // and before asking for a row.
        return ((RecyclerView) a.findViewById(recycler)).getChildAt(position);
    }

    /**
     * Collects every Integer posted on the default EventBus under the tag "voucher_check", in
     * order, so a test can compare the whole sequence.
     */
    public static class VoucherSink {
        final List<Integer> got = new ArrayList<>();

        @Subscriber(tag = "voucher_check")
        void onVoucher(Integer money) {
            got.add(money);
        }
    }

    @Test
    public void noBundleShowsParamErrorAndCloses() {
        // No "payparams" extra is given, so the activity has nothing to read and must refuse.
        SubmitActivity a = Robolectric.buildActivity(SubmitActivity.class, new Intent(app, SubmitActivity.class)).setup().get();
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void payTypeShowsAmountsVouchersAndBalanceAndVoucherChangesAmount() {
        signIn("13800138000");
        final SubmitActivity a = open("1", "101", "fish001", "100", "80");
        // The coin figure is the gap between amount and pay amount: 100 − 80 = 20.
        assertEquals("¥20.00", text(a, R.id.tv_gamecoin));
        assertEquals("积分数：800", text(a, R.id.tv_score));
        assertEquals("余额支付(¥100.00)", text(a, R.id.tv_yue_show));
        assertEquals("¥80.00(8折)", text(a, R.id.tv_pay_amount));
        // The voucher list fills from the server after the balance; the idle that follows lays the
        // rows out so row() finds them.
        waitUntil(() -> ((RecyclerView) a.findViewById(R.id.rcv_voucher)).getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        VoucherSink sink = new VoucherSink();
        EventBus.getDefault().register(sink);
        try {
            click(row(a, R.id.rcv_voucher, 1));   // V10001B, 10
            // The second voucher takes its value off the discounted price: 80 − 10 = 70.
            assertEquals("¥70.00(8折)", text(a, R.id.tv_pay_amount));
            click(row(a, R.id.rcv_voucher, 1));   // deselected
            assertEquals("¥80.00(8折)", text(a, R.id.tv_pay_amount));
            // Selecting posts the voucher's money and deselecting posts 0, giving the sequence
            // [10, 0].
            assertEquals("[10, 0]", sink.got.toString());
        } finally {
            EventBus.getDefault().unregister(sink);
        }

        // A voucher covering the whole amount forces balance payment and hides WeChat and Alipay.
        final SubmitActivity z = open("1", "101", "fish001", "6", "5");
        waitUntil(() -> ((RecyclerView) z.findViewById(R.id.rcv_voucher)).getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        click(row(z, R.id.rcv_voucher, 0));   // V10001A, 5
        // Pay amount 5 minus voucher 5 leaves 0.00.
        assertEquals("¥0.00(8折)", text(z, R.id.tv_pay_amount));
        assertEquals(View.GONE, z.findViewById(R.id.rl_wechat).getVisibility());
        assertEquals(View.GONE, z.findViewById(R.id.rl_ali).getVisibility());
        assertEquals(View.VISIBLE, z.findViewById(R.id.iv_yue_check).getVisibility());
        // Deselecting restores the other methods, and balance stays checked.
        click(row(z, R.id.rcv_voucher, 0));
        assertEquals(View.VISIBLE, z.findViewById(R.id.rl_wechat).getVisibility());
        assertEquals(View.VISIBLE, z.findViewById(R.id.iv_yue_check).getVisibility());
    }

    @Test
    public void noVouchersOffersExchangeOrSaysScoreTooLow() throws Exception {
        signIn("13800138000");
        // Marking the first voucher as used through the server's private store leaves fish001 with
        // no usable voucher, so row 0 is the empty-list row.
        Field db = StubServer.class.getDeclaredField("db");   // an earlier purchase used the shared voucher V10001A
        db.setAccessible(true);
        ((JsonObject) db.get(server)).getAsJsonArray("vouchers").get(0).getAsJsonObject().addProperty("used", true);
        SubmitActivity a = open("2", "101", "fish001", "100", "80");
        // Its first child opens the voucher fragment, which is shown while the pay fragment is
        // hidden.
        click(((ViewGroup) row(a, R.id.rcv_voucher, 0)).getChildAt(0));
        waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("voucher") != null);
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("pay").isHidden());
        shadowOf(Looper.getMainLooper()).idle();
        click(row(a, R.id.rcv_score_voucher, 0).findViewById(R.id.btn_exchange));
        Intent exchange = nextStarted(a);
        assertEquals("com.dalsalor.integration.mvp.ui.activity.ExchangeActivity", exchange.getComponent().getClassName());
        assertEquals("801", exchange.getStringExtra("goodsId"));
        assertEquals(2, exchange.getIntExtra("goodsType", 0));
        assertTrue(exchange.getBooleanExtra("isCharge", false));
        // Back leaves the voucher fragment and shows the pay fragment again.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.getSupportFragmentManager().findFragmentByTag("pay").isHidden());

        signIn("13900139000");   // no score
        // Spending V10002A in a purchase made as another client leaves this user with no voucher,
        // and with no score the empty row refuses instead of opening the list.
        api("ptbPay", "appUserId", "10002", "pid", "1", "gameid", "101", "account", "qing01", "amount", "1",
                "payPassword", "123456", "voucherCode", "V10002A");
        SubmitActivity b = open("2", "101", "qing01", "100", "80");
        click(((ViewGroup) row(b, R.id.rcv_voucher, 0)).getChildAt(0));
        toast("积分不足！");
    }

    @Test
    public void wechatAndAlipayAnswerUnpaidUnlessTheTestSetsPaid() {
        signIn("13800138000");
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // An installed package named com.tencent.mm plus the phone-state permission lets the
        // WeChat route start the Heepay activity.
        shadowOf(app.getPackageManager()).installPackage(wx);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SubmitActivity a = open("1", "101", "fish001", "100", "80");
        // The first round sets no plugin result, so the Heepay activity reports unpaid; the second
        // sets code "01", which the test expects to read as paid.
        for (String code : new String[]{null, "01"}) {
            if (code != null) HeepayPlugin.setNextResult(code, "ok");
            payOnce(a);   // WeChat is the default
            Intent pay = started(a);
            // The Heepay activity is built from the started intent, and its result is handed back
            // to the pay step as if it had returned.
            ShadowActivity heepay = shadowOf(Robolectric.buildActivity(HeepayPayActivity.class, pay).create().get());
            shadowOf(a).receiveResult(pay, heepay.getResultCode(), heepay.getResultIntent());
            toast(code == null ? "支付失败" : "支付成功");
        }
        click(a.findViewById(R.id.rl_ali));
        // With no PayTask result set, the Alipay route reports failure.
        payOnce(a);
        toast("支付失败");
        // Result "9000" makes the next Alipay call succeed and opens the order status screen.
        PayTask.setNextResult("9000", "ok");
        payOnce(a);
        Intent status = started(a);
        toast("支付成功");
        assertEquals("com.dalsalor.pay.complete.OrderStatusActivity", status.getComponent().getClassName());
        assertTrue(status.getStringExtra("order").startsWith("SO"));

        // With platform "200", a successful Alipay payment opens the order history instead, with
        // tab index 1 selected.
        SubmitActivity h = open("200", "101", "fish001", "100", "80");
        click(h.findViewById(R.id.rl_ali));
        PayTask.setNextResult("9000", "ok");
        payOnce(h);
        Intent history = started(h);
        assertEquals("com.dalsalor.guardian.mvp.ui.activity.OrderHistoryActivity", history.getComponent().getClassName());
        assertEquals(1, history.getIntExtra("select", 0));

        // The flags are static, so they outlive this test; the finally block puts back 1 so other
        // tests keep the app routes.
        Constant.ALIPAY_TYPE = 0;
        Constant.WECHAT_TYPE = 0;
        try {
            payOnce(h);   // Alipay as a web page
            Intent web = started(h);
            assertEquals("com.dalsalor.guardian.mvp.ui.activity.WebFullActivity", web.getComponent().getClassName());
            // With the flag at 0, Alipay opens a web page whose url carries the platform id 200.
            assertTrue(web.getStringExtra("url").startsWith("https://pay.example/index/recharge/rechargeali?pid=200&"));
            click(h.findViewById(R.id.rl_wechat));
            payOnce(h);
            // WeChat at flag 0 opens the server's pay page for the new order.
            assertTrue(started(h).getStringExtra("url").startsWith(server.baseUrl() + "pay/SO"));
        } finally {
            Constant.ALIPAY_TYPE = 1;
            Constant.WECHAT_TYPE = 1;
        }
    }

    private void askPassword(SubmitActivity a) {
        // Balance payment is chosen before paying, so the password popup opens and the form
        // container below it is hidden.
        click(a.findViewById(R.id.rl_yue));
        payOnce(a);
        assertTrue(popup().isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.fl_container).getVisibility());
    }

    @Test
    public void balancePaySpendsTheBalanceAndOpensTheOrder() throws Exception {
        signIn("13900139000");   // balance 5.00, has a pay password
        SubmitActivity a = open("1", "101", "qing01", "5", "4.00");
        askPassword(a);
        assertEquals(View.VISIBLE, pv(R.id.rl_input_pwd).getVisibility());
        ((EditText) pv(R.id.btn_input_pwd)).setText("123456");
        click(pv(R.id.btn_ensure));
        Intent status = started(a);
        toast("支付成功");
        assertTrue(status.getStringExtra("order").startsWith("SO"));
        assertTrue(a.isFinishing());
        // The balance query goes straight to the server, so it checks the server's record rather
        // than the screen.
        assertTrue(api("getBanlance", "appUserId", "10002").contains("\"data\":\"1.00\""));   // 5 at the first-order 0.8
    }

    @Test
    public void balancePasswordChecksAndFailures() {
        signIn("13800138000");   // balance 100.00, no pay password yet
        SubmitActivity a = open("1", "101", "fish001", "200", "160");
        click(a.findViewById(R.id.rl_yue));
        payOnce(a);
        toast("余额不足");   // 160 against 100
        SubmitActivity s = open("1", "101", "fish001", "100", "80");
        askPassword(s);
        // A user with no pay password sees no input row, only the option to set one.
        assertEquals(View.GONE, pv(R.id.rl_input_pwd).getVisibility());
        click(pv(R.id.btn_set_pwd));
        assertEquals("com.dalsalor.guardian.mvp.ui.activity.SetPayPwdActivity", nextStarted(s).getComponent().getClassName());
        // Choosing to set the password also closes the pay step.
        assertTrue(s.isFinishing());

        signIn("13900139000");   // balance 5.00
        SubmitActivity e = open("1", "101", "qing01", "10", "5.00");
        askPassword(e);
        click(pv(R.id.btn_cancel));
        // Cancel shows the form again.
        assertEquals(View.VISIBLE, e.findViewById(R.id.fl_container).getVisibility());
        askPassword(e);
        click(pv(R.id.btn_ensure));
        // Confirming with an empty field is refused before any request.
        toast("请输入支付密码");
        SubmitActivity f = open("1", "101", "qing01", "10", "5.00");   // the server charges 8.00
        askPassword(f);
        EditText pwd = pv(R.id.btn_input_pwd);
        pwd.setText("123456");
        click(pv(R.id.btn_ensure));
        // After a refused payment the password field is cleared.
        toast("余额不足");
        assertEquals("", pwd.getText().toString());
        SubmitActivity g = open("1", "101", "qing01", "5", "4.00");
        askPassword(g);
        ((EditText) pv(R.id.btn_input_pwd)).setText("000000");
        click(pv(R.id.btn_ensure));
        toast("支付密码错误");
        // A wrong password leaves the pay step open for another try.
        assertFalse(g.isFinishing());
    }

    @Test
    public void discountChangePopupLeadsToServiceOrCloses() {
        signIn("13900139000");
        // Both popup buttons end by closing the pay step; the get-account button first opens a
        // service popup.
        for (int button : new int[]{R.id.btn_get_account, R.id.btn_import_account}) {
            SubmitActivity a = open("1", "101", "qing01", "10", "5.00");
            PayTypeFragment f = (PayTypeFragment) a.getSupportFragmentManager().findFragmentByTag("pay");
            // Calling failure() directly shows the popup that a discount change would cause,
            // without a real pay request.
            f.failure("平台游戏折扣调整，请重新下单");   // the pay answer the server gives when the discount changed
            PopupWindow p = popup();
            assertEquals("平台游戏折扣调整，请重新下单", ((TextView) pv(R.id.tv_tips)).getText().toString());
            assertEquals(View.GONE, a.findViewById(R.id.fl_container).getVisibility());
            click(pv(button));
            if (button == R.id.btn_get_account) {
                // The service popup replaces the first one, so the wait is for a different popup
                // object.
                waitUntil(() -> popup() != p);
                assertEquals("400-000-0000", ((TextView) pv(R.id.tv_service_phone)).getText().toString());
                assertFalse(a.isFinishing());
                click(pv(R.id.btn_service_close));
            }
            // Closing the service popup, or pressing import-account, finishes the activity.
            assertTrue(a.isFinishing());
        }
        SubmitActivity b = open("1", "101", "qing01", "10", "5.00");
        PayTypeFragment f = (PayTypeFragment) b.getSupportFragmentManager().findFragmentByTag("pay");
        f.failure("平台游戏折扣调整，请重新下单");
        // Dismissing without a button keeps the activity and shows the form again.
        popup().dismiss();   // a tap outside it, or back
        assertEquals(View.VISIBLE, b.findViewById(R.id.fl_container).getVisibility());

        // The service answer comes after the pay step has gone.
        f.failure("平台游戏折扣调整，请重新下单");
        // The tap starts the service request; the pay fragment is then popped at once, and
        // settle() lets the late answer arrive with no fragment to show it. The test passes if
        // nothing throws.
        pv(R.id.btn_get_account).performClick();
        b.getSupportFragmentManager().popBackStackImmediate();
        settle();
    }

    @Test
    public void realNamePopupAndGiveUpPopup() {
        signIn("13800138000");   // not verified
        // A 500 amount from an unverified user makes pay open the real-name popup.
        SubmitActivity a = open("1", "101", "fish001", "500", "400");
        payOnce(a);
        waitUntil(() -> popup() != null && pv(R.id.et_name) != null);
        EditText name = pv(R.id.et_name);
        EditText card = pv(R.id.et_card);
        // Each case gives a name, a card number and the toast expected: both empty, a
        // one-character name, then a short card number.
        String[][] cases = {{"", "", "请输入姓名和身份证号"}, {"王", "110101199001011234", "请输入您的真实姓名"}, {"王小明", "1101", "请输入正确的身份证号"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            card.setText(c[1]);
            click(pv(R.id.btn_confirm));
            toast(c[2]);
        }
        // The name from the last case is kept; only the card is corrected.
        card.setText("110101199001011234");
        click(pv(R.id.btn_confirm));
        toast("实名认证成功");
        assertFalse(popup().isShowing());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Back during payment asks whether to give up instead of closing.
        assertEquals("放弃付款吗？", ((TextView) pv(R.id.tv_title)).getText().toString());
        click(pv(R.id.tv_confirm));   // 继续支付
        assertFalse(popup().isShowing());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        click(pv(R.id.tv_cancel));   // 确认离开
        assertTrue(a.isFinishing());
    }
}
