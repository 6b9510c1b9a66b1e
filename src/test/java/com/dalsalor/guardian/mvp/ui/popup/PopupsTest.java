package com.dalsalor.guardian.mvp.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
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
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

public class PopupsTest extends AppTestBase {
    private Activity activity;
    private LinearLayout root;

    @Before
    public void host() throws Exception {
        // The download folder and FileProvider's roots are kept once per process; each test has fresh folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Constant.DOWNLOAD_PATH = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "download").getAbsolutePath();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int vis(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    @Test
    public void awardAndGiftDialogsFormatTellTheListenerAndClose() {
        final List<Boolean> told = new ArrayList<>();
        AwardDialog.AwardClickListener l = new AwardDialog.AwardClickListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                assertTrue(dialog.isShowing());
                told.add(confirm);
            }
        };
        AwardDialog award = new AwardDialog(activity, R.style.dialog_custom, "3.456", "首充奖励", "快来领", l);
        award.show();
        assertEquals("3.46", text(award.getWindow().getDecorView(), R.id.tv_awrad_money));
        assertEquals("首充奖励", text(award.getWindow().getDecorView(), R.id.tv_awrad_content));
        assertEquals(View.VISIBLE, award.findViewById(R.id.btn_award_share).getVisibility());
        click(award, R.id.btn_award_share);
        assertFalse(award.isShowing());

        award = new AwardDialog(activity, R.style.dialog_custom, "5", "签到奖励", "", l);
        award.show();
        assertEquals("5.00", ((TextView) award.findViewById(R.id.tv_awrad_money)).getText().toString());
        assertEquals(View.GONE, award.findViewById(R.id.btn_award_share).getVisibility());
        click(award, R.id.img_awrad_close);
        assertFalse(award.isShowing());

        // A bad amount keeps the layout's text, and the content and share button are left as laid out.
        award = new AwardDialog(activity, R.style.dialog_custom, "abc", "不显示", "分享", l);
        award.show();
        assertEquals("0.00", ((TextView) award.findViewById(R.id.tv_awrad_money)).getText().toString());
        assertEquals(View.GONE, award.findViewById(R.id.btn_award_share).getVisibility());
        assertFalse("不显示".equals(((TextView) award.findViewById(R.id.tv_awrad_content)).getText().toString()));

        GiftDialog gift = new GiftDialog(activity, R.style.dialog_custom, "新手礼包", "钻石x100", l);
        gift.show();
        assertEquals("新手礼包", ((TextView) gift.findViewById(R.id.tv_gift_title)).getText().toString());
        assertEquals("钻石x100", ((TextView) gift.findViewById(R.id.tv_gift_content)).getText().toString());
        click(gift, R.id.btn_gift_get);
        assertFalse(gift.isShowing());
        gift = new GiftDialog(activity, R.style.dialog_custom, "t", "c", l);
        gift.show();
        click(gift, R.id.img_gift_close);
        assertFalse(gift.isShowing());
        assertEquals("[true, false, true, false]", told.toString());
    }

    @Test
    public void confirmDialogShowsTheApplicationAndRunsEachListenerAfterClosing() {
        final List<String> ran = new ArrayList<>();
        ConfirmDialog d = new ConfirmDialog.Builder(activity).setAccount("acc01").setServiceId("S1").setRoleName("剑客")
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ran.add("cancel");
                    }
                }).setEnsureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ran.add("ensure");
                    }
                }).build();
        d.show();
        assertEquals("acc01", ((TextView) d.findViewById(R.id.tv_apply_fan_acc)).getText().toString());
        assertEquals("S1", ((TextView) d.findViewById(R.id.tv_apply_service_id)).getText().toString());
        assertEquals("剑客", ((TextView) d.findViewById(R.id.tv_apply_role_name)).getText().toString());
        click(d, R.id.btn_apply_ensure);
        assertFalse(d.isShowing());
        d.show();
        click(d, R.id.btn_apply_cancel);
        assertFalse(d.isShowing());
        assertEquals("[ensure, cancel]", ran.toString());
    }

    @Test
    public void humanVerificationBridgeReportsSuccessAndSchemesGoToTheSystem() throws Exception {
        final String[] got = new String[1];
        HumanVerificationDialog.show2(activity, new HumanVerificationDialog.VerifyCallback() {
            @Override
            public void onVerified(String nc_token, String csessionid, String sig, String scene) {
                got[0] = nc_token + "|" + csessionid + "|" + sig + "|" + scene;
            }
        });
        final Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof HumanVerificationDialog && d.isShowing());
        WebView web = (WebView) d.findViewById(R.id.webView);
        assertTrue(web.getSettings().getJavaScriptEnabled() && web.getSettings().getDomStorageEnabled());
        assertEquals("https://share.example/?bc=8888#/humanVerification", shadowOf(web).getLastLoadedUrl());

        // App schemes open through the system; google is swallowed; anything else loads in the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/business"));
        Intent view = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("weixin://dl/business", view.getDataString());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.google.com/"));
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://share.example/next"));
        assertNull(nextStarted(activity));

        // The page calls jsClient.event(json) on the bridge thread.
        final Object bridge = shadowOf(web).getJavascriptInterface("jsClient");
        final Method event = bridge.getClass().getMethod("event", String.class);
        event.setAccessible(true);
        for (String bad : new String[]{"not json", "{\"action\":\"other\"}", "{\"nc_token\":\"t\"}",
                "{\"action\":\"humanVerification_success\",\"nc_token\":\"t\",\"sig\":\"s\",\"ncScene\":\"n\"}"}) {
            assertNull(event.invoke(bridge, bad));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(got[0]);
        assertTrue(d.isShowing());
        Thread js = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    event.invoke(bridge, "{\"action\":\"humanVerification_success\",\"nc_token\":\"tk\","
                            + "\"csessionid\":\"cs\",\"sig\":\"sg\",\"ncScene\":\"sc\"}");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        js.start();
        js.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tk|cs|sg|sc", got[0]);
        assertFalse(d.isShowing());

        HumanVerificationDialog again = new HumanVerificationDialog(activity, null);
        again.show();
        click(again, R.id.tv_cancel);
        assertFalse(again.isShowing());
    }

    @Test
    public void loadingAndNetworkErrorDialogsShowCloseAndEatKeys() throws Exception {
        LoadingDialog.show(activity, "");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(LoadingDialog.isShowing());
        assertEquals(activity.getString(R.string.rs_loading), ((TextView) d.findViewById(R.id.tv_game_loading)).getText().toString());
        assertTrue(d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertTrue(LoadingDialog.isShowing());
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoadingDialog.isShowing());
        LoadingDialog.show(activity, "正在提交");
        assertEquals("正在提交", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_game_loading)).getText().toString());
        LoadingDialog.dismiss();
        assertFalse(LoadingDialog.isShowing());

        NetworkErrorDialog.show(activity, "连接超时");
        d = ShadowDialog.getLatestDialog();
        assertTrue(NetworkErrorDialog.isShowing());
        assertEquals("连接超时", ((TextView) d.findViewById(R.id.tv_network_content)).getText().toString());
        click(d, R.id.tv_network_close);
        assertFalse(NetworkErrorDialog.isShowing());
        NetworkErrorDialog.show(activity, null);
        d = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.rs_network_err), ((TextView) d.findViewById(R.id.tv_network_content)).getText().toString());
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(NetworkErrorDialog.isShowing());
    }

    @Test
    public void giveUpPayPopupContinuesOrRunsTheLeaveListener() {
        final int[] left = new int[1];
        View.OnClickListener leave = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                left[0]++;
            }
        };
        OrderGiveUpPayPopup popup = new OrderGiveUpPayPopup(activity, leave, "订单将保留15分钟");
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        View c = popup.getContentView();
        assertEquals("放弃付款吗？", text(c, R.id.tv_title));
        assertEquals("订单将保留15分钟", text(c, R.id.tv_content));
        c.findViewById(R.id.ll_parent).performClick();
        assertTrue(popup.isShowing());
        c.findViewById(R.id.tv_confirm).performClick();
        assertFalse(popup.isShowing());
        assertEquals(0, left[0]);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        assertEquals("确认离开", text(c, R.id.tv_cancel));
        c.findViewById(R.id.tv_cancel).performClick();
        assertEquals(1, left[0]);
    }

    @Test
    public void rechargeReadPopupDimsAndCloses() {
        RechargeReadPopup.getInstance().showRechargeRead(activity);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0.001);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels * 9 / 10, p.getWidth());
        p.getContentView().findViewById(R.id.pop_read_cancel).performClick();
        assertFalse(p.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001);
    }

    private UserServiceResult.DataBean service(String json) {
        return new Gson().fromJson(json, UserServiceResult.DataBean.class);
    }

    private PopupWindow showService(UserServiceResult.DataBean bean) {
        ServicePopup.getInstance().showServicePopup(activity, bean);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void servicePopupFillsTheServerContactsAndOpensQq() {
        final UserServiceResult[] answer = new UserServiceResult[1];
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
        PopupWindow p = showService(answer[0].getData());
        View c = p.getContentView();
        assertTrue(p.isShowing());
        assertEquals("电话:400-000-0000", text(c, R.id.tv_phone));
        assertEquals("800000001", text(c, R.id.tv_qq_num1));
        assertEquals("18:00-24:00", text(c, R.id.tv_qq_time2));
        assertEquals(View.GONE, vis(c, R.id.ll_qq2));
        assertEquals(View.GONE, vis(c, R.id.layout_qq4));
        assertEquals(View.VISIBLE, vis(c, R.id.layout_qq2));
        assertEquals("guardian_kf", text(c, R.id.tv_weixin_num1));
        assertEquals(View.GONE, vis(c, R.id.layout_weChat2));
        assertEquals(View.GONE, vis(c, R.id.ll_weixin2));
        assertEquals("123456789", text(c, R.id.tv_qq_group));
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0.001);

        c.findViewById(R.id.layout_qq2).performClick();
        Intent qq = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800000002", qq.getDataString());
        c.findViewById(R.id.ll_phone).performClick();
        assertEquals("tel:400-000-0000", nextStarted(activity).getDataString());
        c.findViewById(R.id.ll_qq_group).performClick();
        assertTrue(nextStarted(activity).getDataString().endsWith("stubgroupkey0001"));

        // Showing again replaces the open one.
        PopupWindow second = showService(answer[0].getData());
        assertFalse(p.isShowing());
        second.getContentView().findViewById(R.id.btn_service_close).performClick();
        assertFalse(second.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001);
    }

    @Test
    public void servicePopupHidesEmptyRows() {
        ServicePopup.getInstance().showServicePopup(activity, null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        View c = showService(service("{\"qqgroup\":\"\"}")).getContentView();
        for (int id : new int[]{R.id.ll_phone, R.id.ll_qq, R.id.ll_qq2, R.id.ll_weixin, R.id.ll_weixin2, R.id.ll_qq_group}) {
            assertEquals(View.GONE, vis(c, id));
        }
        c.findViewById(R.id.ll_qq_group).performClick();
        assertEquals("添加QQ群失败", ShadowToast.getTextOfLatestToast());

        c = showService(service("{\"phone\":\"1\",\"qqarr\":[{\"qq\":\"1\"},{\"qq\":\"2\"},{\"qq\":\"3\",\"onlinetime\":\"全天\"}],"
                + "\"wechatarr\":[{\"wechat\":\"a\"},{\"wechat\":\"b\"},{\"wechat\":\"c\"}]}")).getContentView();
        assertEquals(View.VISIBLE, vis(c, R.id.ll_qq2));
        assertEquals(View.GONE, vis(c, R.id.layout_qq4));
        assertEquals(View.GONE, vis(c, R.id.tv_qq_time1));
        assertEquals("全天", text(c, R.id.tv_qq_time3));
        assertEquals("c", text(c, R.id.tv_weixin_num3));
        assertEquals(View.VISIBLE, vis(c, R.id.ll_weixin2));
        assertEquals(View.GONE, vis(c, R.id.layout_weChat4));

        c = showService(service("{\"qqarr\":[{\"qq\":\"1\"}],\"wechatarr\":[{\"wechat\":\"a\"},{\"wechat\":\"b\"}]}")).getContentView();
        assertEquals(View.GONE, vis(c, R.id.layout_qq2));
        assertEquals(View.GONE, vis(c, R.id.ll_qq2));
        assertEquals(View.VISIBLE, vis(c, R.id.layout_weChat2));
        assertEquals(View.GONE, vis(c, R.id.ll_weixin2));
    }

    /** The version answer from the stand-in server, with "must" and "downurl" optionally replaced. */
    private VersionResult version(String must, String downurl) throws Exception {
        okhttp3.Response r = new OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(Constant.BASE_URL + "api/checkVersion").post(new FormBody.Builder().build()).build()).execute();
        JsonObject o = JsonParser.parseString(r.body().string()).getAsJsonObject();
        JsonObject data = o.getAsJsonObject("data");
        if (must != null) data.addProperty("must", must);
        if (downurl != null) data.addProperty("downurl", downurl);
        return new Gson().fromJson(o, VersionResult.class);
    }

    private static final class CheckCounter implements UpdateDialog.Callback {
        int checks;

        @Override
        public void onCheckAgain() {
            checks++;
        }

        @Override
        public void onClick(Dialog dialog, boolean confirm) {
        }
    }

    private void assertInstallerGot(Intent install, String url) {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith(Request.stringToMD5(url) + ".apk"));
    }

    @Test
    public void forcedUpdateDownloadsFromTheServerAndOffersInstall() throws Exception {
        VersionResult v = version("1", null);
        String url = v.getData().getDownurl();
        assertTrue(url.startsWith(Constant.BASE_URL + "files/"));
        UpdateDialog d = new UpdateDialog(activity, R.style.dialog_custom, v, new CheckCounter());
        d.show();
        assertEquals("1. 优化充值流程\n2. 修复已知问题", ((TextView) d.findViewById(R.id.dialog_content_tv)).getText().toString());
        final Button ok = (Button) d.findViewById(R.id.btn_update_ok);
        assertEquals("退出", ((Button) d.findViewById(R.id.btn_update_cancel)).getText().toString());
        assertFalse(shadowOf(d).isCancelable());

        ok.performClick();
        assertEquals("正在更新", ok.getText().toString());
        assertFalse(ok.isClickable());
        assertEquals(View.GONE, d.findViewById(R.id.btn_update_cancel).getVisibility());
        waitUntil(() -> "安装".equals(ok.getText().toString()));
        assertEquals(100, ((ProgressBar) d.findViewById(R.id.pb_update_bar)).getProgress());
        File apk = new File(Constant.DOWNLOAD_PATH, Request.stringToMD5(url) + ".apk");
        assertTrue(apk.length() > 200 * 1024);
        assertInstallerGot(nextStarted(activity), url);
        ok.performClick();
        assertInstallerGot(nextStarted(activity), url);

        // A missing file offers a new download.
        UpdateDialog failed = new UpdateDialog(activity, R.style.dialog_custom, version("0", Constant.BASE_URL + "files/none.apk"), new CheckCounter());
        failed.show();
        final Button retry = (Button) failed.findViewById(R.id.btn_update_ok);
        retry.performClick();
        waitUntil(() -> "重新下载".equals(retry.getText().toString()));
        assertTrue(retry.isClickable());
    }

    @Test
    public void optionalUpdateRunsUpdateServiceWhichDownloadsAndInstalls() throws Exception {
        VersionResult v = version(null, null);
        assertEquals("2", v.getData().getMust());
        UpdateDialog later = new UpdateDialog(activity, R.style.dialog_custom, v, new CheckCounter());
        later.show();
        assertEquals("以后再说", ((Button) later.findViewById(R.id.btn_update_cancel)).getText().toString());
        click(later, R.id.btn_update_cancel);
        assertFalse(later.isShowing());

        UpdateDialog d = new UpdateDialog(activity, R.style.dialog_custom, v, new CheckCounter());
        d.show();
        click(d, R.id.btn_update_ok);
        assertFalse(d.isShowing());
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        String url = start.getStringExtra("url");
        assertEquals(v.getData().getDownurl(), url);

        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
        final File apk = new File(Constant.DOWNLOAD_PATH, Request.stringToMD5(url) + ".apk");
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(apk.length() > 200 * 1024);
        assertInstallerGot(shadowOf(service).getNextStartedActivity(), url);
    }

    @Test
    public void updateWithoutAddressChecksAgainThenDownloads() throws Exception {
        assertTrue(DownloadUtils.needsRecheck(""));
        assertTrue(DownloadUtils.needsRecheck("files/guardian.apk"));
        assertFalse(DownloadUtils.needsRecheck("http://127.0.0.1/files/a.apk"));

        CheckCounter cb = new CheckCounter();
        UpdateDialog d = new UpdateDialog(activity, R.style.dialog_custom, version("1", ""), cb);
        d.show();
        final Button ok = (Button) d.findViewById(R.id.btn_update_ok);
        final TextView tip = (TextView) d.findViewById(R.id.dialog_tip_tv);
        ok.performClick();
        assertEquals("正在更新", ok.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
        assertEquals(2, cb.checks);
        assertEquals("正在检测版本信息", tip.getText().toString());
        assertTrue(((ProgressBar) d.findViewById(R.id.pb_update_bar)).getProgress() >= 10);

        // The caller answers onCheckAgain with a version that has an address.
        d.downloadUpdate(version("1", null));
        waitUntil(() -> "安装".equals(ok.getText().toString()));
        assertEquals("下载完成", tip.getText().toString());
        assertEquals(100, ((ProgressBar) d.findViewById(R.id.pb_update_bar)).getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertEquals(2, cb.checks);
        assertNotNull(nextStarted(activity));
    }

    @Test
    public void uploadFriendsPopupOpensPostOrAskAboveTheAnchor() {
        StatisticsInfo.StatisticsBean bean = new StatisticsInfo.StatisticsBean();
        Button anchor = new Button(activity);
        root.addView(anchor);
        shadowOf(Looper.getMainLooper()).idle();
        UploadFriendsPopup popup = UploadFriendsPopup.getInstance(bean);
        for (String which : new String[]{"0", "1"}) {
            popup.showPopup(activity, anchor);
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(p.isShowing());
            View c = p.getContentView();
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) c.getRootView().getLayoutParams();
            int[] at = new int[2];
            anchor.getLocationOnScreen(at);
            assertEquals(anchor.getWidth() / 2 + at[0] - c.getMeasuredWidth() / 2, lp.x);
            assertEquals(at[1] - c.getMeasuredHeight() * 2 / 3, lp.y, 1);
            c.findViewById("0".equals(which) ? R.id.pop_upload_friends : R.id.pop_upload_ask).performClick();
            assertFalse(p.isShowing());
            Intent next = nextStarted(activity);
            assertEquals(UploadFriendsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(which, next.getStringExtra("upload_friend"));
        }
        popup.showPopup(activity, anchor);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        p.getContentView().findViewById(R.id.pop_upload).performClick();
        assertFalse(p.isShowing());
        assertNull(nextStarted(activity));
    }
}
