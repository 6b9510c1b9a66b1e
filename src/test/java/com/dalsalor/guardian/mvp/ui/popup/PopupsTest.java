/*
 * These tests exercise the app's dialogs and popup windows on a plain host activity: award, gift,
 * confirm, human verification, loading, network error, give-up-pay, recharge-read, service
 * contacts, update and upload. Before each test, host() points the download folder at a new cache
 * path and builds the host with an empty LinearLayout as its content. idle() drains the main
 * looper after clicks so that dismissals and posted work finish before assertions. The update
 * tests fetch the version answer from the server with OkHttp, optionally replacing "must" and
 * "downurl", then follow the download to the installer intent.
 */
package com.dalsalor.guardian.mvp.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsalor.common.download.Request;
import com.dalsalor.common.okhttp.RequestCenter;
import com.dalsalor.common.okhttp.listener.DisposeDataListener;
import com.dalsalor.common.statistice.StatisticsInfo;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.guardian.AppTestBase;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.UpdateService;
import com.dalsalor.guardian.app.utils.DownloadUtils;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.dalsalor.guardian.mvp.model.entity.VersionResult;
import com.dalsalor.guardian.mvp.ui.activity.UploadFriendsActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

public class PopupsTest extends AppTestBase {
    /**
     * A new host is built for each test. root holds any anchor views a test adds.
     */
    private Activity activity;
    private LinearLayout root;

    @Before
    public void host() throws Exception {
        // The download folder is kept per process; each test has new folders.
        Constant.DOWNLOAD_PATH = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "download").getAbsolutePath();
        // The host activity is built and set up here, and the final idle() lets its setup work
        // finish.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        activity.setContentView(root);
        idle();
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String txt(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The decor view lets txt() and click() look up views inside a dialog's window.
     */
    private static View view(Dialog d) {
        return d.getWindow().getDecorView();
    }

    /**
     * Returns null when no popup has been shown yet, which the null-data service test depends on.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void click(View v, int id) {
        v.findViewById(id).performClick();
        // Idling after each click lets posted dismissals and listeners run before the next
        // assertion.
        idle();
    }

    @Test
    public void awardAndGiftDialogsFormatTellTheListenerAndClose() {
        final List<Boolean> told = new ArrayList<>();
        // Records whether the tap was a confirm and whether the dialog was still showing at that
        // moment.
        AwardDialog.AwardClickListener l = (dialog, confirm) -> told.add(confirm && dialog.isShowing());
        // "3.456" is shown rounded to two decimals as "3.46". The share text is non-empty, so the
        // share button is visible.
        AwardDialog award = new AwardDialog(activity, R.style.dialog_custom, "3.456", "首充奖励", "快来领", l);
        award.show();
        assertEquals("3.46", txt(view(award), R.id.tv_awrad_money));
        assertEquals("首充奖励", txt(view(award), R.id.tv_awrad_content));
        assertEquals(View.VISIBLE, award.findViewById(R.id.btn_award_share).getVisibility());
        click(view(award), R.id.btn_award_share);
        assertFalse(award.isShowing());

        // "5" is shown as "5.00", and the empty share text hides the share button.
        award = new AwardDialog(activity, R.style.dialog_custom, "5", "签到", "", l);
        award.show();
        assertEquals("5.00", txt(view(award), R.id.tv_awrad_money));
        assertEquals(View.GONE, award.findViewById(R.id.btn_award_share).getVisibility());
        click(view(award), R.id.img_awrad_close);
        assertFalse(award.isShowing());
        // A bad amount leaves the layout's amount, content and hidden share button.
        award = new AwardDialog(activity, R.style.dialog_custom, "abc", "不显示", "分享", l);
        award.show();
        // The amount "abc" cannot be read, so "0.00" is shown.
        assertEquals("0.00", txt(view(award), R.id.tv_awrad_money));
        assertEquals(View.GONE, award.findViewById(R.id.btn_award_share).getVisibility());
        assertFalse(txt(view(award), R.id.tv_awrad_content).equals("不显示"));

        // Both gift buttons close the dialog, and only the get button reports a confirm.
        for (int button : new int[]{R.id.btn_gift_get, R.id.img_gift_close}) {
            GiftDialog gift = new GiftDialog(activity, R.style.dialog_custom, "新手礼包", "钻石x100", l);
            gift.show();
            assertEquals("新手礼包", txt(view(gift), R.id.tv_gift_title));
            assertEquals("钻石x100", txt(view(gift), R.id.tv_gift_content));
            click(view(gift), button);
            assertFalse(gift.isShowing());
        }
        // The list is award share (true), award close (false), gift get (true), gift close
        // (false). The "abc" award is never tapped.
        assertEquals("[true, false, true, false]", told.toString());
    }

    @Test
    public void confirmDialogShowsTheApplicationAndRunsEachListenerAfterClosing() {
        final List<String> ran = new ArrayList<>();
        // A one-element array lets the listener lambda read the dialog, which is built after the
        // lambda.
        final ConfirmDialog[] d = new ConfirmDialog[1];
        // Records which button was tapped and whether the dialog was still showing when its
        // listener ran.
        View.OnClickListener record = v -> ran.add((v.getId() == R.id.btn_apply_ensure ? "ensure" : "cancel") + d[0].isShowing());
        d[0] = new ConfirmDialog.Builder(activity).setAccount("acc01").setServiceId("S1").setRoleName("剑客")
                .setCancelListener(record).setEnsureListener(record).build();
        d[0].show();
        assertEquals("acc01|S1|剑客", txt(view(d[0]), R.id.tv_apply_fan_acc) + "|"
                + txt(view(d[0]), R.id.tv_apply_service_id) + "|" + txt(view(d[0]), R.id.tv_apply_role_name));
        click(view(d[0]), R.id.btn_apply_ensure);
        // The same dialog is shown again so the cancel path can be tested.
        d[0].show();
        click(view(d[0]), R.id.btn_apply_cancel);
        // Both entries end in false, so each listener runs only after the dialog has closed.
        assertEquals("[ensurefalse, cancelfalse]", ran.toString());
    }

    @Test
    public void humanVerificationBridgeReportsSuccessAndSchemesGoToTheSystem() throws Exception {
        final String[] got = new String[1];
        HumanVerificationDialog.show(activity, (token, session, sig, scene) -> got[0] = token + "|" + session + "|" + sig + "|" + scene);
        final Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof HumanVerificationDialog && d.isShowing());
        WebView web = (WebView) d.findViewById(R.id.webView);
        // JavaScript and DOM storage must both be on for the verification page to work.
        assertTrue(web.getSettings().getJavaScriptEnabled() && web.getSettings().getDomStorageEnabled());
        assertEquals("https://share.example/?bc=8888#/humanVerification", shadowOf(web).getLastLoadedUrl());

        // App schemes go to the system; google is swallowed; anything else loads in the page.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // An app scheme is overridden and handed to the system as an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/business"));
        Intent view = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW + " weixin://dl/business", view.getAction() + " " + view.getDataString());
        // This URL is overridden but starts no intent.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://www.google.com/"));
        // An ordinary https URL is not overridden, so it loads inside the WebView.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://share.example/next"));
        // Only the app-scheme URL started an activity.
        assertNull(nextStarted(activity));

        // The page calls jsClient.event(json) on the bridge thread; a bad event leaves the dialog open.
        final Object bridge = shadowOf(web).getJavascriptInterface("jsClient");
        // The bridge method is looked up by reflection with a String argument, as the page would
        // call it.
        final Method event = bridge.getClass().getMethod("event", String.class);
        event.setAccessible(true);
        // The four inputs are not JSON, have the wrong action, have no action, or report success
        // without "csessionid". Each is ignored.
        for (String bad : new String[]{"not json", "{\"action\":\"other\"}", "{\"nc_token\":\"t\"}",
                "{\"action\":\"humanVerification_success\",\"nc_token\":\"t\",\"sig\":\"s\",\"ncScene\":\"n\"}"}) {
            // event returns void, so invoke gives null.
            assertNull(event.invoke(bridge, bad));
        }
        idle();
        assertNull(got[0]);
        assertTrue(d.isShowing());
        // The valid event comes from a separate thread, as it would from the page. The join and
        // idle() then let the main-thread callback run.
        Thread js = new Thread(() -> {
            try {
                event.invoke(bridge, "{\"action\":\"humanVerification_success\",\"nc_token\":\"tk\","
                        + "\"csessionid\":\"cs\",\"sig\":\"sg\",\"ncScene\":\"sc\"}");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        js.start();
        js.join();
        idle();
        // The callback receives token, session, sig and scene in that order, and the dialog
        // closes.
        assertEquals("tk|cs|sg|sc", got[0]);
        assertFalse(d.isShowing());

        // A dialog built with a null callback still closes on cancel.
        HumanVerificationDialog again = new HumanVerificationDialog(activity, null);
        again.show();
        click(view(again), R.id.tv_cancel);
        assertFalse(again.isShowing());
    }

    @Test
    public void loadingAndNetworkErrorDialogsShowCloseAndEatKeys() throws Exception {
        // An empty text falls back to the rs_loading string.
        LoadingDialog.show(activity, "");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.rs_loading), txt(view(d), R.id.tv_game_loading));
        // The menu key is consumed and the dialog stays open.
        assertTrue(d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertTrue(LoadingDialog.isShowing());
        // The back key closes the loading dialog.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(LoadingDialog.isShowing());
        LoadingDialog.show(activity, "");
        d = ShadowDialog.getLatestDialog();
        // A second show while the dialog is visible changes its text. dismiss() then closes the
        // dialog captured before that second show.
        LoadingDialog.show(activity, "正在提交");   // a second request while it shows
        assertEquals("正在提交", txt(view(ShadowDialog.getLatestDialog()), R.id.tv_game_loading));
        LoadingDialog.dismiss();
        assertFalse(d.isShowing());
        assertFalse(LoadingDialog.isShowing());

        NetworkErrorDialog.show(activity, "连接超时");
        d = ShadowDialog.getLatestDialog();
        // A repeated show with the same text leaves one dialog open, because a single close tap
        // makes isShowing false.
        NetworkErrorDialog.show(activity, "连接超时");
        assertTrue(NetworkErrorDialog.isShowing());
        assertEquals("连接超时", txt(view(d), R.id.tv_network_content));
        click(view(d), R.id.tv_network_close);
        assertFalse(d.isShowing());
        assertFalse(NetworkErrorDialog.isShowing());
        // Null content is accepted, and the back key still closes the dialog.
        NetworkErrorDialog.show(activity, null);
        d = ShadowDialog.getLatestDialog();
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(NetworkErrorDialog.isShowing());
    }

    @Test
    public void giveUpPayPopupContinuesOrRunsTheLeaveListener() {
        final int[] left = new int[1];
        // The leave listener only counts its calls.
        OrderGiveUpPayPopup popup = new OrderGiveUpPayPopup(activity, v -> left[0]++, "订单将保留15分钟");
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        View c = popup.getContentView();
        // The title and content are read together so the message is checked in one assertion.
        assertEquals("放弃付款吗？订单将保留15分钟", txt(c, R.id.tv_title) + txt(c, R.id.tv_content));
        // Tapping the background layout does not close the popup.
        click(c, R.id.ll_parent);
        assertTrue(popup.isShowing());
        // Confirm continues paying: the popup closes and the leave listener is not called.
        click(c, R.id.tv_confirm);
        assertFalse(popup.isShowing());
        assertEquals(0, left[0]);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Cancel is the leave button; tapping it runs the listener once.
        assertEquals("确认离开", txt(c, R.id.tv_cancel));
        click(c, R.id.tv_cancel);
        assertEquals(1, left[0]);
    }

    @Test
    public void rechargeReadPopupDimsAndCloses() {
        // The shared popup dims the window to alpha 0.5 and is nine tenths of the screen width:
        // 1080 px gives 972.
        RechargeReadPopup.getInstance().showRechargeRead(activity);
        PopupWindow p = latestPopup();
        assertTrue(p.isShowing());
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0.001);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels * 9 / 10, p.getWidth());
        click(p.getContentView(), R.id.pop_read_cancel);
        assertFalse(p.isShowing());
        // Closing the popup restores the window alpha to 1.
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001);
    }

    private View showService(String json) {
        // Builds the contact data from JSON with Gson, so each case lists only the fields it
        // needs.
        ServicePopup.getInstance().showServicePopup(activity, new Gson().fromJson(json, UserServiceResult.DataBean.class));
        idle();
        return latestPopup().getContentView();
    }

    private static void assertVisibility(View c, int visibility, int... ids) {
        for (int id : ids) {
            assertEquals(visibility, c.findViewById(id).getVisibility());
        }
    }

    @Test
    public void servicePopupFillsTheServerContactsAndOpensQq() {
        final UserServiceResult[] answer = new UserServiceResult[1];
        // Fetches the real contact data through RequestCenter, and any failure fails the test.
        RequestCenter.getUserService(new DisposeDataListener<UserServiceResult>() {
            @Override
            public void onSuccess(UserServiceResult r) {
                answer[0] = r;
            }

            @Override
            public void onFailure(Object reason) {
                throw new AssertionError(reason);
            }
        }, UserServiceResult.class);
        waitUntil(() -> answer[0] != null);
        ServicePopup.getInstance().showServicePopup(activity, answer[0].getData());
        idle();
        PopupWindow p = latestPopup();
        View c = p.getContentView();
        assertEquals("电话:400-000-0000", txt(c, R.id.tv_phone));
        assertEquals("800000001 18:00-24:00", txt(c, R.id.tv_qq_num1) + " " + txt(c, R.id.tv_qq_time2));
        assertEquals("guardian_kf", txt(c, R.id.tv_weixin_num1));
        assertEquals("123456789", txt(c, R.id.tv_qq_group));
        // Rows with no matching data are GONE, while the filled ones below are VISIBLE.
        assertVisibility(c, View.GONE, R.id.ll_qq2, R.id.layout_qq4, R.id.layout_weChat2, R.id.ll_weixin2);
        assertVisibility(c, View.VISIBLE, R.id.layout_qq2, R.id.ll_phone, R.id.ll_qq_group);
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0.001);

        // The second contact layout opens a chat intent with ACTION_VIEW.
        click(c, R.id.layout_qq2);
        Intent qq = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW + " mqqwpa://im/chat?chat_type=wpa&uin=800000002", qq.getAction() + " " + qq.getDataString());
        click(c, R.id.ll_phone);
        // The phone row starts an intent with a tel: URI made from the phone number.
        assertEquals("tel:400-000-0000", nextStarted(activity).getDataString());
        click(c, R.id.ll_qq_group);
        // The group row's intent URI ends with the group key.
        assertTrue(nextStarted(activity).getDataString().endsWith("stubgroupkey0001"));
        // Closing restores the window alpha to 1.
        click(c, R.id.btn_service_close);
        assertFalse(p.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001);
    }

    @Test
    public void servicePopupHidesEmptyRowsAndReplacesTheOpenOne() {
        // Null data shows no popup at all.
        ServicePopup.getInstance().showServicePopup(activity, null);
        assertNull(latestPopup());
        // An empty group value hides every row, and tapping the group row shows a failure toast.
        View c = showService("{\"qqgroup\":\"\"}");
        PopupWindow first = latestPopup();
        assertVisibility(c, View.GONE, R.id.ll_phone, R.id.ll_qq, R.id.ll_qq2, R.id.ll_weixin, R.id.ll_weixin2, R.id.ll_qq_group);
        click(c, R.id.ll_qq_group);
        assertEquals("添加QQ群失败", ShadowToast.getTextOfLatestToast());

        // Three chat and three messaging entries show the second rows and hide the fourth layouts.
        // The first entry has no online time, so its time text is GONE.
        c = showService("{\"qqarr\":[{\"qq\":\"1\"},{\"qq\":\"2\"},{\"qq\":\"3\",\"onlinetime\":\"全天\"}],"
                + "\"wechatarr\":[{\"wechat\":\"a\"},{\"wechat\":\"b\"},{\"wechat\":\"c\"}]}");
        // Showing new data dismisses the popup that was already open.
        assertFalse(first.isShowing());
        assertVisibility(c, View.VISIBLE, R.id.ll_qq2, R.id.ll_weixin2);
        assertVisibility(c, View.GONE, R.id.layout_qq4, R.id.tv_qq_time1, R.id.layout_weChat4);
        assertEquals("全天 c", txt(c, R.id.tv_qq_time3) + " " + txt(c, R.id.tv_weixin_num3));

        // One chat entry hides the second chat layout. Two messaging entries show the second
        // messaging layout.
        c = showService("{\"qqarr\":[{\"qq\":\"1\"}],\"wechatarr\":[{\"wechat\":\"a\"},{\"wechat\":\"b\"}]}");
        assertVisibility(c, View.GONE, R.id.layout_qq2, R.id.ll_qq2, R.id.ll_weixin2);
        assertVisibility(c, View.VISIBLE, R.id.layout_weChat2);
    }

    /** The version answer of the stand-in server, with "must" and "downurl" replaced when given. */
    private VersionResult version(String must, String downurl) throws Exception {
        // A synchronous OkHttp POST with an empty form to the version endpoint.
        okhttp3.Response r = new OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(Constant.BASE_URL + "api/checkVersion").post(new FormBody.Builder().build()).build()).execute();
        JsonObject o = JsonParser.parseString(r.body().string()).getAsJsonObject();
        // The overrides are written as strings into the "data" object before Gson reads the
        // result.
        if (must != null) o.getAsJsonObject("data").addProperty("must", must);
        if (downurl != null) o.getAsJsonObject("data").addProperty("downurl", downurl);
        return new Gson().fromJson(o, VersionResult.class);
    }

    private static final class Checks implements UpdateDialog.Callback {
        /**
         * Counts the onCheckAgain calls so the recheck timing can be asserted.
         */
        int count;

        @Override
        public void onCheckAgain() {
            count++;
        }

        @Override
        public void onClick(Dialog dialog, boolean confirm) {
        }
    }

    /** The APK was downloaded and handed to the system installer. */
    private static void assertInstalled(Intent install, String url) {
        // The APK is named by the MD5 of its URL plus ".apk" in DOWNLOAD_PATH, and must be over
        // 200 KB (204800 bytes).
        File apk = new File(Constant.DOWNLOAD_PATH, Request.stringToMD5(url) + ".apk");
        assertTrue(apk.length() > 200 * 1024);
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", install.getAction() + " " + install.getType());
        assertTrue(install.getData().toString().endsWith(apk.getName()));
    }

    @Test
    public void forcedUpdateDownloadsFromTheServerAndOffersInstall() throws Exception {
        // "must" = "1" makes the update forced: the cancel button reads as exit and the dialog
        // cannot be cancelled.
        VersionResult v = version("1", null);
        UpdateDialog d = new UpdateDialog(activity, R.style.dialog_custom, v, new Checks());
        d.show();
        assertEquals("1. 优化充值流程\n2. 修复已知问题", txt(view(d), R.id.dialog_content_tv));
        assertEquals("退出", txt(view(d), R.id.btn_update_cancel));
        assertFalse(shadowOf(d).isCancelable());
        final Button ok = (Button) d.findViewById(R.id.btn_update_ok);
        // Starting the download makes the button unclickable and hides cancel until the download
        // ends.
        ok.performClick();
        assertEquals("正在更新", ok.getText().toString());
        assertFalse(ok.isClickable());
        assertEquals(View.GONE, d.findViewById(R.id.btn_update_cancel).getVisibility());
        // When the download completes, the button changes to install and the progress bar reaches
        // 100.
        waitUntil(() -> "安装".equals(ok.getText().toString()));
        assertEquals(100, ((ProgressBar) d.findViewById(R.id.pb_update_bar)).getProgress());
        assertInstalled(nextStarted(activity), v.getData().getDownurl());
        // Tapping install again sends the installer intent again.
        ok.performClick();
        assertInstalled(nextStarted(activity), v.getData().getDownurl());

        // A file the server does not have offers a new download.
        UpdateDialog failed = new UpdateDialog(activity, R.style.dialog_custom, version("0", Constant.BASE_URL + "files/none.apk"), new Checks());
        failed.show();
        final Button retry = (Button) failed.findViewById(R.id.btn_update_ok);
        retry.performClick();
        // A failed download makes the button clickable again with the retry label.
        waitUntil(() -> "重新下载".equals(retry.getText().toString()));
        assertTrue(retry.isClickable());
    }

    @Test
    public void optionalUpdateRunsUpdateServiceWhichDownloadsAndInstalls() throws Exception {
        // With no override the update is optional, and the cancel button reads "以后再说".
        VersionResult v = version(null, null);
        UpdateDialog later = new UpdateDialog(activity, R.style.dialog_custom, v, new Checks());
        later.show();
        assertEquals("以后再说", txt(view(later), R.id.btn_update_cancel));
        click(view(later), R.id.btn_update_cancel);
        assertFalse(later.isShowing());

        UpdateDialog d = new UpdateDialog(activity, R.style.dialog_custom, v, new Checks());
        d.show();
        // On an optional update, OK closes the dialog and starts UpdateService with the download
        // URL.
        click(view(d), R.id.btn_update_ok);
        assertFalse(d.isShowing());
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        assertEquals(v.getData().getDownurl(), start.getStringExtra("url"));
        // The service is started by hand, and the test waits until it stops itself before reading
        // the installer intent it started.
        final UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
        assertInstalled(shadowOf(service).getNextStartedActivity(), v.getData().getDownurl());
    }

    @Test
    public void updateWithoutAddressChecksAgainThenDownloads() throws Exception {
        // An empty or relative address needs a recheck; an absolute http URL does not.
        assertTrue(DownloadUtils.needsRecheck("") && DownloadUtils.needsRecheck("files/a.apk"));
        assertFalse(DownloadUtils.needsRecheck("http://127.0.0.1/files/a.apk"));
        Checks checks = new Checks();
        UpdateDialog d = new UpdateDialog(activity, R.style.dialog_custom, version("1", ""), checks);
        d.show();
        final Button ok = (Button) d.findViewById(R.id.btn_update_ok);
        TextView tip = (TextView) d.findViewById(R.id.dialog_tip_tv);
        ProgressBar bar = (ProgressBar) d.findViewById(R.id.pb_update_bar);
        ok.performClick();
        assertEquals("正在更新", ok.getText().toString());
        // Moving the clock 10.5 s gives two onCheckAgain calls, while the tip and the bar (at
        // about 10) show the checking state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
        assertEquals(2, checks.count);
        assertEquals("正在检测版本信息", tip.getText().toString());
        assertEquals(10, bar.getProgress(), 1);

        // The caller answers onCheckAgain with a version that has an address.
        VersionResult v = version("1", null);
        // The caller answers with a version that has an address, and the download then runs to
        // completion.
        d.downloadUpdate(v);
        waitUntil(() -> "安装".equals(ok.getText().toString()));
        assertEquals("下载完成", tip.getText().toString());
        assertEquals(100, bar.getProgress());
        assertInstalled(nextStarted(activity), v.getData().getDownurl());
        // No further rechecks happen once an address has arrived, even after another 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertEquals(2, checks.count);

        // An optional update closed while it checks again stops checking.
        Checks closed = new Checks();
        // "must" = "2" is treated here as an optional update.
        UpdateDialog optional = new UpdateDialog(activity, R.style.dialog_custom, version("2", ""), closed);
        optional.show();
        optional.findViewById(R.id.btn_update_ok).performClick();
        // Cancelling while the recheck is pending stops it, so the count stays at 0.
        optional.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
        assertEquals(0, closed.count);
    }

    @Test
    public void uploadFriendsPopupOpensPostOrAskAboveTheAnchor() throws Exception {
        // The anchor is added to root so it has a measured size and a position on screen.
        Button anchor = new Button(activity);
        root.addView(anchor);
        idle();
        UploadFriendsPopup popup = UploadFriendsPopup.getInstance(new StatisticsInfo.StatisticsBean());
        // "" taps the popup's own button, which closes it without starting a screen.
        for (String which : new String[]{"0", "1", ""}) {
            popup.showPopup(activity, anchor);
            PopupWindow p = latestPopup();
            View c = p.getContentView();
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) c.getRootView().getLayoutParams();
            int[] at = new int[2];
            anchor.getLocationOnScreen(at);
            // x centres the popup over the anchor: an anchor at 0 and 200 wide with a 120-wide
            // popup gives 100 + 0 - 60 = 40.
            assertEquals(anchor.getWidth() / 2 + at[0] - c.getMeasuredWidth() / 2, lp.x);
            // y puts the popup's top two thirds of its height above the anchor, allowing 1 pixel
            // for rounding.
            assertEquals(at[1] - c.getMeasuredHeight() * 2 / 3, lp.y, 1);
            click(c, "0".equals(which) ? R.id.pop_upload_friends : "1".equals(which) ? R.id.pop_upload_ask : R.id.pop_upload);
            assertFalse(p.isShowing());
            Intent next = nextStarted(activity);
            if (which.isEmpty()) {
                assertNull(next);
            } else {
                assertEquals(UploadFriendsActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(which, next.getStringExtra("upload_friend"));
            }
        }
        // the shared popup lets go of the closed window and so of the activity
        Field window = UploadFriendsPopup.class.getDeclaredField("popupWindow");
        window.setAccessible(true);
        assertNull(window.get(popup));
    }
}
