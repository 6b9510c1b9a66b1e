/*
 * Each search clears the list, then sends one searchGames request per platform id and appends
 * every matching answer to the adapter; a counter marks each search so answers from an older
 * search are dropped. Typing is debounced through a Handler, and the presenter is used only to
 * fetch platforms when none are stored, after which the current text is searched again. Tapping a
 * row copies its fields into a GamePayMessage for ChargeNavigator.
 */
package com.dalsalor.pay.search;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalsalor.common.okhttp.RequestCenter;
import com.dalsalor.common.okhttp.listener.DisposeDataListener;
import com.dalsalor.common.db.entity.Platform;
import com.dalsalor.common.db.manager.PlatformManager;
import com.dalsalor.guardian.R;
import com.dalsalor.pay.adapter.SearchGameAdapter;
import com.dalsalor.pay.charge.ChargeNavigator;
import com.dalsalor.pay.entity.GamePayMessage;
import com.dalsalor.pay.entity.PayGameResult;
import com.dalsalor.pay.fragment.PayPresenter;
import com.dalsalor.pay.fragment.PayView;

import java.util.ArrayList;
import java.util.List;

/**
 * Game search of the charge screens: the platform games whose name matches the typed text, on
 * the stored platforms (optional extra "platformid" limits it to one); with none stored yet they
 * are fetched and stored first. A chosen game goes back to the charge form.
 */
public class PaySearchActiviy1 extends AppCompatActivity {

    private EditText mEtSearch;
    private SearchGameAdapter mAdapter;
    /**
     * Null when the extra is absent, which makes search query every stored platform.
     */
    private String platformid;
    /**
     * Counts searches; each request keeps the count from when it was sent, and its answer is used
     * only if no later search has started.
     */
    private int mSearchRound;
    private final Handler mHandler = new Handler();
    /**
     * Overrides only insertPlatform and showError; every other PayView callback keeps its empty
     * default.
     */
    private final PayPresenter mPresenter = new PayPresenter(new PayView() {
        @Override
        public void insertPlatform(List<Platform> platformList) {
            // Stored now: the text typed so far is searched again on them.
            search(mEtSearch.getText().toString().trim());
        }

        @Override
        public void showError(String message) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    });
    private final Runnable mSearchRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the text when it runs, not when the key was pressed, so the search uses the
            // latest input.
            search(mEtSearch.getText().toString().trim());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_search);
        platformid = getIntent().getStringExtra("platformid");
        ((TextView) findViewById(R.id.top_title_tv)).setText("选择游戏");
        findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recycler = findViewById(R.id.rcv_search_game);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SearchGameAdapter(this, R.layout.pay_rcv_search_game_item, new ArrayList<PayGameResult.Game>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                choose(mAdapter.getData().get(position));
            }
        });
        recycler.setAdapter(mAdapter);
        mEtSearch = findViewById(R.id.et_search);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches 500 ms after the last keystroke.
                mHandler.removeCallbacks(mSearchRunnable);
                // Typing a, b and c 200 ms apart cancels the first two posts, leaving one search
                // of "abc" 500 ms after c.
                mHandler.postDelayed(mSearchRunnable, 500);
            }
        });
        // Platforms are fetched only when no platform was given and none are stored; with a
        // platformid, search needs no stored list.
        if (platformid == null && new PlatformManager().loadAll().isEmpty()) {
            mPresenter.getPlatforms();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the pending search and detaching keep a late timer or platform answer from
        // touching this destroyed screen.
        mHandler.removeCallbacks(mSearchRunnable);
        mPresenter.detach();
    }

    /** Searches the given platform, or each stored platform when none was given. */
    private void search(final String keyword) {
        // Incremented before anything else, so answers of every earlier search fail the round
        // check from here on.
        final int round = ++mSearchRound;
        // The list is cleared even for empty text, so clearing the box also clears the results.
        mAdapter.setNewData(new ArrayList<PayGameResult.Game>());
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        List<String> ids = new ArrayList<>();
        if (platformid != null) {
            ids.add(platformid);
        } else {
            // Reads the store at each search, so platforms saved by getPlatforms are picked up on
            // the search that insertPlatform triggers.
            for (Platform platform : new PlatformManager().loadAll()) {
                ids.add(platform.getId());
            }
        }
        for (String id : ids) {
            // One request per platform: with three stored platforms a keyword sends three
            // requests, whose results are merged in whatever order they arrive.
            RequestCenter.post("searchGames", RequestCenter.fields("platformid", id, "keyword", keyword),
                    PayGameResult.class, new DisposeDataListener<PayGameResult>() {
                        @Override
                        public void onSuccess(PayGameResult result) {
                            // Example: search 1 for "ab" is still pending when search 2 for "abc"
                            // starts; its late answer sees round 1 against mSearchRound 2 and is
                            // ignored.
                            if (round != mSearchRound) {
                                return;
                            }
                            if (result.getCode() == 0) {
                                if (result.getData() != null) {
                                    // Appends to the adapter's own list and redraws, keeping rows
                                    // from other platforms already shown.
                                    mAdapter.getData().addAll(result.getData());
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Each failing platform shows its own toast, so several can appear
                                // for one search.
                                Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private void choose(PayGameResult.Game item) {
        // platformid becomes the message's pid; the other fields copy across by name.
        GamePayMessage game = new GamePayMessage();
        game.setGameid(item.getGameid());
        game.setGamename(item.getGamename());
        game.setGameIcon(item.getGameicon());
        game.setPid(item.getPlatformid());
        game.setPlatformname(item.getPlatformname());
        game.setPlatformicon(item.getPlatformicon());
        ChargeNavigator.answerSearch(this, game);
    }
}
