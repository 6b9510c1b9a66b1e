/*
 * Robolectric tests that drive the charge form, the discount charge screen, the game search and
 * the submit screen through their real views and event-bus topics. Every activity opened through
 * start is recorded in opened so that closeScreens can tear it down after the test. Hand-offs
 * between screens are simulated: the Intent a screen starts is captured and then either started as
 * a new activity or delivered to an existing one through its controller's newIntent. Lookups for
 * discount, platforms, hints and score finish after the clicks, so tests advance the main looper
 * or wait on a view's text before asserting.
 */
package com.dalsalor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalsalor.common.db.entity.Platform;
import com.dalsalor.common.db.manager.PlatformManager;
import com.dalsalor.guardian.AppTestBase;
import com.dalsalor.guardian.R;
import com.dalsalor.pay.adapter.SearchGameAdapter;
import com.dalsalor.pay.charge.ChargeNavigator;
import com.dalsalor.pay.charge.PostChargeActivity;
import com.dalsalor.pay.charge.discount.DiscountChargeActivity;
import com.dalsalor.pay.charge.submit.SubmitActivity;
import com.dalsalor.pay.entity.DownloadRecordBean;
import com.dalsalor.pay.entity.GamePayMessage;
import com.dalsalor.pay.search.PaySearchActiviy1;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PostChargeTest extends AppTestBase {

    /**
     * Controllers in the order their activities were started; controllerOf and closeScreens both
     * read this list.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // Reversing in place tears down the most recently opened screen first, such as a search
        // opened over a form, as a back stack would.
        Collections.reverse(opened);
        for (ActivityController<?> c : opened) {
            // Each controller went through setup, so pausing, stopping and destroying takes it
            // through the rest of the lifecycle.
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs create, start and resume and makes the activity visible, so its views exist
        // and can be clicked as soon as this returns.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Matches by identity rather than equals, so only the exact instance started here counts; any
     * other activity fails the test instead of returning null.
     */
    private ActivityController<?> controllerOf(Activity a) {
        for (ActivityController<?> c : opened) {
            if (c.get() == a) {
                return c;
            }
        }
        throw new AssertionError("not started here");
    }

    /** Waits for the next screen the activity starts. */
    private static Intent started(Activity a) {
        // A one-element array lets the lambda store what it polls, because a lambda cannot assign
        // a local; the Intent that ended the wait is the one returned.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted(a)) != null);
        return next[0];
    }

    /**
     * Scans every stored platform and returns null when no id matches, in which case a caller's
     * endsWith would throw rather than fail cleanly.
     */
    private static String iconOf(String platformId) {
        for (Platform p : new PlatformManager().loadAll()) {
            if (p.getId().equals(platformId)) {
                return p.getIcon();
            }
        }
        return null;
    }

    /**
     * Only the platform id, game id and name are set; openDiscount adds an account on top of this.
     */
    private static GamePayMessage game(String pid, String gameid, String name) {
        GamePayMessage g = new GamePayMessage();
        g.setPid(pid);
        g.setGameid(gameid);
        g.setGamename(name);
        return g;
    }

    /** Opens the charge form with a game, as the search answers, and waits for its discount. */
    private PostChargeActivity openForm(GamePayMessage g) {
        // The game travels in the EXTRA_GAME extra, the same key the search result uses to reach
        // the form.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PostChargeActivity.class);
        PostChargeActivity a = start(PostChargeActivity.class, i.putExtra(ChargeNavigator.EXTRA_GAME, g));
        // Advances the looper clock first so delayed work queued by the form comes due, then waits
        // until the discount label is filled before anything reads it.
        idle(600);
        waitUntil(() -> text(a, R.id.tv_check_discount).length() > 0);
        settle();
        return a;
    }

    private static void idle(long ms) {
        // idleFor moves the main looper's clock forward by ms and runs every posted task that
        // becomes due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String toast() {
        // String.valueOf turns a null text, when no toast has been shown, into "null", so the
        // equality checks fail rather than throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Lays out a popup's or dialog's views so that list rows exist, and returns row n's child id. */
    private static View row(View root, int listId, int n, int childId) {
        // Width is fixed at 1080 and height may grow up to 1920; without a measure and layout the
        // RecyclerView binds no rows and findViewByPosition returns null. A row outside the
        // laid-out area also comes back null, so n must be a visible position. A childId of 0
        // returns the row itself.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        RecyclerView list = root.findViewById(listId);
        View item = list.getLayoutManager().findViewByPosition(n);
        return childId == 0 ? item : item.findViewById(childId);
    }

    /** The account field loses focus: the account check and discount run a second later. */
    private static void leaveAccount(Activity a, String account) {
        // Focus goes to the account field first, then moves to the amount field, so the account
        // field's loss of focus is what triggers the check. The 1100 ms idle covers the one-second
        // delay plus margin.
        EditText acc = a.findViewById(R.id.tv_account);
        acc.requestFocus();
        type(a, R.id.tv_account, account);
        a.findViewById(R.id.et_amount).requestFocus();
        idle(1100);
    }

    @Test
    public void platformsComeFromServerWhenTableIsEmptyElseFromDatabase() {
        // With an empty platform table the first form fetches two platforms and stores each icon
        // as a local file path.
        signIn("13800138000");
        start(PostChargeActivity.class, null);
        waitUntil(() -> new PlatformManager().loadAll().size() == 2);
        assertTrue(iconOf("2").endsWith("files/platform_2.png"));

        // A stored table is used as it is: a fetch would overwrite this icon.
        new PlatformManager().insertList(Collections.singletonList(new Platform("1", "local.png")));
        // Inserting a row with id "1" leaves the count at two, so it replaces the fetched row; the
        // second form must keep local.png, meaning no fetch ran.
        PostChargeActivity second = start(PostChargeActivity.class, null);
        // The amount hint gets filled once the second form has loaded, and the extra 300 ms gives
        // any late fetch time to write before the icon is checked.
        waitUntil(() -> ((EditText) second.findViewById(R.id.et_amount)).getHint().toString().contains("大于等于5"));
        idle(300);
        assertEquals("local.png", iconOf("1"));
        assertEquals(2, new PlatformManager().loadAll().size());
    }

    @Test
    public void searchChoosesGameWhichReachesTheForm() {
        signIn("13800138000");
        PostChargeActivity form = start(PostChargeActivity.class, null);
        waitUntil(() -> new PlatformManager().loadAll().size() == 2);
        form.findViewById(R.id.btn_to_search).performClick();
        Intent toSearch = nextStarted(form);
        // The click is only captured here; the search screen is then started from that same
        // Intent.
        assertEquals(PaySearchActiviy1.class.getName(), toSearch.getComponent().getClassName());

        PaySearchActiviy1 search = start(PaySearchActiviy1.class, toSearch);
        type(search, R.id.et_search, "星河");
        idle(600);
        RecyclerView list = search.findViewById(R.id.rcv_search_game);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);   // the game on both platforms
        // The search returns the game once for each platform, in no order the test relies on, so
        // the row is picked by its platform name.
        int onSecond = "月影平台".equals(((SearchGameAdapter) list.getAdapter()).getData().get(0).getPlatformname()) ? 0 : 1;
        row(list.getRootView(), R.id.rcv_search_game, onSecond, 0).performClick();
        Intent back = nextStarted(search);
        assertEquals(PostChargeActivity.class.getName(), back.getComponent().getClassName());

        // The result goes to the existing form as a new Intent instead of opening a second form,
        // and the form must then update its game, platform and discount.
        controllerOf(form).newIntent(back);
        idle(600);
        waitUntil(() -> text(form, R.id.tv_check_discount).equals("首充8折"));
        assertEquals("星河传说", text(form, R.id.tv_game_name));
        assertEquals("月影平台", text(form, R.id.pop_platform_name_tv));
    }

    @Test
    public void amountShowsLimitPriceScoreTipsAndVoucher() {
        signIn("13800138000");
        PostChargeActivity a = openForm(game("1", "101", "星河传说"));
        assertEquals("首充8折", text(a, R.id.tv_check_discount));
        waitUntil(() -> ((EditText) a.findViewById(R.id.et_amount)).getHint().toString().equals("请输入提单金额(大于等于5)"));
        waitUntil(() -> text(a, R.id.tv_score_tips).equals("每充值1元可获得10积分"));

        type(a, R.id.et_amount, "100");
        // 100 at 80% gives a pay label of 80.00, and the 20.00 difference shows in the game-coin
        // field.
        assertEquals("¥80.00(首充)", text(a, R.id.tv_pay_amount));
        assertEquals("¥20.00", text(a, R.id.tv_gamecoin));
        idle(900);
        // After the 900 ms idle the tip switches from the per-yuan rate to the total: 100 × 10 =
        // 1000 points.
        waitUntil(() -> text(a, R.id.tv_score_tips).equals("充值100.00元可获得1000积分"));

        // The voucher chosen on the pay step changes only the label.
        EventBus.getDefault().post(30, "voucher_check");
        // The voucher is subtracted from the discounted price: 80 − 30 = 50.00; the 500 voucher
        // below goes past 80, so the label stops at 0.00 instead of going negative.
        assertEquals("¥50.00(首充)", text(a, R.id.tv_pay_amount));
        EventBus.getDefault().post(500, "voucher_check");
        assertEquals("¥0.00(首充)", text(a, R.id.tv_pay_amount));

        // The real-name banner closes for good.
        a.findViewById(R.id.iv_close).performClick();
        // A second form opened afterwards also hides the banner, so the close is remembered beyond
        // the instance that took the click.
        assertEquals(View.GONE, a.findViewById(R.id.rl_verified_tip).getVisibility());
        PostChargeActivity again = openForm(game("1", "101", "星河传说"));
        assertEquals(View.GONE, again.findViewById(R.id.rl_verified_tip).getVisibility());
    }

    @Test
    public void unknownAccountOffersDiscountAccountOrDownload() {
        signIn("13800138000");
        // Platform 2 checks accounts; the user holds an account still to draw for game 102.
        PostChargeActivity a = openForm(game("2", "102", "龙城霸业"));
        leaveAccount(a, "nobody");
        // The popup appears only after the delayed account check, so the wait comes before its
        // content is read.
        waitUntil(() -> popup() != null && popup().isShowing());
        View pop = popup().getContentView();
        assertTrue(((TextView) pop.findViewById(R.id.btn_account_tips)).getText().toString().startsWith("此账号不是折扣号"));
        pop.findViewById(R.id.btn_get_account).performClick();
        // Type 2: the account still to draw opens the draw page with it (getGameAccount(pfgameid, gaid)).
        Intent draw = started(a);
        // The draw page gets both the page URL and the held account as a JSON string with an empty
        // password.
        assertEquals("https://h5.example/#/draw/account/discount", draw.getStringExtra("url"));
        assertEquals("{\"account\":\"fish002\",\"password\":\"\"}", draw.getStringExtra("account"));

        // Type 3: no account for game 101 on platform 2, so download it: the game-platform list.
        PostChargeActivity b = openForm(game("2", "101", "星河传说"));
        // Same platform with a game the user holds no account for, so the popup's button offers
        // the download path.
        leaveAccount(b, "nobody");
        waitUntil(() -> popup().isShowing() && popup().getContentView().findViewById(R.id.btn_get_account) != null);
        TextView get = popup().getContentView().findViewById(R.id.btn_get_account);
        assertEquals("下载游戏", get.getText().toString());
        get.performClick();
        // Clicking download swaps the popup content to the game list, which is why the wait looks
        // for the list's id.
        waitUntil(() -> popup().isShowing() && popup().getContentView().findViewById(R.id.rcv_game_popup) != null);
        View list = popup().getContentView();
        row(list, R.id.rcv_game_popup, 0, R.id.layout_download_activity).performClick();
        // Row 0's download-activity area starts a web page whose URL carries the game name.
        assertEquals("https://app.example/Index/index/activity?gamename=星河传说&profit=4", started(b).getStringExtra("url"));
        row(list, R.id.rcv_game_popup, 0, R.id.btn_item_account).performClick();
        waitUntil(() -> toast().equals("暂无折扣号领取"));
        // Asking for an account when none exists shows a toast and closes the popup.
        assertFalse(popup().isShowing());
    }

    @Test
    public void gameEventsShowGiftAndNetworkDialogs() {
        signIn("13800138000");
        PostChargeActivity a = openForm(game("1", "101", "星河传说"));
        DownloadRecordBean d = new DownloadRecordBean();
        d.setGameid("101");
        d.setPlatformid("1");
        EventBus.getDefault().post(d, "get_game_gift");
        // The gift event first shows a tips dialog; only its OK button leads on to the gift
        // dialog.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        tips.findViewById(R.id.btn_charge_tips_ok).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != tips);
        Dialog gift = ShadowDialog.getLatestDialog();
        assertEquals("首充礼包：金币x1000，请在游戏内邮箱领取", ((TextView) gift.findViewById(R.id.tv_gift_msg)).getText().toString());
        gift.findViewById(R.id.btn_gift_ok).performClick();

        // Only the first download event asks.
        EventBus.getDefault().post(d, "get_game_gift");
        // The latest dialog is still the gift dialog, so the repeated event opened nothing.
        assertEquals(gift, ShadowDialog.getLatestDialog());

        EventBus.getDefault().post("网络连接已断开", "network_close_dialog");
        // The short idle lets the dialog posted by the network event get shown.
        idle(10);
        Dialog net = ShadowDialog.getLatestDialog();
        assertEquals("网络连接已断开", ((TextView) net.findViewById(R.id.tv_network_msg)).getText().toString());
    }

    @Test
    public void payChecksRealNameAndAccountThenSubmits() {
        signIn("13800138000");
        PostChargeActivity a = openForm(game("2", "102", "龙城霸业"));
        // Each step fills one more field and then presses pay, so each toast names the first check
        // still failing. The order they reveal: amount empty, amount invalid, password, server,
        // role, and only then the minimum of 5, which "4" fails.
        Object[][] steps = {{R.id.et_amount, "", "请输入提单金额"}, {R.id.et_amount, "0", "输入的金额有误，请重新输入"},
            {R.id.et_amount, "4", "请输入密码"}, {R.id.et_password, "pw", "请输入区服"},
            {R.id.et_server, "s1", "请输入角色名"}, {R.id.et_role, "hero", "提单金额需要大于等于5"}};
        for (Object[] step : steps) {
            type(a, (Integer) step[0], (String) step[1]);
            a.findViewById(R.id.btn_pay).performClick();
            assertEquals(step[2], toast());
        }
        type(a, R.id.tv_account, "fish002");
        type(a, R.id.et_amount, "100");

        // Not verified: the real-name popup; its checks, then the server verifies.
        a.findViewById(R.id.btn_pay).performClick();
        // With every field valid, the unverified user gets the real-name popup instead of moving
        // on to payment.
        waitUntil(() -> popup() != null && popup().isShowing());
        PopupWindow realName = popup();
        View v = realName.getContentView();
        v.findViewById(R.id.btn_confirm).performClick();
        // Empty name and card give one message; a 14-digit card fails the format check; the
        // 18-digit card passes, the popup closes and a success toast follows.
        assertEquals("请输入姓名和身份证号", toast());
        ((EditText) v.findViewById(R.id.et_name)).setText("张三");
        ((EditText) v.findViewById(R.id.et_card)).setText("11010119900101");
        v.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入正确的身份证号", toast());
        ((EditText) v.findViewById(R.id.et_card)).setText("110101199001011111");
        v.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> !realName.isShowing());
        assertEquals("实名认证成功", toast());

        // Verified now: the account has two channels, so the picker asks which.
        a.findViewById(R.id.btn_pay).performClick();
        // The new popup must be a different window from the closed real-name one. Row 1 is the
        // second of the account's two channels, which the bundle shows as channel 3.
        waitUntil(() -> popup() != realName && popup().isShowing());
        row(popup().getContentView(), R.id.rcv_account_popup, 1, 0).performClick();
        Intent submit = nextStarted(a);
        assertEquals(SubmitActivity.class.getName(), submit.getComponent().getClassName());
        Bundle p = submit.getBundleExtra("payparams");
        assertEquals("fish002", p.getString("account"));
        assertEquals("3", p.getString("channel"));
        assertEquals("月影渠道二", p.getString("channelname"));
        assertEquals("102", p.getString("pfgameid"));
        // For this game 100 becomes 85.00, a different discount from the 80% of game 101.
        assertEquals("85.00", p.getString("payamount"));
        assertEquals("hero", p.getString("rolename"));
    }

    @Test
    public void formChargeIsPaidFromTheBalance() throws Exception {
        // The form's hint must show the minimum before the amount of 5 is typed; "x" fills each
        // field that is only checked for being non-empty.
        signIn("13900139000");   // verified, balance 5.00, pay password 123456
        PostChargeActivity a = openForm(game("1", "101", "星河传说"));
        waitUntil(() -> ((EditText) a.findViewById(R.id.et_amount)).getHint().toString().contains("大于等于5)"));
        for (int id : new int[]{R.id.et_password, R.id.et_server, R.id.et_role}) type(a, id, "x");
        type(a, R.id.tv_account, "qing01");
        type(a, R.id.et_amount, "5");
        a.findViewById(R.id.btn_pay).performClick();
        // The Intent the form starts is launched as the real submit screen so payment can go
        // through to the end.
        SubmitActivity pay = start(SubmitActivity.class, started(a));
        waitUntil(() -> text(pay, R.id.tv_yue_show).equals("余额支付(¥5.00)"));
        pay.findViewById(R.id.rl_yue).performClick();
        // Picking balance and then idling lets the selection apply before pay is pressed.
        idle(10);
        pay.findViewById(R.id.btn_pay).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.btn_input_pwd)).setText("123456");
        // Entering the pay password and confirming finishes the order, which opens the order
        // status screen.
        popup().getContentView().findViewById(R.id.btn_ensure).performClick();
        assertEquals("com.dalsalor.pay.complete.OrderStatusActivity", started(pay).getComponent().getClassName());
        // The second stored user paid 5 at 80%, so 4.00 comes off the 5.00 balance, leaving 1.00.
        assertEquals("1.00", stored("users").get(1).getAsJsonObject().get("balance").getAsString());   // 5 at 8折
    }

    /** Opens the discount charge with a game and account, as its caller does, and waits for the discount. */
    private DiscountChargeActivity openDiscount(String account) {
        // Unlike openForm this sets an account on the game, so the discount screen starts with
        // that account filled in.
        GamePayMessage g = game("1", "101", "星河传说");
        g.setAccount(account);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DiscountChargeActivity.class);
        DiscountChargeActivity a = start(DiscountChargeActivity.class, i.putExtra(ChargeNavigator.EXTRA_GAME, g));
        waitUntil(() -> text(a, R.id.tv_check_discount).equals("首充8折"));
        return a;
    }

    @Test
    public void discountChargeClicksShareTheFormCode() {
        signIn("13800138000");
        DiscountChargeActivity a = openDiscount("fish001");
        waitUntil(() -> ((EditText) a.findViewById(R.id.et_amount)).getHint().toString().equals("请输入提单金额(大于等于5)"));
        waitUntil(() -> text(a, R.id.tv_score_tips).equals("每充值1元可获得10积分"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_score_tips).getVisibility());

        a.findViewById(R.id.btn_to_pay).performClick();
        // The same amount checks as the form: an empty amount, then 4 against the minimum of 5;
        // the idles let each toast settle before the next click.
        assertEquals("请输入提单金额", toast());
        idle(10);
        type(a, R.id.et_amount, "4");
        a.findViewById(R.id.btn_to_pay).performClick();
        assertEquals("提单金额需要大于等于5", toast());
        idle(10);
        type(a, R.id.et_amount, "100");
        // The discount screen shows the same 80.00 for 100, in its own label.
        assertEquals("¥80.00(首充)", text(a, R.id.tv_amount_pay));
        idle(900);
        waitUntil(() -> text(a, R.id.tv_score_tips).equals("充值100.00元可获得1000积分"));

        // Not verified: the form's real-name popup, then pay goes on.
        a.findViewById(R.id.btn_to_pay).performClick();
        // Unverified, the first pay click opens the real-name popup; after success a second click
        // starts the submit screen.
        waitUntil(() -> popup() != null && popup().isShowing());
        View v = popup().getContentView();
        ((EditText) v.findViewById(R.id.et_name)).setText("张三");
        ((EditText) v.findViewById(R.id.et_card)).setText("110101199001011111");
        v.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> !popup().isShowing());
        assertEquals("实名认证成功", toast());
        idle(10);
        a.findViewById(R.id.btn_to_pay).performClick();
        Bundle p = started(a).getBundleExtra("payparams");
        assertEquals("fish001", p.getString("account"));
        assertEquals("80.00", p.getString("payamount"));
        // The score is passed as an int, 1000 for 100 at 10 per yuan, alongside the discounted
        // amount as text.
        assertEquals(1000, p.getInt("score"));
        assertEquals("1", p.getString("platformid"));

        idle(10);
        a.findViewById(R.id.tv_right_title).performClick();
        // The title's right text opens order history, and the back button finishes the screen.
        assertEquals("com.dalsalor.guardian.mvp.ui.activity.OrderHistoryActivity", nextStarted(a).getComponent().getClassName());
        idle(10);
        a.findViewById(R.id.top_back_btn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchFromDiscountChargeFetchesPlatformsOnFirstUse() {
        // No sign-in and no stored platforms; the host extra tells the search which screen to
        // answer.
        DiscountChargeActivity a = start(DiscountChargeActivity.class, null);
        a.findViewById(R.id.btn_to_search).performClick();
        Intent s = nextStarted(a);
        assertEquals(DiscountChargeActivity.class.getName(), s.getStringExtra(ChargeNavigator.EXTRA_HOST));
        PaySearchActiviy1 search = start(PaySearchActiviy1.class, s);
        type(search, R.id.et_search, "星河");
        idle(600);
        RecyclerView list = search.findViewById(R.id.rcv_search_game);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // By the time results arrive, the search has filled the empty table with both platforms.
        assertEquals(2, new PlatformManager().loadAll().size());
    }

    @Test
    public void discountGameFromSearchKeepsAccountAndTakesItsChannel() {
        signIn("13900139000");
        // One platform row is stored before anything opens; with it in place the search below
        // lists a single row.
        new PlatformManager().insertList(Collections.singletonList(new Platform("1", "p1.png")));
        DiscountChargeActivity a = openDiscount("qing01");
        a.findViewById(R.id.btn_to_search).performClick();
        PaySearchActiviy1 search = start(PaySearchActiviy1.class, nextStarted(a));
        type(search, R.id.et_search, "星河");
        idle(600);
        RecyclerView list = search.findViewById(R.id.rcv_search_game);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list.getRootView(), R.id.rcv_search_game, 0, 0).performClick();
        // The chosen game comes back to the same discount screen, and the account typed there
        // survives the change of game.
        controllerOf(a).newIntent(nextStarted(search));
        assertEquals("qing01", text(a, R.id.tv_account));

        waitUntil(() -> ((EditText) a.findViewById(R.id.et_amount)).getHint().toString().contains("大于等于5)"));
        type(a, R.id.et_amount, "100");
        waitUntil(() -> text(a, R.id.tv_check_discount).equals("首充8折"));
        a.findViewById(R.id.btn_to_pay).performClick();
        Bundle p = started(a).getBundleExtra("payparams");
        assertEquals("qing01", p.getString("account"));
        // The account's channel is taken from the game's platform, here channel 1 and its name.
        assertEquals("1", p.getString("channel"));
        assertEquals("星光平台", p.getString("channelname"));
    }
}
