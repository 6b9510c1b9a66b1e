/*
 * These Robolectric tests drive the circle post and question screens from start to finish. The
 * upload popup starts UploadFriendsActivity with "upload_friend" set to "0" or "1", and that value
 * picks the screen's title and fields. The game search screen returns its chosen game to the open
 * upload screen as a new intent. Submitted posts, questions and VIP reports are checked through
 * toasts and through the records that stored(...) reads back afterwards. Shared helpers sign in
 * and open the upload screen only after its default game has loaded, then answer the image picker
 * with generated files.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dalsalor.common.statistice.StatisticsInfo;
import com.dalsalor.guardian.AppTestBase;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.ui.popup.UploadFriendsPopup;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


/** Circle post and question (UploadFriendsActivity, its popup, SearchActivity) and the VIP-level report. */
public class CircleTest extends AppTestBase {
    /**
     * Decoded once from the Base64 constant with flags 0, which is Base64.DEFAULT. image() writes
     * these same bytes into every file that pick() hands to the picker.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);

    /**
     * Filled by onUpdate only while a test has registered this instance with EventBus, so its size
     * counts the "update_friends" events posted during that window.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * EventBus finds this subscriber by its annotation and tag, which is why a private method
     * still receives the String events.
     */
    @Subscriber(tag = "update_friends")
    private void onUpdate(String event) {
        events.add(event);
    }

    @Test
    public void popupOpensPostOrAskWithDefaultGameAndBalance() {
        signIn();
        // A bare host activity is enough for the popup, and its decor view serves as the anchor.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = host.getWindow().getDecorView();
        UploadFriendsPopup popup = UploadFriendsPopup.getInstance(new StatisticsInfo.StatisticsBean());

        // Taps the post item, which should start UploadFriendsActivity with "upload_friend" = "0".
        popup.showPopup(host, anchor);
        popupView(R.id.pop_upload_friends).performClick();
        Intent post = nextStarted(host);
        assertEquals("0", post.getStringExtra("upload_friend"));
        // Building the screen from the captured intent shows how the extra sets the layout: "0"
        // hides the ask block and shows the right-hand submit text.
        UploadFriendsActivity postScreen = Robolectric.buildActivity(UploadFriendsActivity.class, post).setup().get();
        assertEquals("发圈子", text(postScreen, R.id.top_title_tv));
        assertEquals(View.GONE, postScreen.findViewById(R.id.layout_upload_ask).getVisibility());
        assertEquals(View.VISIBLE, postScreen.findViewById(R.id.tv_right_title).getVisibility());

        // The same popup instance from getInstance is shown a second time to cover the ask path.
        popup.showPopup(host, anchor);
        popupView(R.id.pop_upload_ask).performClick();
        // Tapping an item must close the popup window before the next screen starts.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        Intent ask = nextStarted(host);
        assertEquals("1", ask.getStringExtra("upload_friend"));
        UploadFriendsActivity askScreen = Robolectric.buildActivity(UploadFriendsActivity.class, ask).setup().get();
        assertEquals("提问", text(askScreen, R.id.top_title_tv));
        assertEquals(View.VISIBLE, askScreen.findViewById(R.id.layout_upload_ask).getVisibility());
        assertEquals(askScreen.getString(R.string.string_upload_friends_hint2),
                ((EditText) askScreen.findViewById(R.id.et_comment)).getHint().toString());
        // The amount field starts at "0". The balance and default game load asynchronously, so the
        // test polls for them instead of asserting at once.
        assertEquals("0", text(askScreen, R.id.amount_view));
        waitUntil(() -> "100.00".equals(text(askScreen, R.id.tv_friends_money))
                && "星河传说".equals(text(askScreen, R.id.tv_game_name)));
        assertEquals(View.VISIBLE, askScreen.findViewById(R.id.ll_game_msg).getVisibility());
    }

    @Test
    public void gameChosenInSearchComesBackAndCanBeRemoved() {
        signIn();
        // open() returns only after the default game has loaded, so a later new intent cannot be
        // overwritten by that load.
        ActivityController<UploadFriendsActivity> controller = open("0");
        UploadFriendsActivity screen = controller.get();
        // Choosing a game starts SearchActivity and marks it with isUploadFriends so the search
        // knows to return a result.
        screen.findViewById(R.id.tv_check_game).performClick();
        Intent searchIntent = nextStarted(screen);
        assertEquals(SearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        assertTrue(searchIntent.getBooleanExtra("isUploadFriends", false));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("仙剑");
        RecyclerView games = search.findViewById(R.id.rv_search_games);
        // Search results arrive asynchronously. The test waits for exactly one match and for its
        // row to be laid out, because getChildAt(0) is null before layout.
        waitUntil(() -> games.getAdapter().getItemCount() == 1 && laidOut(games));
        games.getChildAt(0).performClick();
        // Tapping the result both starts an intent that carries gameId "103" and finishes the
        // search screen.
        Intent chosen = nextStarted(search);
        assertTrue(search.isFinishing());
        assertEquals("103", chosen.getStringExtra("gameId"));

        // Delivers the chosen game to the existing upload screen through onNewIntent instead of
        // creating a new screen.
        controller.newIntent(chosen);
        assertEquals("仙剑奇缘", text(screen, R.id.tv_game_name));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_game_msg).getVisibility());

        // Deleting clears the name and makes the game row INVISIBLE, not GONE, so the row keeps
        // its space.
        screen.findViewById(R.id.btn_delete).performClick();
        assertEquals("", text(screen, R.id.tv_game_name));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.ll_game_msg).getVisibility());
        // a game without id or name changes nothing
        controller.newIntent(new Intent().putExtra("gameName", "星际远征"));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.ll_game_msg).getVisibility());
    }

    @Test
    public void postWithNineImagesIsKeptAndCloses() throws Exception {
        signIn();
        // Registers before the screen opens so the "update_friends" event sent on a successful
        // post is caught.
        EventBus.getDefault().register(this);
        UploadFriendsActivity screen = open("0").get();
        RecyclerView grid = screen.findViewById(R.id.recycler);
        pick(screen, grid, 10, 188);   // the picker keeps 9 of 10 (maxSelectNum)
        assertEquals(9, grid.getAdapter().getItemCount());   // no add cell once 9 are picked
        ((EditText) screen.findViewById(R.id.et_comment)).setText("今天开服了");
        // Submitting is asynchronous, so the test waits for the screen to finish before reading
        // what was stored.
        screen.findViewById(R.id.tv_right_title).performClick();
        waitUntil(screen::isFinishing);
        EventBus.getDefault().unregister(this);

        assertEquals(1, events.size());
        // gameId "101" is the default game that open() waited for, because no other game was
        // chosen.
        JsonObject post = stored("posts").get(0).getAsJsonObject();
        assertEquals("101", post.get("gameId").getAsString());
        assertEquals("今天开服了", post.get("content").getAsString());
        assertEquals("0", post.get("uploadType").getAsString());
        // All nine images the grid kept are uploaded with the post.
        assertEquals(9, post.getAsJsonArray("images").size());
    }

    @Test
    public void questionChecksBalanceAmountAndLock() throws Exception {
        signIn();
        // "1.2.3" cannot be read as an amount and is refused before any request is made.
        UploadFriendsActivity bad = open("1").get();
        ((EditText) bad.findViewById(R.id.amount_view)).setText("1.2.3");
        bad.findViewById(R.id.tv_right_title).performClick();
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        bad.findViewById(R.id.tv_right_title).performClick();   // within 5 s: ignored without a message
        assertEquals(0, ShadowToast.shownToastCount());

        // Each case uses a new screen, so the 5-second lock set by the first tap does not carry
        // over.
        UploadFriendsActivity poor = open("1").get();
        waitUntil(() -> "100.00".equals(text(poor, R.id.tv_friends_money)));
        ((EditText) poor.findViewById(R.id.amount_view)).setText("200");
        poor.findViewById(R.id.tv_right_title).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        // 30 of 100.00 is accepted; after the post, the stored balance is 100.00 - 30.00 = 70.00.
        UploadFriendsActivity screen = open("1").get();
        waitUntil(() -> "100.00".equals(text(screen, R.id.tv_friends_money)));
        ((EditText) screen.findViewById(R.id.amount_view)).setText("30");
        ((EditText) screen.findViewById(R.id.et_comment)).setText("求攻略");
        screen.findViewById(R.id.tv_right_title).performClick();
        waitUntil(screen::isFinishing);
        JsonArray posts = stored("posts");
        assertEquals(1, posts.size());   // neither refused question was sent
        assertEquals("1", posts.get(0).getAsJsonObject().get("uploadType").getAsString());
        // The amount is stored with two decimals, so "30" becomes "30.00".
        assertEquals("30.00", posts.get(0).getAsJsonObject().get("amount").getAsString());
        assertEquals("70.00", stored("users").get(0).getAsJsonObject().get("balance").getAsString());
    }

    @Test
    public void vipReportNeedsImageThenIsKept() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipErrorActivity.class)
                .putExtra("gameId", "102").putExtra("gameName", "龙城霸业");
        // The first screen has no images, so tapping submit only shows the screenshot toast.
        VipErrorActivity empty = Robolectric.buildActivity(VipErrorActivity.class, intent).setup().get();
        assertEquals("VIP等级纠错", text(empty, R.id.top_title_tv));
        assertEquals("提交", text(empty, R.id.tv_right_title));
        empty.findViewById(R.id.tv_right_title).performClick();
        assertEquals("请上传VIP等级截图!", ShadowToast.getTextOfLatestToast());

        VipErrorActivity screen = Robolectric.buildActivity(VipErrorActivity.class, intent).setup().get();
        pick(screen, screen.findViewById(R.id.recycler), 2, 188);
        ((EditText) screen.findViewById(R.id.et_comment)).setText("  应为VIP5  ");
        screen.findViewById(R.id.tv_right_title).performClick();
        waitUntil(screen::isFinishing);
        // The success toast appears as the screen finishes.
        assertEquals("提交成功，请耐心等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject report = stored("vipReports").get(0).getAsJsonObject();
        assertEquals("102", report.get("gameId").getAsString());
        assertEquals("应为VIP5", report.get("content").getAsString());
        assertEquals(2, report.getAsJsonArray("images").size());
    }

    @Test
    public void vipReportErrorToastsAndClearsText() {
        signIn();
        // No game extras are given. The game message arrives asynchronously, so the test waits for
        // it.
        VipErrorActivity screen = Robolectric.buildActivity(VipErrorActivity.class).setup().get();   // no game
        pick(screen, screen.findViewById(R.id.recycler), 1, 188);
        EditText comment = screen.findViewById(R.id.et_comment);
        comment.setText("等级不对");
        screen.findViewById(R.id.tv_right_title).performClick();
        waitUntil(() -> "请选择游戏".equals(ShadowToast.getTextOfLatestToast()));
        // After the error the comment field is cleared and the screen stays open.
        assertEquals("", comment.getText().toString());
        assertFalse(screen.isFinishing());
    }

    // ---- helpers ----

    private void signIn() {
        signIn("13800138000");
        // Storage write permission is granted once at sign-in, before any screen in these tests
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private ActivityController<UploadFriendsActivity> open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadFriendsActivity.class)
                .putExtra("upload_friend", type);
        ActivityController<UploadFriendsActivity> controller = Robolectric.buildActivity(UploadFriendsActivity.class, intent).setup();
        // Waiting for the default game name keeps later steps from racing the screen's first load.
        waitUntil(() -> "星河传说".equals(text(controller.get(), R.id.tv_game_name)));
        return controller;
    }

    /** Taps the grid's add cell and answers the picker with n new image files. */
    private void pick(Activity screen, RecyclerView grid, int n, int requestCode) {
        // The grid must be laid out before its last child, the add cell, can be found.
        waitUntil(() -> laidOut(grid));
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_grid_image).performClick();
        // The picker must be a GET_CONTENT request with the given request code, which is 188 at
        // every call site.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals(requestCode, picker.requestCode);
        // The first URI creates the ClipData and each later one is added as an item. With n = 0
        // the clip stays null.
        ClipData clip = null;
        for (int k = 0; k < n; k++) {
            Uri uri = Uri.fromFile(image(k));
            if (clip == null) {
                clip = ClipData.newRawUri("images", uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // Answers the picker with RESULT_OK as if the user had chosen the files.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, data);
        // The grid shows the picked images plus one add cell, capped at 9 cells: n = 2 gives 3
        // cells, and n = 10 gives 9 with no add cell.
        assertEquals(Math.min(n + 1, 9), grid.getAdapter().getItemCount());
    }

    private static File image(int k) {
        try {
            // The files live in the app's files directory as shot<k>.png, so later calls reuse the
            // same names and overwrite them.
            File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot" + k + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(PNG);
            }
            return f;
        } catch (Exception e) {
            // Any I/O failure while writing a file fails the test directly.
            throw new AssertionError(e);
        }
    }

    private static boolean laidOut(RecyclerView list) {
        // Advances the main looper by 20 ms on each poll so pending layout and posted work can
        // run. The method returns true once any row is attached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.getChildCount() > 0;
    }

    private static View popupView(int id) {
        // Finds the item inside the popup that the application shadow saw shown most recently.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView().findViewById(id);
    }

}
