/*
 * Exercises the rebate-application screen end to end against the StubServer that AppTestBase
 * starts, and checks its presenter alone through proxy recorders. Sign-in is faked by writing or
 * clearing the "user" preference, and every date is an offset from today so the calendar bounds
 * and amounts can be asserted. The UI tests open CommitRebateActivity by intent, fill account,
 * role and server, let the delayed account lookup run, pick dates in the calendar popup, then
 * commit and confirm. Most waits clear a view's text and poll the main looper until the screen
 * writes it again. The presenter test compares the request bodies it builds as parsed JSON.
 */
package com.dalsalor.guardian;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.app.utils.ApkInstallUtils;
import com.dalsalor.guardian.mvp.contract.CommitRebateContract;
import com.dalsalor.guardian.mvp.contract.commitrebate.CommitRebateModel;
import com.dalsalor.guardian.mvp.presenter.CommitRebatePresenter;
import com.dalsalor.guardian.mvp.ui.activity.CommitRebateActivity;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.dalsalor.guardian.mvp.ui.activity.MainActivity;
import com.dalsalor.guardian.mvp.ui.activity.WelfareApplyDetailActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okio.Buffer;

public class CommitRebateTest extends AppTestBase {

    private static void login() {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "{\"id\":\"10001\",\"phone\":\"13800138000\"}");
    }

    private static void logout() {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", null);
    }

    /**
     * Keeps the current time of day and shifts only the day, in the default time zone.
     * CalendarDay.from(day(-1)) is therefore yesterday's calendar date.
     */
    private static Date day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTime();
    }

    /**
     * Uses the same yyyy-MM-dd text the screen shows. date(-1) is yesterday's date in that form,
     * which the tests compare with tv_commit_time and the button text.
     */
    private static String date(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day(offset));
    }

    /**
     * Resetting toasts first stops a toast from an earlier screen from ending the wait. The wait
     * ends either when the detail fills tv_name or when an error toast appears, as with welfare
     * 999.
     */
    private static CommitRebateActivity open(Intent intent) {
        ShadowToast.reset();
        CommitRebateActivity a = Robolectric.buildActivity(CommitRebateActivity.class, intent).setup().get();
        waitUntil(() -> text(a, R.id.tv_name).length() > 0 || ShadowToast.getLatestToast() != null);
        return a;
    }

    /** Opens the screen as a host does: welfare and game ids, optionally account, role, server. */
    private static CommitRebateActivity open(int welfareId, int gameId, String... accountRoleServer) {
        // Only these two extras are always set; the screen reads them under exactly these keys.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommitRebateActivity.class)
                .putExtra("welfareId", welfareId).putExtra("classifygameId", gameId);
        // The varargs must be empty or hold exactly three values in the order account, role,
        // server; one or two values throw ArrayIndexOutOfBoundsException.
        if (accountRoleServer.length > 0) {
            i.putExtra("account", accountRoleServer[0]).putExtra("role", accountRoleServer[1]).putExtra("server", accountRoleServer[2]);
        }
        return open(i);
    }

    /**
     * Works on any view root, such as a dialog's decor view or a popup's content view, where the
     * inherited version needs an Activity.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The account is written after role and server. Each caller then idles the looper so that the
     * account lookup can run.
     */
    private static void type(Activity a, String account, String role, String server) {
        ((TextView) a.findViewById(R.id.et_rebate_role)).setText(role);
        ((TextView) a.findViewById(R.id.et_rebate_service)).setText(server);
        ((TextView) a.findViewById(R.id.et_rebate_account)).setText(account);
    }

    /**
     * Returns View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * Idling after the click runs the posted work (popups, toasts, dialogs) before the caller
     * asserts.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The commit button ignores a second press within a second. */
    private static void commit(Activity a) throws InterruptedException {
        // This is a real sleep and not looper time, so each commit adds 1.1 s to the test's run
        // time.
        Thread.sleep(1100);
        click(a, R.id.btn_rebate_commit);
    }

    /** Taps a date in the calendar of the latest popup. */
    private static MaterialCalendarView pick(int offset) {
        // The latest popup must be a calendar, opened just before by a click on iv_edit_time or
        // iv_open_server_time.
        MaterialCalendarView cal = popup().getContentView().findViewById(R.id.calendarView);
        try {
            // Calls the private onDateClicked(CalendarDay, boolean) with true, as a tap on that
            // day would, so the screen's date listener runs.
            Method m = MaterialCalendarView.class.getDeclaredMethod("onDateClicked", CalendarDay.class, boolean.class);
            m.setAccessible(true);
            m.invoke(cal, CalendarDay.from(day(offset)), true);
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so the test fails at this point and
            // does not go on with no date picked.
            throw new AssertionError(e);
        }
        // Callers read the minimum and maximum dates from the returned calendar after the pick.
        return cal;
    }

    /** Clears the view's text, runs the action, and waits for the screen to set the text again. */
    private static void awaitText(TextView v, Runnable action) {
        // Without this clear, the old text would already pass the length check and the wait would
        // return before the screen answered.
        v.setText("");
        action.run();
        waitUntil(() -> v.getText().length() > 0);
    }

    /** Lets the 3-second account lookup run and waits for the allowance answer on the button. */
    private static void lookUp(Activity a) {
        // Moves the looper's clock forward 3000 ms so the delayed lookup fires. The button text is
        // cleared first, so the wait ends only on the new allowance answer.
        awaitText(a.findViewById(R.id.btn_rebate_commit), () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000)));
    }

    private static void confirmAndEnsure(Activity a) throws InterruptedException {
        commit(a);
        // Commit opens the confirm dialog. Its ensure button sends the application, so the dialog
        // must be the latest one shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_apply_ensure).performClick();
    }

    /** Waits for the activity to start a WelfareApplyDetailActivity. */
    private static Intent awaitDetail(Activity a) {
        // Each poll takes one started intent off the queue. Intents for other screens are consumed
        // and skipped until one names WelfareApplyDetailActivity.
        ShadowActivity s = shadowOf(a);
        // A one-slot array lets the lambda hand the matching intent back out.
        Intent[] got = new Intent[1];
        waitUntil(() -> (got[0] = s.getNextStartedActivity()) != null
                && WelfareApplyDetailActivity.class.getName().equals(got[0].getComponent().getClassName()));
        return got[0];
    }

    private static View awaitPopup() {
        // popup() is null before any popup exists, so both checks are needed.
        waitUntil(() -> popup() != null && popup().isShowing());
        return popup().getContentView();
    }

    @Test
    public void detailIsLoadedAndShown() {
        login();
        // Welfare 201 has no image upload and no open-server row, and its charge date defaults to
        // today.
        CommitRebateActivity a = open(201, 101);
        assertEquals("星河传说", text(a, R.id.tv_name));
        assertEquals("单日充值返利", text(a, R.id.tv_game_name));
        assertEquals(date(0), text(a, R.id.tv_commit_time));
        assertEquals(View.VISIBLE, visibility(a, R.id.tv_fast));
        assertEquals(View.GONE, visibility(a, R.id.rl_img));
        assertEquals(View.GONE, visibility(a, R.id.ll_open_server));
        assertNotNull(((ImageView) a.findViewById(R.id.img_game_icon)).getDrawable());

        // Welfare 202 adds the image, the remark and the seven-day open-server tip.
        CommitRebateActivity b = open(202, 102);
        assertEquals(View.VISIBLE, visibility(b, R.id.rl_img));
        assertEquals(View.VISIBLE, visibility(b, R.id.ll_remark));
        assertEquals("该活动在开服后7天内，请注意选择时间", text(b, R.id.tv_open_server_tip));
        // For welfare 203 the date field shows the date 60 days ago followed by the start marker.
        assertEquals(date(-60) + " 开始", text(open(203, 103), R.id.tv_commit_time));

        // An unknown welfare id ends open() on the error toast instead of a filled name.
        open(999, 101);
        assertEquals("福利不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountIsCheckedAsTypedAndAmountValidated() {
        login();
        CommitRebateActivity a = open(201, 101);
        TextView btn = a.findViewById(R.id.btn_rebate_commit);
        View spinner = a.findViewById(R.id.iv_loading);
        type(a, "fish001", "剑客", "一区");
        btn.setText("");
        // The lookup waits 3 s; one task at a time, so the spinner is seen before the answer stops it.
        for (int i = 0; i < 1000 && spinner.getAnimation() == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNotNull(spinner.getAnimation());
        waitUntil(() -> btn.getText().length() > 0);
        assertNull(spinner.getAnimation());
        assertEquals("点击申请", btn.getText().toString());
        assertTrue(btn.isEnabled());

        // The charge date comes from the calendar, bounded by the activity; yesterday's 30 yuan is short.
        click(a, R.id.iv_edit_time);
        MaterialCalendarView[] cal = new MaterialCalendarView[1];
        // The pick writes the new allowance to the button; awaitText waits for that answer.
        awaitText(btn, () -> cal[0] = pick(-1));
        // For welfare 201, charge dates run from 10 days ago to 20 days ahead.
        assertEquals(CalendarDay.from(day(-10)), cal[0].getMinimumDate());
        assertEquals(CalendarDay.from(day(20)), cal[0].getMaximumDate());
        assertFalse(popup().isShowing());
        assertEquals(date(-1), text(a, R.id.tv_commit_time));
        assertEquals(date(-1) + "充值30.00元，需满50.00元才可申请", btn.getText().toString());
        assertFalse(btn.isEnabled());

        // An account the user does not hold is refused: the tip shows and the button stays off.
        type(a, "nobody", "剑客", "一区");
        // The 3000 ms idle lets the lookup for the new account fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        waitUntil(() -> visibility(a, R.id.tv_account_tips) == View.VISIBLE);
        assertFalse(btn.isEnabled());

        // Several matches open the chooser; a row fills "phone(account)" and checks that account.
        type(a, "fish", "剑客", "一区");
        // The partial account "fish" matches several accounts, so a chooser popup appears instead
        // of a direct check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        waitUntil(() -> popup().isShowing() && popup().getContentView().findViewById(R.id.rcv_account_popup) != null);
        RecyclerView rv = popup().getContentView().findViewById(R.id.rcv_account_popup);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Picking the second of the three rows fills the field and starts a new amount check for
        // that account.
        awaitText(btn, () -> rv.getChildAt(1).findViewById(R.id.rl_account).performClick());
        assertEquals("13800138000(fish002)", text(a, R.id.et_rebate_account));
        assertEquals(date(-1) + "充值0.00元，需满50.00元才可申请", btn.getText().toString());
    }

    @Test
    public void calendarsAndOpenServerTimeCheck() {
        login();
        CommitRebateActivity a = open(202, 102);
        click(a, R.id.iv_edit_time);
        // The charge-date calendar is refused until an open-server time is chosen.
        assertEquals("请先选择开服时间！", ShadowToast.getTextOfLatestToast());

        click(a, R.id.iv_open_server_time);
        // The open-server calendar has no lower bound. A day 40 days back is rejected by the
        // server check, which shows ll_check_error.
        assertNull(pick(-40).getMinimumDate());
        assertEquals(date(-40), text(a, R.id.tv_open_server));
        waitUntil(() -> visibility(a, R.id.ll_check_error) == View.VISIBLE);
        click(a, R.id.iv_edit_time);
        assertEquals("请选择正确的开服时间！", ShadowToast.getTextOfLatestToast());

        click(a, R.id.iv_open_server_time);
        // An accepted open-server day (3 days ago) hides the error and resets the charge date to
        // today, and the wait covers that reset.
        awaitText(a.findViewById(R.id.tv_commit_time), () -> pick(-3));
        assertEquals(View.GONE, visibility(a, R.id.ll_check_error));
        assertEquals(date(0), text(a, R.id.tv_commit_time));

        // Charge dates now run from the open-server day through its seven days.
        click(a, R.id.iv_edit_time);
        MaterialCalendarView cal = pick(1);
        // The window is the open-server day plus six more days: with the server opened at day(-3),
        // the last allowed day is day(3), seven days in all.
        assertEquals(CalendarDay.from(day(-3)), cal.getMinimumDate());
        assertEquals(CalendarDay.from(day(3)), cal.getMaximumDate());
        assertEquals(date(1), text(a, R.id.tv_commit_time));

        // The tip popup closes on its confirm button.
        click(a, R.id.iv_open_server_tip);
        PopupWindow tip = popup();
        assertTrue(tip.isShowing());
        tip.getContentView().findViewById(R.id.btn_confirm).performClick();
        assertFalse(tip.isShowing());
    }

    @Test
    public void screenshotIsUploadedAndGoesWithTheApplication() throws Exception {
        login();
        // The three extras prefill account, role and server, so lookUp can run without typing.
        CommitRebateActivity a = open(202, 102, "fish002", "法师", "二区");
        TextView btn = a.findViewById(R.id.btn_rebate_commit);
        lookUp(a);
        click(a, R.id.iv_open_server_time);
        awaitText(btn, () -> pick(-5));
        // For welfare 202 the threshold is 100.00, and this account has 0.00 on today's date.
        assertEquals(date(0) + "充值0.00元，需满100.00元才可申请", btn.getText().toString());
        click(a, R.id.iv_edit_time);
        awaitText(btn, () -> pick(-2));
        assertTrue(btn.isEnabled());

        // A date the server rejects blocks the button until an accepted one is checked again.
        click(a, R.id.iv_open_server_time);
        // Choosing a rejected open-server date after valid picks disables the button. Both dates
        // must be picked again before it is enabled.
        pick(-40);
        waitUntil(() -> visibility(a, R.id.ll_check_error) == View.VISIBLE);
        assertFalse(btn.isEnabled());
        click(a, R.id.iv_open_server_time);
        awaitText(btn, () -> pick(-5));
        click(a, R.id.iv_edit_time);
        awaitText(btn, () -> pick(-2));
        assertTrue(btn.isEnabled());

        // With an enabled button, the checks run in order: remark first, then image.
        commit(a);
        assertEquals("请输入备注信息!", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.et_remark)).setText("首充");
        commit(a);
        assertEquals("请上传图片!", ShadowToast.getTextOfLatestToast());

        click(a, R.id.iv_upload);
        // The first tap on iv_upload with no image opens a GET_CONTENT picker for a result.
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File png = new File(a.getCacheDir(), "shot.png");
        // Writes the decoded bytes to a cache file that is handed back as the picked content.
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        // Delivers the file's Uri as the picker result; the delete icon appears once the image has
        // been handled.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitUntil(() -> visibility(a, R.id.iv_delete) == View.VISIBLE);
        // Clearing the queue makes the next started intent the one from the tap below.
        shadowOf(a).clearNextStartedActivities();
        click(a, R.id.iv_upload);
        // With an image set, a tap on iv_upload opens a viewer whose "imageuri" list holds the
        // file's path instead of opening the picker.
        assertEquals(Arrays.asList(png.getPath()), shadowOf(a).getNextStartedActivity().getStringArrayListExtra("imageuri"));

        // The server takes the application only with the id of an uploaded image.
        confirmAndEnsure(a);
        // The detail intent carries a positive applyResultId from the server's answer.
        assertTrue(awaitDetail(a).getIntExtra("applyResultId", 0) > 0);

        // Deleting the image hides the delete icon and makes the next tap open the picker again.
        click(a, R.id.iv_delete);
        assertEquals(View.GONE, visibility(a, R.id.iv_delete));
        click(a, R.id.iv_upload);
        assertNotNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void applyConfirmsAndRemembersTheAccount() throws Exception {
        login();
        CommitRebateActivity a = open(201, 101);
        type(a, "fish001", "剑客", "一区");
        lookUp(a);

        // Signed out at commit time, the screen starts LoginActivity; the user is restored before
        // the next commit.
        logout();
        commit(a);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        login();

        commit(a);
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        // The dialog shows account, server and role, in that order, from the typed fields.
        assertEquals(Arrays.asList("fish001", "一区", "剑客"), Arrays.asList(text(root, R.id.tv_apply_fan_acc),
                text(root, R.id.tv_apply_service_id), text(root, R.id.tv_apply_role_name)));
        // Cancel only closes the dialog; nothing is sent.
        d.findViewById(R.id.btn_apply_cancel).performClick();
        assertFalse(d.isShowing());

        confirmAndEnsure(a);
        Intent detail = awaitDetail(a);
        int id = detail.getIntExtra("applyResultId", 0);
        assertTrue(id > 0);
        assertEquals(101, detail.getIntExtra("classifygameId", 0));
        waitUntil(() -> "申请成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful application the commit button stays disabled.
        assertFalse(a.findViewById(R.id.btn_rebate_commit).isEnabled());

        // Next visit: the last account, role and server of this game come from the local database.
        CommitRebateActivity b = open(201, 101);
        assertEquals(Arrays.asList("fish001", "剑客", "一区"), Arrays.asList(text(b, R.id.et_rebate_account),
                text(b, R.id.et_rebate_role), text(b, R.id.et_rebate_service)));
        // A different game (103) has no saved account, so its field stays empty.
        assertEquals("", text(open(203, 103), R.id.et_rebate_account));

        // The same account and date again: the continue popup offers the record.
        lookUp(b);
        // The same account and date applied again get the continue popup instead of a new record.
        confirmAndEnsure(b);
        View content = awaitPopup();
        assertEquals("您已申请过此活动，可选择查看记录。", text(content, R.id.et_continue_content));
        assertEquals("查看记录", text(content, R.id.btn_confirm));
        content.findViewById(R.id.btn_confirm).performClick();
        // Confirming opens the detail of the first application, with the same id.
        assertEquals(id, shadowOf(b).getNextStartedActivity().getIntExtra("applyResultId", 0));
    }

    @Test
    public void claimFromThePopupLink() throws Exception {
        login();
        CommitRebateActivity a = open(201, 101, "fish001", "剑客", "一区");
        lookUp(a);
        confirmAndEnsure(a);
        awaitDetail(a);

        // MainActivity routes its "path" extra and passes the rest to the screen it starts, which
        // open(Intent) then builds.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("path", "/commitRebate")
                .putExtra("welfareId", 201).putExtra("classifygameId", 101).putExtra("account", "fish001")
                .putExtra("role", "刀客").putExtra("server", "三区");
        Activity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        CommitRebateActivity b = open(shadowOf(main).getNextStartedActivity());
        // The role and server from the link replace the saved ones; the account stays fish001.
        assertEquals("刀客", text(b, R.id.et_rebate_role));
        assertEquals("三区", text(b, R.id.et_rebate_service));
        lookUp(b);
        confirmAndEnsure(b);
        View content = awaitPopup();
        assertEquals("该账号已领取过此福利", text(content, R.id.et_continue_content));
        // For an account that already claimed, the popup has only a confirm button, and confirming
        // clears the account field.
        assertEquals(View.GONE, content.findViewById(R.id.btn_cancel).getVisibility());
        content.findViewById(R.id.btn_confirm).performClick();
        assertEquals("", text(b, R.id.et_rebate_account));
    }

    /** Records each call as {name, args}; requests answer nothing. */
    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, List<Object[]> calls) {
        // Every interface call is recorded as a name and its argument array, which is null for
        // methods without arguments.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            calls.add(new Object[]{m.getName(), args});
            // Observable methods get an empty Observable, so the presenter's subscriptions
            // complete without a value. Any other return type gets null, which throws
            // NullPointerException for a primitive return.
            return m.getReturnType() == Observable.class ? Observable.empty() : null;
        });
    }

    private static List<Object> args(List<Object[]> calls, int i) {
        return Arrays.asList((Object[]) calls.get(i)[1]);
    }

    /**
     * Serialises the RequestBody into an okio Buffer and parses it. It throws if the body is not a
     * JSON object.
     */
    private static JsonObject json(Object body) throws Exception {
        Buffer b = new Buffer();
        ((RequestBody) body).writeTo(b);
        return JsonParser.parseString(b.readUtf8()).getAsJsonObject();
    }

    /**
     * Copies each form field as a string property, so the result compares equal to parsed JSON
     * with quoted values. A repeated name keeps only its last value.
     */
    private static JsonObject form(Object body) {
        JsonObject o = new JsonObject();
        FormBody f = (FormBody) body;
        for (int i = 0; i < f.size(); i++) {
            o.addProperty(f.name(i), f.value(i));
        }
        return o;
    }

    @Test
    public void presenterChecksInputAndBuildsRequests() throws Exception {
        List<Object[]> model = new ArrayList<>();
        List<Object[]> view = new ArrayList<>();
        // The four trailing nulls are the presenter's other constructor arguments, which these
        // calls do not touch.
        CommitRebatePresenter p = new CommitRebatePresenter(recorder(CommitRebateModel.class, model),
                recorder(CommitRebateContract.CommitRebateView.class, view), null, null, null, null);
        // With no user stored, submitRebate neither calls the model nor shows a message.
        p.submitRebate(201, 101, 1, "", "a", "r", "", "s", "", 0, false, 0, "");
        assertTrue(model.isEmpty() && view.isEmpty());

        login();
        // Each call blanks one required value (welfare id, game id, account, role, server), and
        // each shows its own message, in the order of the tips array.
        p.submitRebate(0, 101, 1, "", "a", "r", "", "s", "", 0, false, 0, "");
        p.submitRebate(201, 0, 1, "", "a", "r", "", "s", "", 0, false, 0, "");
        p.submitRebate(201, 101, 1, "", "", "r", "", "s", "", 0, false, 0, "");
        p.submitRebate(201, 101, 1, "", "a", "", "", "s", "", 0, false, 0, "");
        p.submitRebate(201, 101, 1, "", "a", "r", "", "", "", 0, false, 0, "");
        assertTrue(model.isEmpty());
        String[] tips = {"获取福利id异常,请重新进入该页面", "获取游戏id异常,请重新进入该页面", "请输入游戏账号", "请输入完整的角色名称", "请输入所在游戏区服"};
        for (int i = 0; i < tips.length; i++) {
            assertEquals(Arrays.asList("showMessage", tips[i]), Arrays.asList(view.get(i)[0], args(view, i).get(0)));
        }

        // The expected open-server value is whole seconds since the epoch at local midnight of
        // that date, parsed in the default time zone as the presenter does.
        String secs = "" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2024-03-01").getTime() / 1000;
        int uid = ApkInstallUtils.getUserId();
        p.submitRebate(201, 101, 5, "138", "fish001", "role", "note", "s1", "2024-03-05", 1, true, 77, "2024-03-01");
        p.submitRebate(201, 101, 1, "", "fish001", "role", "", "s1", "2024-03-05", 0, false, 0, "");
        assertEquals(JsonParser.parseString("{welfareId:201,classifygameId:101,activityType:5,phoneAccount:'138',"
                + "account:fish001,roleName:role,appUserId:'10001',userId:" + uid + ",server:s1,platformId:6,playerRemark:note,"
                + "joinActivity:'2024-03-05',openserverTime:'" + secs + "',imageId:77,applySrc:5,isApplyAgain:1}"), json(args(model, 0).get(0)));
        JsonObject bare = json(args(model, 1).get(0));
        // The empty open-server date and the zero image id leave those keys out, and applySrc is 2
        // instead of 5.
        assertFalse(bare.has("openserverTime") || bare.has("imageId"));
        assertEquals("2", bare.get("applySrc").getAsString());

        model.clear();
        p.checkOpenServerTime(201, "2024-03-01");
        p.checkOpenServerTime(201, "");
        p.validateWelfareAmount(101, 1, "fish001", "2024-03-05", 201, "2024-03-20", "2024-03-01");
        // Both open-server checks send form fields. An empty date is sent as an empty string, not
        // as seconds.
        assertEquals(JsonParser.parseString("{welfareId:'201',openserverTime:'" + secs + "',appUserId:'10001'}"), form(args(model, 0).get(0)));
        assertEquals(JsonParser.parseString("{welfareId:'201',openserverTime:'',appUserId:'10001'}"), form(args(model, 1).get(0)));
        // The amount check passes welfare id, user id, account, charge date and open-server
        // seconds to the model. The game id, the type and the other date are not among them.
        assertEquals(Arrays.asList(201, uid, "fish001", "2024-03-05", secs), args(model, 2));

        logout();
        p.checkChargeAccount("fish");
        // With no user stored, the account lookup sends "0" as the app user id.
        assertEquals(Arrays.asList("fish", uid, "0"), args(model, 3));
    }
}
