/*
 * Rebuilds the list of matching games whenever the search text changes. afterTextChanged trims the
 * text and calls search, which clears the list for an empty keyword or otherwise queries
 * CommonService.searchGames off the main thread and shows the result on it. The adapter is the
 * state that both the search path and the click path share. Choosing a row hands the game's id,
 * name and icon to UploadFriendsActivity and closes this screen.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.FriendDefaultGameResult;
import com.dalsalor.guardian.mvp.model.entity.SearchGameResult;
import com.dalsalor.guardian.mvp.ui.adapter.SearchGameAdapter;

import es.dmoral.toasty.Toasty;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Searches games as the keyword changes; a tap sends the game back to UploadFriendsActivity.
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * Created in onCreate before the text watcher is attached, so search always finds an adapter
     * to update.
     */
    private SearchGameAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ((TextView) findViewById(R.id.top_title_tv)).setText(R.string.gu_title_search);
        findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_search_games);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter only reports which game was tapped, and onGameChosen handles the navigation.
        adapter = new SearchGameAdapter(this, new SearchGameAdapter.OnGameClickListener() {
            @Override
            public void onGameClick(FriendDefaultGameResult.DefaultGame game) {
                onGameChosen(game);
            }
        });
        recyclerView.setAdapter(adapter);

        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, deletions included, and each call starts its own request.
                // Because of the trim, text made only of spaces counts as empty.
                search(s.toString().trim());
            }
        });
    }

    private void search(String keyword) {
        // An empty keyword clears the list locally and sends no request.
        if (TextUtils.isEmpty(keyword)) {
            adapter.setGames(null);
            return;
        }
        // The request runs on the io scheduler and is observed on the main thread, where the
        // adapter and the toasts must be touched.
        GuardianApplication.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(CommonService.class)
                .searchGames(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchGameResult>() {
                    @Override
                    public void accept(SearchGameResult result) {
                        showResult(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Toasty.error(SearchActivity.this, getString(R.string.gu_network_error)).show();
                    }
                });
    }

    private void showResult(SearchGameResult result) {
        // Code 0 is success. Any other code keeps the list as it was and shows the server's msg.
        if (result.getCode() == 0) {
            adapter.setGames(result.getData());
        } else {
            Toasty.error(this, result.getMsg()).show();
        }
    }

    private void onGameChosen(FriendDefaultGameResult.DefaultGame game) {
        Intent intent = new Intent(this, UploadFriendsActivity.class);
        intent.putExtra("gameId", game.getGameid());
        intent.putExtra("gameName", game.getGamename());
        intent.putExtra("gameIcon", game.getGameicon());
        // With CLEAR_TOP plus SINGLE_TOP, if an UploadFriendsActivity is already in the task, the
        // activities above it, this one included, are removed, and that existing instance receives
        // the extras through onNewIntent rather than being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // finish covers the case where no UploadFriendsActivity was in the task and a new one was
        // started above this screen.
        finish();
    }
}
