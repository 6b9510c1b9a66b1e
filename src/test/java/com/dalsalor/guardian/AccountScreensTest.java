/*
 * Robolectric tests that drive the account screens through their views and check shared app state.
 * That state is the user held by GuardianApplication and AppParamsUtils, SpUtils preferences,
 * Constant.token and EventBus posts. Each test signs in with a phone number whose answer decides
 * the user's state; for example, 13900139000 is a user already verified for good. Tests then open
 * screens with start or openAccount, and clickRow returns the Intent a click launched so the next
 * screen can be built from it. Changes kept by the server are checked with relogin, which resumes
 * the account screen and waits for a new token.
 */
package com.dalsalor.guardian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.ui.activity.AboutActivity;
import com.dalsalor.guardian.mvp.ui.activity.AccountActivity;
import com.dalsalor.guardian.mvp.ui.activity.ChangeLoginPwdActivity;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.dalsalor.guardian.mvp.ui.activity.NickNameActivity;
import com.dalsalor.guardian.mvp.ui.activity.PasswordManageActivity;
import com.dalsalor.guardian.mvp.ui.activity.VerifiedActivity;
import com.dalsalor.guardian.mvp.ui.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

public class AccountScreensTest extends AppTestBase {

    /**
     * The app label. The About title, the name field and the policy, service and disclaimer urls
     * all embed it.
     */
    private static final String LABEL = "达萨守护";
    /**
     * 18 characters long, the length the verification button accepts.
     */
    private static final String ID = "110101199001011234";

    @Test
    public void loginSavesUserForTheApp() {
        // 13000000000 has no account, so the "account does not exist" toast shows, the login
        // screen stays open and no user is stored.
        LoginActivity login = login("13000000000");
        waitUntil(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(GuardianApplication.isLogin());
        assertFalse(login.isFinishing());

        // signIn is inherited. After it, the user id, nickname, saved password and token are all
        // set.
        signIn("13800138000");
        assertEquals("10001", AppParamsUtils.getAppUserid());
        assertEquals("小鱼", GuardianApplication.getUserData().getNickname());
        assertEquals("secret", SpUtils.getString(ctx(), "password"));
        assertTrue(Constant.token != null);
    }

    @Test
    public void aboutShowsLabelVersionAndLinks() {
        AboutActivity about = start(AboutActivity.class, null);
        assertEquals("关于" + LABEL, text(about, R.id.top_title_tv));
        assertEquals(LABEL, text(about, R.id.tv_name));
        assertEquals("v1.0.0", text(about, R.id.tv_version));
        assertEquals("http://web.example/#/PrivacyPolicy/" + LABEL, webUrl(about, R.id.tv_policy));
        assertEquals("http://web.example/#/serviceAgreement/" + LABEL, webUrl(about, R.id.tv_service));
        click(about, R.id.top_back_btn);
        assertTrue(about.isFinishing());
    }

    @Test
    public void accountShowsUserAndOpensEachRow() {
        // Without a logged-in user, the account screen finishes itself during setup.
        assertTrue(start(AccountActivity.class, null).isFinishing());   // logged out: closes

        signIn("13800138000");
        AccountActivity account = openAccount().get();
        assertEquals("小鱼", text(account, R.id.account_nickname_tv));
        // A fresh user shows as not verified, and the arrow is visible because verification can
        // still be started.
        assertEquals("未实名", text(account, R.id.tv_verified_status));
        assertEquals(View.VISIBLE, account.findViewById(R.id.iv_arrow5).getVisibility());
        // Each row's launched Intent is fed to start, so the next screen opens as it would from
        // the app.
        Activity pwd = start(ChangeLoginPwdActivity.class, clickRow(account, R.id.account_login_layout));
        assertEquals("修改登录密码", text(pwd, R.id.top_title_tv));
        click(pwd, R.id.top_back_btn);
        assertTrue(pwd.isFinishing());
        Activity manage = start(PasswordManageActivity.class, clickRow(account, R.id.account_pay_layout));
        assertEquals("密码管理", text(manage, R.id.top_title_tv));
        assertEquals(NickNameActivity.class.getName(), clickRow(account, R.id.account_nickname_layout).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), clickRow(account, R.id.rl_about).getComponent().getClassName());
        // A first verification opens with type 0; type 1 is the change flow used in
        // verificationSubmitsThenAllowsOneChange.
        assertEquals(0, clickRow(account, R.id.rl_verified).getIntExtra("type", -1));
        // The disclaimer comes from the share host, unlike About's policy and service links.
        assertEquals("http://share.example/#/disclaimer/" + LABEL, webUrl(account, R.id.rl_exemption));
        click(account, R.id.top_back_btn);
        assertTrue(account.isFinishing());
    }

    @Test
    public void avatarFromAlbumIsUploadedAndKept() throws Exception {
        signIn("13800138000");
        ActivityController<AccountActivity> controller = openAccount();
        AccountActivity account = controller.get();
        PopupWindow popup = openPhotoPopup(account);
        // Choosing the album closes the popup and starts a pick activity for result.
        click(popup.getContentView(), R.id.dialog_photo_btn);
        assertFalse(popup.isShowing());
        ShadowActivity.IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Registers fake image bytes for the picked uri so the screen can read the photo.
        shadowOf(ctx().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // Delivers the pick result as the system would, which starts the upload.
        shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        waitUntil(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String icon = GuardianApplication.getUserData().getIcon();
        // The message argument prints the actual icon url on failure. Uploaded icons carry the
        // user id 10001 in their file name.
        assertTrue(icon, icon.contains("/files/avatar_10001_"));

        relogin(controller);   // the server kept it
        assertEquals(icon, GuardianApplication.getUserData().getIcon());
    }

    @Test
    public void cameraNeedsPermissionThenUploads() throws Exception {
        signIn("13800138000");
        AccountActivity account = openAccount().get();
        PopupWindow popup = openPhotoPopup(account);
        click(popup.getContentView(), R.id.dialog_camera_btn);
        assertFalse(popup.isShowing());
        // The camera permission request uses code 16. Denying it shows the "camera permission not
        // enabled" toast.
        assertEquals(16, shadowOf(account).getLastRequestedPermission().requestCode);
        account.onRequestPermissionsResult(16, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("照相权限未打开", ShadowToast.getTextOfLatestToast());

        // Once the permission is granted, a second tap goes straight to the capture intent.
        shadowOf(account.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(openPhotoPopup(account).getContentView(), R.id.dialog_camera_btn);
        ShadowActivity.IntentForResult shot = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The screen passes an output uri. The test writes bytes to the cache file named by that
        // uri's last segment, so a photo exists there when the result arrives.
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(new File(account.getCacheDir(), out.getLastPathSegment()))) {
            file.write(new byte[]{4, 5, 6});
        }
        // The result data is null, so the screen has to take the photo from the output file.
        shadowOf(account).receiveResult(shot.intent, Activity.RESULT_OK, null);
        waitUntil(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(GuardianApplication.getUserData().getIcon().contains("/files/avatar_10001_"));
    }

    @Test
    public void nickNameIsSavedAndShownOnAccount() {
        signIn("13800138000");
        ActivityController<AccountActivity> controller = openAccount();
        AccountActivity account = controller.get();
        NickNameActivity nick = start(NickNameActivity.class, clickRow(account, R.id.account_nickname_layout));
        type(nick, R.id.et_nick_name, "大鱼");
        click(nick, R.id.btn_save_nick_name);
        // Saving closes the nickname screen once the save succeeds. The still-open account screen
        // then shows the new name without being recreated.
        waitUntil(nick::isFinishing);
        assertEquals("大鱼", text(account, R.id.account_nickname_tv));
        assertEquals("大鱼", GuardianApplication.getUserData().getNickname());
        relogin(controller);   // the server kept it
        assertEquals("大鱼", text(account, R.id.account_nickname_tv));
    }

    @Test
    public void logOutClearsUserAndPostsLoginOut() {
        signIn("13800138000");
        AccountActivity account = openAccount().get();
        // Registered only around the click, and unregistered in finally so the listener cannot
        // receive posts from other tests.
        LoginOutListener listener = new LoginOutListener();
        EventBus.getDefault().register(listener);
        try {
            click(account, R.id.btn_quit);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        // The posted value itself is the string "login_out".
        assertEquals("login_out", listener.received);
        assertEquals("", SpUtils.getString(ctx(), "user"));
        assertFalse(GuardianApplication.isLogin());
        assertTrue(SpUtils.getBoolean(ctx(), "gametype"));
        assertTrue(account.isFinishing());
    }

    @Test
    public void verifyButtonNeedsNameOf2AndIdOf18() {
        signIn("13800138000");
        VerifiedActivity verified = start(VerifiedActivity.class, new Intent().putExtra("type", 0));
        View commit = verified.findViewById(R.id.btn_commit);
        String[][] cases = {{"", ID, "false"}, {"李", ID, "false"}, {"李青", ID.substring(1), "false"},
                {"李青", ID, "true"}, {"李青", "", "false"}, {"李青", ID + "9", "true"}};
        for (String[] c : cases) {
            // Both fields are retyped for every case, so no value carries over from the previous
            // row.
            type(verified, R.id.et_name, c[0]);
            type(verified, R.id.et_card, c[1]);
            assertEquals(c[0] + "/" + c[1], Boolean.parseBoolean(c[2]), commit.isEnabled());
        }
    }

    @Test
    public void verificationSubmitsThenAllowsOneChange() {
        signIn("13800138000");
        ActivityController<AccountActivity> controller = openAccount();
        AccountActivity account = controller.get();
        VerifiedActivity verified = start(VerifiedActivity.class, clickRow(account, R.id.rl_verified));
        assertEquals("实名注册", text(verified, R.id.top_title_tv));
        // The change notice stays hidden on a first verification.
        assertEquals(View.GONE, verified.findViewById(R.id.tv_modify_tip).getVisibility());
        type(verified, R.id.et_name, "王小鱼");
        type(verified, R.id.et_card, ID);
        click(verified, R.id.btn_commit);
        // A successful submit closes the screen and shows the success toast.
        waitUntil(verified::isFinishing);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());

        relogin(controller);
        // After one verification the account shows "verified, can change once", and the row now
        // opens type 1.
        assertEquals("已实名 可修改一次", text(account, R.id.tv_verified_status));
        assertEquals(View.VISIBLE, account.findViewById(R.id.iv_arrow5).getVisibility());
        Intent change = clickRow(account, R.id.rl_verified);
        assertEquals(1, change.getIntExtra("type", -1));
        VerifiedActivity modify = start(VerifiedActivity.class, change);
        assertEquals("修改实名信息", text(modify, R.id.top_title_tv));
        assertEquals(View.VISIBLE, modify.findViewById(R.id.tv_modify_tip).getVisibility());
        // The change screen shows the current values as hints.
        assertEquals(ID, ((EditText) modify.findViewById(R.id.et_card)).getHint().toString());
        assertEquals("王小鱼", ((EditText) modify.findViewById(R.id.et_name)).getHint().toString());
    }

    @Test
    public void verifiedForGoodCannotChange() {
        // 13900139000 signs in as a user whose verification can no longer change. The arrow is
        // invisible and a click on the row starts nothing.
        signIn("13900139000");
        AccountActivity account = openAccount().get();
        assertEquals("已实名", text(account, R.id.tv_verified_status));
        assertEquals(View.INVISIBLE, account.findViewById(R.id.iv_arrow5).getVisibility());
        click(account, R.id.rl_verified);
        assertNull(nextStarted(account));

        // the server refuses a change: its message shows and the screen stays
        VerifiedActivity verified = start(VerifiedActivity.class, new Intent().putExtra("type", 1));
        type(verified, R.id.et_name, "李青青");
        type(verified, R.id.et_card, ID);
        click(verified, R.id.btn_commit);
        waitUntil(() -> "实名信息已不可修改".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verified.isFinishing());
    }

    // ---- helpers ----

    public static class LoginOutListener {
        String received;

        /**
         * Runs only for posts with the "login_out" tag and keeps the posted value for the
         * assertion.
         */
        @Subscriber(tag = "login_out")
        private void onLoginOut(String value) {
            received = value;
        }
    }

    private static Context ctx() {
        // Robolectric's application; preferences read through it are the ones the screens wrote.
        return RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so views are laid out and
        // click listeners bound before the test touches them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Types the phone and a fixed "pw", then clicks login without waiting; callers wait for the
     * outcome themselves.
     */
    private static LoginActivity login(String phone) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, "pw");
        click(login, R.id.btn_login);
        return login;
    }

    /** Opens the account screen and waits for its sign-in to fill it. */
    private static ActivityController<AccountActivity> openAccount() {
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup();
        // An empty username means the sign-in answer has not arrived yet.
        waitUntil(() -> !text(controller.get(), R.id.account_username_tv).isEmpty());
        return controller;
    }

    /** Pauses and resumes the account screen and waits for its new sign-in to land. */
    private static void relogin(ActivityController<AccountActivity> controller) {
        // The wait ends only when the token differs from this value, so the resume must produce a
        // new token.
        String old = Constant.token;
        controller.pause().resume();
        waitUntil(() -> !old.equals(Constant.token));
    }

    private static PopupWindow openPhotoPopup(AccountActivity account) {
        click(account, R.id.account_icon_img);
        // The popup opened by the icon click is fetched from the application's shadow.
        PopupWindow popup = shadowOf(account.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /** Clicks and lets the main looper run (ButterKnife ignores a click until the previous one is handled). */
    private static void click(Activity activity, int id) {
        // Searching from the decor view finds ids anywhere in the window.
        click(activity.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent clickRow(Activity activity, int id) {
        click(activity, id);
        // Returns null when the click started nothing, which verifiedForGoodCannotChange relies
        // on.
        return nextStarted(activity);
    }

    /** Clicks the view, checks that it opened WebActivity, loads that page and returns its url. */
    private static String webUrl(Activity activity, int id) {
        Intent intent = clickRow(activity, id);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebView web = (WebView) start(WebActivity.class, intent).findViewById(R.id.web_view);
        // The loaded url must equal the url extra, so a screen that altered the url on its way to
        // the web view fails here.
        assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        return intent.getStringExtra("url");
    }
}
