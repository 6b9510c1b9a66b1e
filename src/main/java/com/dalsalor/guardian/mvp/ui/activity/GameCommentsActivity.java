/*
 * Fills two lists for one game, each with its own GameCommentAdapter: the game's detail comments
 * from DetailCommentPresenter, and the paged list of all comments from CommentsPresenter. loadAll
 * starts both requests at page 1, and the load-more button asks for the next page. The presenters
 * answer through showGameComments, showComments and showNoMoreData. A like from either list sends
 * the comment id and remembers it in likedId. onLikeSuccess then writes the returned count into
 * both adapters, so a comment shown in both lists stays in step.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.contract.comments.CommentsView;
import com.dalsalor.guardian.mvp.contract.detailcomment.DetailCommentView;
import com.dalsalor.guardian.mvp.model.CommentsModelImpl;
import com.dalsalor.guardian.mvp.model.DetailCommentModelImpl;
import com.dalsalor.guardian.mvp.model.entity.AllGameCommentResult;
import com.dalsalor.guardian.mvp.model.entity.CommentItem;
import com.dalsalor.guardian.mvp.model.entity.GameCommentResult;
import com.dalsalor.guardian.mvp.presenter.CommentsPresenter;
import com.dalsalor.guardian.mvp.presenter.DetailCommentPresenter;
import com.dalsalor.guardian.mvp.ui.adapter.GameCommentAdapter;
import com.jess.arms.di.component.AppComponent;

import java.util.ArrayList;
import java.util.List;

import es.dmoral.toasty.Toasty;

/**
 * The comments on the game in the "gameId" extra: its detail-page comments, then the first page
 * of all comments (more on "load more"), each with a like button.
 */
public class GameCommentsActivity extends AppCompatActivity implements CommentsView, DetailCommentView {

    /** The sort order asked of getComments (the server's default order). */
    private static final String SORT_ID = "0";

    private CommentsPresenter commentsPresenter;
    private DetailCommentPresenter detailPresenter;
    private GameCommentAdapter gameCommentAdapter;
    private GameCommentAdapter commentAdapter;
    private TextView noMoreTv;
    private TextView loadMoreTv;
    private String gameId;
    /** The last page of all comments asked for. */
    private int page = 1;
    /** The id of the comment whose like was sent last. */
    private String likedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_comments);
        ((TextView) findViewById(R.id.top_title_tv)).setText(R.string.gu_title_game_comments);
        findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gameId = getIntent().getStringExtra("gameId");
        noMoreTv = (TextView) findViewById(R.id.tv_no_more);
        loadMoreTv = (TextView) findViewById(R.id.tv_load_more);
        loadMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // page is increased before it is sent, so after the initial page 1 the first tap
                // asks for page 2. Only loadAll sets page back.
                commentsPresenter.loadComments(gameId, SORT_ID, String.valueOf(++page), false);
            }
        });

        // Both adapters share one listener, so a like from either list goes through the same
        // presenter call and the same likedId.
        GameCommentAdapter.OnLikeListener likeListener = new GameCommentAdapter.OnLikeListener() {
            @Override
            public void onLike(AllGameCommentResult.Result.Comment comment) {
                // Only the id of the latest like is held, and onLikeSuccess applies any count it
                // receives to that id.
                likedId = comment.getId();
                commentsPresenter.likeComment(likedId);
            }
        };
        gameCommentAdapter = new GameCommentAdapter(this, likeListener);
        commentAdapter = new GameCommentAdapter(this, likeListener);
        setUpList(R.id.rv_game_comments, gameCommentAdapter);
        setUpList(R.id.rv_comments, commentAdapter);

        AppComponent appComponent = GuardianApplication.getInstance().getAppComponent();
        commentsPresenter = new CommentsPresenter(new CommentsModelImpl(appComponent.repositoryManager()), this,
                appComponent.rxErrorHandler(), appComponent.application(), appComponent.imageLoader(),
                appComponent.appManager());
        detailPresenter = new DetailCommentPresenter(new DetailCommentModelImpl(appComponent.repositoryManager()), this,
                appComponent.rxErrorHandler(), appComponent.application(), appComponent.imageLoader(),
                appComponent.appManager());
        loadAll();
    }

    private void setUpList(int id, GameCommentAdapter adapter) {
        RecyclerView recyclerView = (RecyclerView) findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off, so each list moves with the page around it rather than
        // scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    private void loadAll() {
        // Resetting page here makes later load-more taps count on from the first page again.
        page = 1;
        detailPresenter.loadGameComments(gameId);
        commentsPresenter.loadComments(gameId, SORT_ID, "1", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        commentsPresenter.onDestroy();
        detailPresenter.onDestroy();
    }

    @Override
    public void showMessage(String message) {
        Toasty.info(this, message).show();
    }

    @Override
    public void showGameComments(GameCommentResult result) {
        List<CommentItem> items = new ArrayList<>();
        for (AllGameCommentResult.Result.Comment comment : result.getData()) {
            CommentItem item = new CommentItem(comment);
            // A comment with at least one image gets item type 0, and the rest get type 1. A null
            // image list counts as none, so two images give 0 while an empty or null list gives 1.
            item.setType(comment.getImglist() != null && comment.getImglist().size() > 0 ? 0 : 1);
            items.add(item);
        }
        gameCommentAdapter.setComments(items);
    }

    @Override
    public void showComments(List<CommentItem> items, boolean isRefresh) {
        // Any page that is delivered hides the no-more label and shows the load-more button again,
        // undoing showNoMoreData.
        noMoreTv.setVisibility(View.GONE);
        loadMoreTv.setVisibility(View.VISIBLE);
        if (isRefresh) {
            commentAdapter.setComments(items);
        } else {
            commentAdapter.addComments(items);
        }
    }

    @Override
    public void showNoMoreData() {
        noMoreTv.setVisibility(View.VISIBLE);
        loadMoreTv.setVisibility(View.GONE);
    }

    /** Shows the like count the server answered on the liked comment's rows. */
    @Override
    public void onLikeSuccess(Object data) {
        // Only a numeric answer is applied, and anything else leaves the counts as they were. For
        // example, an answer of 12.0 sets the count for likedId to 12 in both adapters; a comment
        // missing from an adapter is up to that adapter's setLikeCount.
        if (data instanceof Number) {
            gameCommentAdapter.setLikeCount(likedId, ((Number) data).intValue());
            commentAdapter.setLikeCount(likedId, ((Number) data).intValue());
        }
    }
}
