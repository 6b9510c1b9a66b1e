/*
 * Runs SplashActivity through first launch, later launches, deep links and push clicks, and
 * follows each started intent into WelcomeActivity and MainActivity to see where the app routes.
 * Preferences written before start choose the path: without "first_open_private_1" the privacy
 * popup shows, without "first_open" the welcome screen runs, and a stored user and password lead
 * to a new sign-in. Looper time is advanced with idle() instead of real waits. Channel reports are
 * read back from the server's "channelReports" store through AppTestBase.stored.
 */
package com.dalsalor.guardian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.mvp.ui.activity.AccountActivity;
import com.dalsalor.guardian.mvp.ui.activity.CommitRebateActivity;
import com.dalsalor.guardian.mvp.ui.activity.GiftDetailActivity;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.dalsalor.guardian.mvp.ui.activity.MainActivity;
import com.dalsalor.guardian.mvp.ui.activity.SplashActivity;
import com.dalsalor.guardian.mvp.ui.activity.UploadFriendsActivity;
import com.dalsalor.guardian.mvp.ui.activity.WebActivity;
import com.dalsalor.guardian.mvp.ui.activity.WelcomeActivity;
import com.dalsalor.pay.charge.PostChargeActivity;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;


public class StartupTest extends AppTestBase {

    /**
     * The app label appears in the privacy text and at the end of both agreement URLs.
     */
    private static final String LABEL = "达萨守护";

    @Test
    public void launcherShowsPrivacyPopupThenWelcome() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.dalsalor.guardian", SplashActivity.class.getName());
        SplashActivity splash = start(launch);
        // Advancing the looper 600 ms shows the privacy popup, which is not there right after
        // start.
        idle(600);
        PopupWindow popup = shadowOf(splash.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        TextView content = (TextView) popup.getContentView().findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().startsWith("欢迎您使用" + LABEL + "！我们将通过《服务协议》"));

        // Closing the popup stores false under the privacy flag, sets channel 100 and sends one
        // channel report.
        popup.getContentView().findViewById(R.id.btn_close).performClick();
        assertFalse(popup.isShowing());
        assertFalse(SpUtils.getBoolean(ctx(), "first_open_private_1", true));
        assertEquals(100, Constant.channelId);
        // The report goes over the network, so this waits in real time instead of idling.
        waitUntil(() -> stored("channelReports").size() == 1);
        assertEquals("100", stored("channelReports").get(0).getAsJsonObject().get("channelId").getAsString());

        // After 2000 ms the splash starts WelcomeActivity and finishes itself.
        idle(2000);
        Intent welcome = nextStarted(splash);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Intent main = follow(welcome, WelcomeActivity.class);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(SpUtils.getBoolean(ctx(), "first_open"));
        assertNull(follow(main, MainActivity.class));
    }

    @Test
    public void privacyLinksOpenAgreementAndPolicy() {
        SplashActivity splash = start(link(null));
        idle(600);
        TextView content = (TextView) shadowOf(splash.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tv_content);
        // The text holds exactly two clickable spans, in the same order as the words and urls
        // arrays.
        ClickableSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        String[] urls = {"http://web.example/#/serviceAgreement/" + LABEL, "http://web.example/#/PrivacyPolicy/" + LABEL};
        String[] words = {"《服务协议》", "《隐私政策》"};
        // Each span covers its bracketed title and opens WebActivity with the matching URL.
        for (int k = 0; k < 2; k++) {
            Spanned text = (Spanned) content.getText();
            assertEquals(words[k], text.subSequence(text.getSpanStart(spans[k]), text.getSpanEnd(spans[k])).toString());
            spans[k].onClick(content);
            Intent web = nextStarted(splash);
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(urls[k], web.getStringExtra("url"));
        }
    }

    @Test
    public void laterStartSignsInAgainReportsAndOpensMain() throws Exception {
        SpUtils.putBoolean(ctx(), "first_open_private_1", false);
        SpUtils.putBoolean(ctx(), "first_open", true);
        // A stored user and password, with the privacy and first-open flags already set, make the
        // splash sign in again before routing.
        SpUtils.putString(ctx(), "user", "{\"id\":\"10001\",\"phone\":\"13800138000\"}");
        SpUtils.putString(ctx(), "password", "secret");
        SplashActivity splash = start(link(null));
        // The refreshed user record and token come from the server's sign-in answer.
        waitUntil(() -> Constant.token != null && SpUtils.getString(ctx(), "user").contains("小鱼"));
        assertTrue(SpUtils.getBoolean(ctx(), "LOGIN_INIT"));
        waitUntil(() -> stored("channelReports").size() == 1);
        // When signed in, the channel report carries the user's id.
        assertEquals("10001", stored("channelReports").get(0).getAsJsonObject().get("userId").getAsString());
        idle(2000);
        // With the privacy flag false, no popup is shown and MainActivity follows directly.
        assertNull(shadowOf(splash.getApplication()).getLatestPopupWindow());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        // once LOGIN_INIT is set, a start without a token does not sign in again
        Constant.token = null;
        // This start still sends a second report but leaves the token null.
        start(link(null));
        waitUntil(() -> stored("channelReports").size() == 2);
        assertNull(Constant.token);
    }

    @Test
    public void deepLinksReachTheirScreensThroughWelcomeAndMain() {
        SpUtils.putBoolean(ctx(), "first_open_private_1", false);
        // first use: /commitRebate goes through WelcomeActivity and MainActivity
        SplashActivity splash = start(link("/commitRebate?classifygameId=101&welfareId=7&account=fish001&server=s1&role=r1"));
        idle(2000);
        Intent welcome = nextStarted(splash);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        Intent rebate = follow(follow(welcome, WelcomeActivity.class), MainActivity.class);
        assertEquals(CommitRebateActivity.class.getName(), rebate.getComponent().getClassName());
        assertEquals(101, rebate.getIntExtra("classifygameId", 0));
        assertEquals(7, rebate.getIntExtra("welfareId", 0));
        assertEquals("fish001", rebate.getStringExtra("account"));
        assertEquals("s1", rebate.getStringExtra("server"));
        assertEquals("r1", rebate.getStringExtra("role"));

        // later use: /giftDetail goes straight to MainActivity, which opens the gift screen
        splash = start(link("/giftDetail?id=88"));
        idle(2000);
        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("/giftDetail", main.getStringExtra("path"));
        Intent gift = follow(main, MainActivity.class);
        assertEquals(GiftDetailActivity.class.getName(), gift.getComponent().getClassName());
        GiftDetailActivity giftScreen = Robolectric.buildActivity(GiftDetailActivity.class, gift).setup().get();
        assertEquals("礼包编号：88", ((TextView) giftScreen.findViewById(R.id.tv_content)).getText().toString());

        // a link with no path goes to MainActivity with nothing
        splash = start(link(""));
        idle(2000);
        main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(main.getExtras());
        assertNull(follow(main, MainActivity.class));

        // an id that is not a number is left at 0
        splash = start(link("/commitRebate?classifygameId=x1&welfareId=7"));
        idle(2000);
        // The default of -1 would show if the extra were missing; 0 shows it is present and the
        // non-numeric value was read as 0.
        assertEquals(0, nextStarted(splash).getIntExtra("classifygameId", -1));
    }

    @Test
    public void homeEntriesOpenAccountTopUpAndPublish() {
        SpUtils.putBoolean(ctx(), "first_open_private_1", false);
        SpUtils.putBoolean(ctx(), "first_open", true);
        SplashActivity splash = start(link(null));
        idle(2000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup().get();
        // The account entry opens LoginActivity while signed out and AccountActivity once signIn
        // has run.
        main.findViewById(R.id.btn_main_account).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        signIn("13800138000");
        main.findViewById(R.id.btn_main_account).performClick();
        assertEquals(AccountActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.btn_main_charge).performClick();
        assertEquals(PostChargeActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        View publish = main.findViewById(R.id.btn_main_publish);
        publish.performClick();
        View menu = popup().getContentView();
        assertTrue(popup().isShowing());
        int[] at = new int[2];
        publish.getLocationOnScreen(at);
        // The menu's top sits two-thirds of its height above the button: with the button at y 800
        // and a 300-high menu, y is 600. The tolerance of 1 allows for integer rounding.
        assertEquals(at[1] - menu.getMeasuredHeight() * 2 / 3,
                ((WindowManager.LayoutParams) menu.getRootView().getLayoutParams()).y, 1);
        menu.findViewById(R.id.pop_upload_ask).performClick();
        Intent ask = nextStarted(main);
        assertEquals(UploadFriendsActivity.class.getName(), ask.getComponent().getClassName());
        // The ask entry opens UploadFriendsActivity with "upload_friend" set to "1".
        assertEquals("1", ask.getStringExtra("upload_friend"));
    }

    @Test
    public void pushClickClosesSplash() {
        // The push-clicked extra makes the splash finish at once; a plain start keeps it open.
        Intent push = link(null).putExtra(XGPushManager.EXTRA_PUSH_CLICKED, "{}");
        assertTrue(start(push).isFinishing());
        assertFalse(start(link(null)).isFinishing());
    }

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward without sleeping, running every task due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static SplashActivity start(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** A VIEW intent for dalsalor://app + path, or a plain start when path is null. */
    private static Intent link(String path) {
        // A null path gives a plain MAIN intent, and any other path becomes the data Uri of a VIEW
        // intent.
        Intent intent = path == null ? new Intent(Intent.ACTION_MAIN)
                : new Intent(Intent.ACTION_VIEW, Uri.parse("dalsalor://app" + path));
        // Both forms name SplashActivity explicitly, so they need no intent filter to resolve.
        return intent.setClassName("com.dalsalor.guardian", SplashActivity.class.getName());
    }

    /** Starts the given screen with the intent another one sent it, and returns what it started next. */
    private static Intent follow(Intent intent, Class<? extends Activity> screen) {
        // Returns null when the screen started nothing.
        return nextStarted(Robolectric.buildActivity(screen, intent).setup().get());
    }

    /** The channel reports the stand-in server has kept. */
}
