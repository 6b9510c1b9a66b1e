/*
 * Collects a star rating and text for one game and passes them to a CommentPresenter built by hand
 * from the application's AppComponent. The game id and name come from the launching intent. The
 * submit button sends the rating as a whole-number string, the text, six unset tag values and an
 * empty image list. The presenter answers through the CommentView methods: it can toggle the
 * submit button and show messages, and on success the screen shows the message and closes.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.contract.comment.CommentView;
import com.dalsalor.guardian.mvp.model.CommentModelImpl;
import com.dalsalor.guardian.mvp.presenter.CommentPresenter;
import com.jess.arms.di.component.AppComponent;

import java.util.ArrayList;

import es.dmoral.toasty.Toasty;

/**
 * Writes a comment on the game in the "gameId"/"gameName" extras: a star rating and the text.
 */
public class CommentActivity extends AppCompatActivity implements CommentView {

    /** The tag fields of submitComment; this screen offers no tags, so each is sent unset. */
    private static final String NO_TAG = "0";

    private CommentPresenter presenter;
    private RatingBar starBar;
    private EditText contentEt;
    private Button submitBtn;
    private String gameId;
    private String gameName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ((TextView) findViewById(R.id.top_title_tv)).setText(R.string.gu_title_comment);
        findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If either extra is absent, null is sent in its place along with the comment.
        gameId = getIntent().getStringExtra("gameId");
        gameName = getIntent().getStringExtra("gameName");
        starBar = (RatingBar) findViewById(R.id.rb_comment_star);
        contentEt = (EditText) findViewById(R.id.et_comment_content);
        submitBtn = (Button) findViewById(R.id.btn_comment_submit);

        // The presenter is built directly from the app-wide component's repository manager, error
        // handler, application, image loader and app manager, not injected.
        AppComponent appComponent = GuardianApplication.getInstance().getAppComponent();
        presenter = new CommentPresenter(new CommentModelImpl(appComponent.repositoryManager()), this,
                appComponent.rxErrorHandler(), appComponent.application(), appComponent.imageLoader(),
                appComponent.appManager());

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating is cut to an int before it is sent, so a half-star rating of 3.5 goes
                // as "3", and 0.5 goes as "0".
                presenter.submitComment(gameName, gameId,
                        String.valueOf((int) starBar.getRating()), contentEt.getText().toString(),
                        NO_TAG, NO_TAG, NO_TAG, NO_TAG, NO_TAG, NO_TAG, new ArrayList<String>());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release what it holds once the screen is destroyed.
        presenter.onDestroy();
    }

    @Override
    public void showMessage(String message) {
        Toasty.info(this, message).show();
    }

    @Override
    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        submitBtn.setEnabled(enabled);
    }

    @Override
    public void onCommentSuccess(Object data, String msg) {
        Toasty.success(this, msg).show();
        finish();
    }
}
