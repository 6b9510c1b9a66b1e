/*
 * These tests cover the comment form and a game's comment list against the server that the base
 * class runs. TypedComments subclasses the list screen and records each page's row types and
 * refresh flag before delegating, which lets the tests check paging. Extra comments are added with
 * plain form posts through HttpURLConnection. The tests then check list loads, load-more, likes,
 * error toasts and the records that stored("comments") returns. Several tests stop the server
 * partway through to reach the network-failure paths.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalsalor.guardian.AppTestBase;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.CommentItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


/** Posting a comment (CommentActivity), and a game's comments with likes (GameCommentsActivity). */
public class CommentsTest extends AppTestBase {

    /** GameCommentsActivity that also notes the row types and refresh flag it was given. */
    public static class TypedComments extends GameCommentsActivity {
        /**
         * Holds one entry per showComments call, in call order. refreshes runs parallel to it, so
         * index 1 is the first load-more.
         */
        final List<List<Integer>> pages = new ArrayList<>();
        final List<Boolean> refreshes = new ArrayList<>();

        @Override
        public void showComments(List<CommentItem> items, boolean isRefresh) {
            // Only the item types are kept, which is enough to tell rows with images from rows
            // without.
            List<Integer> types = new ArrayList<>();
            for (CommentItem item : items) {
                types.add(item.getType());
            }
            pages.add(types);
            refreshes.add(isRefresh);
            // The screen's own handling runs after recording, so the screen behaves exactly as the
            // parent does.
            super.showComments(items, isRefresh);
        }
    }

    @Test
    public void commentIsPostedAndKept() throws Exception {
        signIn("13800138000");
        CommentActivity screen = comment("103", "仙剑奇缘");
        ((RatingBar) screen.findViewById(R.id.rb_comment_star)).setRating(4);
        ((EditText) screen.findViewById(R.id.et_comment_content)).setText("剧情很好");
        Button submit = screen.findViewById(R.id.btn_comment_submit);
        // The button is disabled while the request is pending and enabled again once it has
        // finished.
        submit.performClick();
        assertFalse(submit.isEnabled());
        waitUntil(screen::isFinishing);
        assertTrue(submit.isEnabled());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        JsonArray all = stored("comments");
        // The new comment is the last element of the stored array.
        JsonObject kept = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("103", kept.get("gameId").getAsString());
        // "10001" is the user id stored for the phone number that was signed in.
        assertEquals("10001", kept.get("userId").getAsString());
        assertEquals(4, kept.get("star").getAsInt());
        assertEquals("剧情很好", kept.get("content").getAsString());
        // None of the six tag fields is set by the form, so each is stored as 0.
        for (String tag : new String[]{"iscr", "ls", "gh", "fmd", "gg", "zy"}) {
            assertEquals(0, kept.get(tag).getAsInt());
        }
        assertEquals(0, kept.getAsJsonArray("imglist").size());
    }

    @Test
    public void commentChecksAndFailures() throws Exception {
        // A null game name is refused locally with a toast and no request.
        CommentActivity noName = comment("103", null);
        ((EditText) noName.findViewById(R.id.et_comment_content)).setText("好玩");
        noName.findViewById(R.id.btn_comment_submit).performClick();
        assertEquals("游戏名不能为空", ShadowToast.getTextOfLatestToast());

        CommentActivity screen = comment("103", "仙剑奇缘");
        EditText content = screen.findViewById(R.id.et_comment_content);
        Button submit = screen.findViewById(R.id.btn_comment_submit);
        // Content made only of spaces counts as empty.
        content.setText("   ");
        submit.performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        content.setText("好玩");
        submit.performClick();   // signed out: the login screen opens, nothing is sent
        assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        // The stored comments stay at the two present before this test, so neither refused comment
        // was saved.
        assertEquals(2, stored("comments").size());

        signIn("13800138000");
        // Game "999" is unknown, so the request is answered with an error toast and the button is
        // enabled again.
        CommentActivity unknown = comment("999", "无此游戏");
        ((EditText) unknown.findViewById(R.id.et_comment_content)).setText("好玩");
        Button unknownSubmit = unknown.findViewById(R.id.btn_comment_submit);
        unknownSubmit.performClick();
        waitUntil(() -> "游戏不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(unknownSubmit.isEnabled());

        // With the server stopped, the same button gives the network-error toast and the screen
        // stays open.
        server.stop();
        unknownSubmit.performClick();
        waitUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(unknownSubmit.isEnabled());
        assertFalse(unknown.isFinishing());
    }

    @Test
    public void commentsLoadPageByPageWithSummary() throws Exception {
        for (int k = 0; k < 9; k++) {   // 11 comments on game 101: two pages of 10
            post("submitComment", "userId=10002&gameId=101&star=3&content=c" + k);
        }
        TypedComments screen = comments("101");
        RecyclerView list = screen.findViewById(R.id.rv_comments);
        RecyclerView summary = screen.findViewById(R.id.rv_game_comments);
        // The first page holds 10 rows, and the summary list holds 3 items.
        waitUntil(() -> list.getAdapter().getItemCount() == 10 && summary.getAdapter().getItemCount() == 3);
        // The first load is a refresh, so it replaces the list instead of appending.
        assertTrue(screen.refreshes.get(0));
        assertFalse(screen.pages.get(0).contains(0));   // the newest ten have no images

        // Load-more appends the second page, which holds only the oldest comment.
        screen.findViewById(R.id.tv_load_more).performClick();
        waitUntil(() -> laidOut(list) && list.getChildCount() == 11);
        assertFalse(screen.refreshes.get(1));
        assertEquals(1, screen.pages.get(1).size());
        assertEquals(0, (int) screen.pages.get(1).get(0));   // the oldest has an image, and its row shows it
        // Row 10 holds the oldest comment. Its image grid gets one view, and the image loads
        // asynchronously.
        ViewGroup images = list.getChildAt(10).findViewById(R.id.gl_comment_images);
        assertEquals(1, images.getChildCount());
        waitUntil(() -> ((ImageView) images.getChildAt(0)).getDrawable() != null);
        assertEquals(0, ((ViewGroup) list.getChildAt(0).findViewById(R.id.gl_comment_images)).getChildCount());

        // A third page returns nothing, so the "no more" footer appears and the row count stays at
        // 11.
        screen.findViewById(R.id.tv_load_more).performClick();
        waitUntil(() -> screen.findViewById(R.id.tv_no_more).getVisibility() == View.VISIBLE);
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void commentListChecksAndFailures() {
        // A null game id is refused before any request, so the toast is already there.
        comments(null);
        assertTrue(ShadowToast.showedToast("游戏id不能为空"));
        // Game "999" produces both the game-missing toast and the empty-list toast.
        comments("999");
        waitUntil(() -> ShadowToast.showedToast("游戏不存在") && ShadowToast.showedToast("暂无评论"));

        // Game "104" has no comments, so the footer shows and the summary stays empty.
        TypedComments quiet = comments("104");
        waitUntil(() -> quiet.findViewById(R.id.tv_no_more).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) quiet.findViewById(R.id.rv_game_comments)).getAdapter().getItemCount());

        // With the server stopped, both the network toast and the load-failure toast appear.
        server.stop();
        comments("101");
        waitUntil(() -> ShadowToast.showedToast("网络异常") && ShadowToast.showedToast("获取评论失败"));
    }

    @Test
    public void likeIsCountedOnceAndKeepsThePages() throws Exception {
        for (int k = 0; k < 9; k++) {   // 11 comments on game 101: 501, the oldest, alone on page 2
            post("submitComment", "userId=10002&gameId=101&star=3&content=c" + k);
        }
        signIn("13800138000");
        TypedComments screen = comments("101");
        RecyclerView list = screen.findViewById(R.id.rv_comments);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        screen.findViewById(R.id.tv_load_more).performClick();
        // The test waits until row 10, comment 501 on page 2, shows its starting count of one
        // like.
        waitUntil(() -> laidOut(list) && list.getChildCount() == 11 && "赞 1".equals(likeButton(list, 10).getText().toString()));

        likeButton(list, 10).performClick();
        waitUntil(() -> laidOut(list) && "赞 2".equals(likeButton(list, 10).getText().toString()));
        // The like updates the row in place and does not reload or duplicate the pages.
        assertEquals(11, list.getAdapter().getItemCount());
        // Row 0 of the summary list is the most-liked comment, and it shows the new count as well.
        assertEquals("赞 2", likeButton(screen.findViewById(R.id.rv_game_comments), 0).getText().toString());   // most liked
        assertEquals(2, comment501().get("likeCount").getAsInt());
        screen.findViewById(R.id.tv_load_more).performClick();   // page 3: nothing more
        waitUntil(() -> screen.findViewById(R.id.tv_no_more).getVisibility() == View.VISIBLE);
        assertEquals(11, list.getAdapter().getItemCount());

        // A second like by the same user is refused by the server with a toast.
        likeButton(list, 10).performClick();
        waitUntil(() -> "您已点过赞".equals(ShadowToast.getTextOfLatestToast()));
        // After the server stops, liking fails with a toast and the stored count stays at 2.
        server.stop();
        likeButton(list, 10).performClick();
        waitUntil(() -> "点赞失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, comment501().get("likeCount").getAsInt());
    }

    // ---- helpers ----

    private static CommentActivity comment(String gameId, String gameName) {
        // Null extras are passed through unchanged, which is how the missing-name case is built.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("gameId", gameId).putExtra("gameName", gameName);
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    private static TypedComments comments(String gameId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypedComments.class).putExtra("gameId", gameId);
        return Robolectric.buildActivity(TypedComments.class, intent).setup().get();
    }

    private static boolean laidOut(RecyclerView list) {
        // Advances the main looper by 20 ms on each poll so pending layout work runs, and reports
        // whether any row is attached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.getChildCount() > 0;
    }

    private static TextView likeButton(RecyclerView list, int row) {
        // Only attached rows can be reached this way, which is why callers wait for layout first.
        return list.getChildAt(row).findViewById(R.id.btn_comment_like);
    }

    /**
     * Searches the stored comments for id 501 and fails the test if no comment has that id.
     */
    private JsonObject comment501() throws Exception {
        for (JsonElement e : stored("comments")) {
            if (e.getAsJsonObject().get("id").getAsInt() == 501) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("comment 501 missing");
    }

    /** A plain form post to the stand-in server, as another client would send. */
    private void post(String api, String form) throws Exception {
        // The URL is the base URL plus "api/" plus the endpoint name, as the app's own requests
        // use.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/" + api).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // The form is sent as UTF-8 bytes.
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the answer, and anything but 200 fails
        // the seeding.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

}
