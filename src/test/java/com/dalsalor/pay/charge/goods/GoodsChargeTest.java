/*
 * Robolectric tests for GoodsChargeActivity, the screen that buys a goods item: it sets a quantity
 * within the stock, applies one voucher, picks WeChat, Alipay or balance payment and checks the
 * user's input before paying. open() supplies the order as intent extras. openSignedIn() also
 * waits until the balance has loaded from the StubServer, since the login check, balance, game
 * login need and voucher list all arrive asynchronously. pay() clears the private lastClick time
 * by reflection so consecutive test clicks pass the 5-second guard. voucher() lays the list out so
 * its rows exist. page() reads the server's order page to check what an order was created for.
 */
package com.dalsalor.pay.charge.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.AppTestBase;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.dalsalor.guardian.mvp.ui.activity.OrderHistoryActivity;
import com.dalsalor.guardian.mvp.ui.activity.RegisterActivity;
import com.dalsalor.guardian.mvp.ui.activity.WebActivity;
import com.dalsalor.integration.mvp.ui.activity.IntegralShopActivity;
import com.dalsalor.pay.entity.VoucherResult;
import com.google.gson.Gson;
import com.heepay.plugin.api.HeepayPayActivity;
import com.heepay.plugin.api.HeepayPlugin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Scanner;

public class GoodsChargeTest extends AppTestBase {

    private static final String ALICE = "13800138000";   // 10001: balance 100, no pay password, not verified
    private static final String QING = "13900139000";    // 10002: balance 5, pay password set, verified

    /** Goods 5001 (月卡, game needs login) or 5002 (金币礼盒); price, stock and pid as given. */
    private static GoodsChargeActivity open(String goodsId, String price, String stock, int exchangeMoney) {
        // With exchange_ratio 10 the game-currency line is total × 10, as in 6.00 → 60; an
        // exchange_money of 0 hides that line.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsChargeActivity.class)
                .putExtra("pid", "1").putExtra("goodsId", goodsId).putExtra("gameName", "星河传说")
                .putExtra("platformName", "星光平台").putExtra("stock", stock).putExtra("goodsmoney", price)
                .putExtra("server", "一区").putExtra("exchange_money", exchangeMoney).putExtra("exchange_ratio", 10)
                .putExtra("exchange_unit", "元宝").putExtra("account", "").putExtra("qq", "12345")
                .putExtra("rolename", "小鱼儿").putExtra("user_remark", "尽快").putExtra("goodsname", "金币礼盒");
        return Robolectric.buildActivity(GoodsChargeActivity.class, intent).setup().get();
    }

    private static GoodsChargeActivity openSignedIn(String goodsId, String price, String stock) {
        // exchangeMoney 1 keeps the game-currency line shown.
        final GoodsChargeActivity a = open(goodsId, price, stock, 1);
        // The balance text fills only after the token check and balance request succeed, so a
        // non-empty value means user data is loaded.
        waitUntil(() -> text(a, R.id.tv_account).length() > 0);
        return a;
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Clicks pay, lifting the 5-second guard first. */
    private static void pay(GoodsChargeActivity a) throws Exception {
        java.lang.reflect.Field f = GoodsChargeActivity.class.getDeclaredField("lastClick");
        f.setAccessible(true);
        // A time of 0 puts the last click far enough in the past for the guard to let the click
        // through.
        f.setLong(a, 0L);
        a.findViewById(R.id.btn_pay).performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static View voucher(GoodsChargeActivity a, int i) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rcv_voucher);
        // An explicit measure (600 wide, up to 1000 high) and layout makes the list create its
        // rows, so getChildAt returns a view.
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 600, rv.getMeasuredHeight());
        return rv.getChildAt(i);
    }

    private String page(String orderId) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "pay/" + orderId).openStream()) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // body.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void showsOrderFromExtrasWithTotalCappedByStock() {
        signIn(ALICE);
        GoodsChargeActivity a = openSignedIn("5002", "6", "3");
        assertEquals("金币礼盒", text(a, R.id.tv_goods_name_final));
        assertEquals("6.0", text(a, R.id.tv_goods_price_final));
        assertEquals("库存数量为：3", text(a, R.id.tv_goods_tips));
        assertEquals("6.00元", text(a, R.id.tv_goods_sum_final));
        assertEquals("  ( 元宝数量：60 ) ", text(a, R.id.tv_goods_coin_number_final));
        // Four taps from a quantity of 1 would reach 5, but the stock of 3 stops it at 3: 3 × 6 =
        // 18.00, and 18 × 10 = 180 coins.
        for (int i = 0; i < 4; i++) {
            a.findViewById(R.id.btn_amount_plus).performClick();
        }
        assertEquals("3", text(a, R.id.tv_goods_number_final));   // capped by the stock
        assertEquals("18.00元", text(a, R.id.tv_goods_sum_final));
        assertEquals("  ( 元宝数量：180 ) ", text(a, R.id.tv_goods_coin_number_final));
        // no exchange setting: no game-currency line
        GoodsChargeActivity b = open("5002", "6", "3", 0);
        assertEquals(View.INVISIBLE, shown(b, R.id.tv_goods_coin_number_final));
    }

    @Test
    public void signedOutLoginDialogAndRefusedToken() {
        GoodsChargeActivity a = open("5002", "6", "3", 1);
        // Opening while signed out shows the login dialog at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_dialog_login).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        dialog.findViewById(R.id.btn_dialog_register).performClick();
        Intent reg = nextStarted(a);
        assertEquals(RegisterActivity.class.getName(), reg.getComponent().getClassName());
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, reg).setup().get();
        assertEquals("注册", text(r, R.id.top_title_tv));
        r.findViewById(R.id.top_back_btn).performClick();
        assertTrue(r.isFinishing());
        // other keys are eaten; back closes the dialog and the screen
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(dialog.isShowing());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertTrue(a.isFinishing());

        // signed in with a token the server refuses
        Application app = RuntimeEnvironment.getApplication();
        // A stored user whose token the server rejects; the activity responds by starting
        // LoginActivity.
        SpUtils.putString(app, "user", "{\"id\":\"10001\",\"phone\":\"" + ALICE + "\",\"token\":\"stale\"}");
        final GoodsChargeActivity b = open("5002", "6", "3", 1);
        // The token check is asynchronous, hence the wait for a started activity.
        waitUntil(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(b).getComponent().getClassName());
    }

    @Test
    public void balanceAndWhetherTheGameNeedsAccount() {
        signIn(ALICE);
        final GoodsChargeActivity a = openSignedIn("5001", "30", "5");
        assertEquals("100.00", text(a, R.id.tv_account));
        // Goods 5001 needs a game login, so the account and password fields appear once the game
        // check returns.
        waitUntil(() -> shown(a, R.id.et_goods_account) == View.VISIBLE);
        assertEquals(View.VISIBLE, shown(a, R.id.et_goods_password));
        assertNull(nextStarted(a));   // the token is good
        final GoodsChargeActivity b = openSignedIn("5002", "6", "3");
        // Draining the looper lets the game check for 5002 finish before asserting the fields stay
        // hidden.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, shown(b, R.id.et_goods_account));
        assertEquals(View.GONE, shown(b, R.id.et_goods_password));
    }

    @Test
    public void vouchersSelectToggleAndCollapse() throws Exception {
        signIn(ALICE);
        final GoodsChargeActivity a = openSignedIn("5002", "6", "3");
        waitUntil(() -> shown(a, R.id.rl_layout) == View.VISIBLE);
        assertEquals(View.GONE, shown(a, R.id.tv_charge_voucher_more));   // one voucher fits the platform
        // ALICE has one voucher, worth 5, so the total goes from 6.00 to 1.00.
        voucher(a, 0).performClick();
        assertEquals("V10001A", a.voucherCode);
        assertEquals("1.00元", text(a, R.id.tv_goods_sum_final));
        // A second tap on the same voucher deselects it and clears the code.
        voucher(a, 0).performClick();
        assertEquals("", a.voucherCode);
        assertEquals("6.00元", text(a, R.id.tv_goods_sum_final));

        // more than two: collapsed to one row, "more" expands to round(n/2) rows
        Gson gson = new Gson();
        // Replacing the list with three entries brings back the "more" link and a one-row height.
        a.showVoucher(Arrays.asList(gson.fromJson(
                "[{voucher_code:'X1',money:'2'},{voucher_code:'X2',money:'10'},{voucher_code:'X3',money:'4'}]",
                VoucherResult.VoucherEntity[].class)));
        assertEquals(View.VISIBLE, shown(a, R.id.tv_charge_voucher_more));   // hidden by the first list
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rcv_voucher);
        int row = rv.getLayoutParams().height;
        assertTrue(row > 0);
        a.findViewById(R.id.tv_charge_voucher_more).performClick();
        // Three vouchers expand to round(3 / 2) = 2 rows, so the height doubles.
        assertEquals(row * 2, rv.getLayoutParams().height);
        a.findViewById(R.id.tv_charge_voucher_more).performClick();
        assertEquals(row, rv.getLayoutParams().height);

        // selection is single; a voucher above the price clamps the total to 0 and forces coin
        voucher(a, 0).performClick();
        voucher(a, 1).performClick();
        // Tapping X2 after X1 leaves only X2 selected.
        assertEquals("X2", a.voucherCode);
        // X2 is worth 10, more than the price of 6, so the total stops at 0.00 instead of going
        // negative.
        assertEquals("0.00元", text(a, R.id.tv_goods_sum_final));
        assertEquals(View.GONE, shown(a, R.id.rl_wx));
        assertEquals(View.GONE, shown(a, R.id.rl_zfb));
        assertEquals(View.VISIBLE, shown(a, R.id.iv_ptb_check));
        assertEquals(View.VISIBLE, shown(a, R.id.rl_set_secure));   // no pay password yet
        // A quantity of 2 makes 12, so 2.00 remains and WeChat returns.
        a.findViewById(R.id.btn_amount_plus).performClick();        // 12 - 10
        assertEquals("2.00元", text(a, R.id.tv_goods_sum_final));
        assertEquals(View.VISIBLE, shown(a, R.id.rl_wx));
        // coin stays chosen, and without a pay password pay opens the set-password popup
        pay(a);
        assertTrue(popup().isShowing());
    }

    @Test
    public void payMethodChoiceAndSetPasswordPopup() throws Exception {
        signIn(ALICE);
        GoodsChargeActivity a = openSignedIn("5002", "6", "3");
        a.findViewById(R.id.rl_wx).performClick();
        // Choosing WeChat unchecks Alipay, so only one method is marked.
        assertEquals(View.VISIBLE, shown(a, R.id.iv_wx_check));
        assertEquals(View.INVISIBLE, shown(a, R.id.iv_zfb_check));
        a.findViewById(R.id.rl_ptb).performClick();
        assertEquals(View.VISIBLE, shown(a, R.id.iv_ptb_check));
        // Balance payment without a pay password shows the set-password row instead of the
        // password field.
        assertEquals(View.VISIBLE, shown(a, R.id.rl_set_secure));
        assertEquals(View.GONE, shown(a, R.id.et_secret_password));
        a.findViewById(R.id.rl_set_secure).performClick();
        PopupWindow p = popup();
        assertTrue(p.isShowing());
        p.getContentView().findViewById(R.id.btn_set_pwd).performClick();
        // The popup's set-password button closes it before starting the set-password screen.
        assertFalse(p.isShowing());
        assertEquals("com.dalsalor.guardian.mvp.ui.activity.SetPayPwdActivity",
                nextStarted(a).getComponent().getClassName());

        signIn(QING);
        GoodsChargeActivity b = openSignedIn("5002", "6", "3");
        b.findViewById(R.id.rl_ptb).performClick();
        // QING has a pay password, so the field replaces the set-password row.
        assertEquals(View.VISIBLE, shown(b, R.id.et_secret_password));
        assertEquals(View.GONE, shown(b, R.id.rl_set_secure));
    }

    @Test
    public void payInputChecksInOrder() throws Exception {
        signIn(QING);   // a quantity of 0 forces coin, which needs a pay password to reach the checks
        final GoodsChargeActivity a = openSignedIn("5001", "30", "5");
        waitUntil(() -> shown(a, R.id.et_goods_account) == View.VISIBLE);
        int[] fields = {R.id.et_goods_account, R.id.et_goods_password, R.id.et_goods_service, R.id.et_goods_rolename,
                R.id.et_goods_remark, R.id.et_goods_qq};
        String[] messages = {"请输入账号", "请输入密码", "请输入区服", "请输入角色名", "请输入备注", "请输入QQ或者微信"};
        // All six fields are emptied first, so each pay below stops at the first field still
        // empty.
        for (int id : fields) {
            type(a, id, "");
        }
        for (int i = 0; i < fields.length; i++) {
            pay(a);
            assertEquals(messages[i], toast());
            // Filling the field just reported moves the next pay on to the next field's message.
            type(a, fields[i], "x" + i);
        }
        type(a, R.id.et_amount_count, "0");
        pay(a);
        // A quantity of 0 and an empty quantity give the same message.
        assertEquals("请输入正确的数量", toast());
        type(a, R.id.et_amount_count, "");
        pay(a);
        assertEquals("请输入正确的数量", toast());
        // a second click within 5 s is ignored
        int toasts = ShadowToast.shownToastCount();
        // This click skips pay(), so lastClick is still recent and the click adds no toast.
        a.findViewById(R.id.btn_pay).performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void wechatPayMakesUnpaidOrderThroughStandIn() throws Exception {
        signIn(ALICE);
        final GoodsChargeActivity a = openSignedIn("5002", "6", "3");
        waitUntil(() -> shown(a, R.id.rl_layout) == View.VISIBLE);
        a.findViewById(R.id.btn_amount_plus).performClick();
        // Two items at 6 make 12; the voucher of 5 leaves 7.
        voucher(a, 0).performClick();                      // 12 - 5
        a.findViewById(R.id.rl_wx).performClick();
        pay(a);
        // Without the WeChat package installed, pay stops with a toast before any order.
        waitUntil(() -> "请先安装手机微信".equals(toast()));  // no WeChat on the device

        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(wx);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        pay(a);
        waitUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent heepay = nextStarted(a);
        assertEquals(HeepayPayActivity.class.getName(), heepay.getComponent().getClassName());
        // The Heepay extra is a comma-separated string of four parts; the third part is the order
        // id used below.
        String[] params = heepay.getStringExtra(HeepayPlugin.EXTRA_PAY_PARAMS).split(",");
        assertEquals(4, params.length);
        assertEquals("1800001", params[1]);
        assertEquals("30", params[3]);
        // the stand-in answers unpaid; the server holds the unpaid order for the discounted amount
        String order = page(params[2]);
        // The order page shows the 7.00 after the voucher, still unpaid.
        assertTrue(order, order.contains("金额：7.00") && order.contains("未支付"));
        // An unpaid WeChat order leaves the balance untouched.
        assertEquals("100.00", text(a, R.id.tv_account));
    }

    @Test
    public void coinPaymentSpendsBalanceAndOpensOrderDetail() throws Exception {
        signIn(QING);
        final GoodsChargeActivity a = openSignedIn("5002", "6", "3");
        assertEquals("5.00", text(a, R.id.tv_account));
        a.findViewById(R.id.rl_ptb).performClick();
        pay(a);
        assertEquals("余额不足", toast());                      // 6 > 5
        waitUntil(() -> shown(a, R.id.rl_layout) == View.VISIBLE);
        // QING's voucher is worth 3, so 6 − 3 = 3 now fits the 5.00 balance.
        voucher(a, 0).performClick();                          // 6 - 3
        assertEquals("V10002A", a.voucherCode);
        pay(a);
        // With a voucher chosen, the missing password is the next check.
        assertEquals("请输入安全密码", toast());
        type(a, R.id.et_secret_password, "123456");
        pay(a);
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent detail = nextStarted(a);
        assertEquals(OrderHistoryActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("select", 0));
        assertEquals("支付成功", toast());
        // The new balance, 5 − 3 = 2.00, appears on screen and in the cached user data.
        waitUntil(() -> "2.00".equals(text(a, R.id.tv_account)));
        assertEquals("2.00", AppParamsUtils.getUserData().getBalance());
    }

    @Test
    public void notVerifiedOpensRealNamePopupAndVerifies() throws Exception {
        signIn(ALICE);
        final GoodsChargeActivity a = openSignedIn("5002", "6", "100");
        // A quantity of 84 at 6 yuan gives the 504 total.
        type(a, R.id.et_amount_count, "84");                   // 504 yuan needs real-name
        pay(a);
        waitUntil(() -> popup() != null && popup().isShowing());
        View v = popup().getContentView();
        TextView tip = (TextView) v.findViewById(R.id.tv_tip_close);
        // The tip link toggles the details and switches its own label.
        tip.performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_tip).getVisibility());
        assertEquals("点击收起", tip.getText().toString());
        tip.performClick();
        assertEquals(View.GONE, v.findViewById(R.id.ll_tip).getVisibility());
        assertEquals("查看详情", tip.getText().toString());
        View confirm = v.findViewById(R.id.btn_confirm);
        EditText name = (EditText) v.findViewById(R.id.et_name);
        EditText card = (EditText) v.findViewById(R.id.et_card);
        // An empty form, a one-character name, then a short card number each give their own
        // message, checked in that order.
        confirm.performClick();
        assertEquals("请输入姓名和身份证号", toast());
        name.setText("王");
        card.setText("110101199001011234");
        confirm.performClick();
        assertEquals("请输入您的真实姓名", toast());
        name.setText("王小鱼");
        card.setText("1101011990");
        confirm.performClick();
        assertEquals("请输入正确的身份证号", toast());
        card.setText("110101199001011234");
        confirm.performClick();
        waitUntil(() -> "实名认证成功".equals(toast()));
        assertFalse(popup().isShowing());
        // verified now: the same order goes to the Alipay stand-in, which answers unpaid
        pay(a);
        // The order that triggered the check is paid again once verified.
        waitUntil(() -> "支付失败".equals(toast()));
    }

    @Test
    public void linksOpenHistoryQuestionAndTask() {
        signIn(ALICE);
        GoodsChargeActivity a = openSignedIn("5002", "6", "3");
        // Each link starts one screen; the intents are checked and opened together in the loop
        // below.
        a.findViewById(R.id.tv_right_title).performClick();
        Intent history = nextStarted(a);
        a.findViewById(R.id.tv_question).performClick();
        Intent question = nextStarted(a);
        assertEquals("http://hybrid.example/#/question", question.getStringExtra("url"));
        a.findViewById(R.id.tv_to_task).performClick();
        Intent task = nextStarted(a);
        assertEquals("充值", text(a, R.id.top_title_tv));
        // WebActivity has null because its title is not checked.
        String[] titles = {"订单记录", null, "积分商城"};
        Intent[] intents = {history, question, task};
        Class<?>[] classes = {OrderHistoryActivity.class, WebActivity.class, IntegralShopActivity.class};
        for (int i = 0; i < 3; i++) {
            assertEquals(classes[i].getName(), intents[i].getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity s = Robolectric.buildActivity((Class<Activity>) classes[i], intents[i]).setup().get();
            if (titles[i] != null) {
                assertEquals(titles[i], text(s, R.id.top_title_tv));
            }
            s.findViewById(R.id.top_back_btn).performClick();
            assertTrue(s.isFinishing());
        }
        // The screen's own back button finishes it too.
        a.findViewById(R.id.top_back_btn).performClick();
        assertTrue(a.isFinishing());
    }
}
