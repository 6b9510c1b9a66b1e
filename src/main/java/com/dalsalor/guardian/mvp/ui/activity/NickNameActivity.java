/*
 * Reads a nickname from the text field and sends it, with the stored user's id, through
 * CommonService.updateNickName on the io scheduler, handling the reply on the main thread. A reply
 * with code 0 rewrites the nickname inside the JSON user string kept in SpUtils under "user",
 * posts the event and closes the screen; any other code only shows the server's message. A failed
 * request shows a network-error toast and leaves the field as typed, so the user can press save
 * again.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseEntity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.simple.eventbus.EventBus;

import es.dmoral.toasty.Toasty;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Changes the nickname. Once the server accepts it, the saved user is updated and
 * "update_nick_name" is posted with the new nickname.
 */
public class NickNameActivity extends AppCompatActivity {

    private EditText nickNameEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name);
        ((TextView) findViewById(R.id.top_title_tv)).setText(R.string.gu_title_nick_name);
        findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nickNameEt = (EditText) findViewById(R.id.et_nick_name);
        findViewById(R.id.btn_save_nick_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Trimmed once and held as final, so the value that is sent is the same one saved on
        // success, even if the field is edited while the request runs. An empty field is still
        // sent.
        final String nickName = nickNameEt.getText().toString().trim();
        // GuardianApplication.getUserData() is read when save runs, so a signed-in user must
        // already be stored before this screen is used.
        GuardianApplication.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(CommonService.class)
                .updateNickName(GuardianApplication.getUserData().getId(), nickName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseEntity>() {
                    @Override
                    public void accept(BaseEntity result) {
                        onSaved(result, nickName);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Toasty.error(NickNameActivity.this, getString(R.string.gu_network_error)).show();
                    }
                });
    }

    private void onSaved(BaseEntity result, String nickName) {
        // Any nonzero code counts as a refusal: the server's message is shown and nothing stored
        // locally changes.
        if (result.getCode() != 0) {
            Toasty.error(this, result.getMessage()).show();
            return;
        }
        // The stored "user" value must hold a JSON object. Only its nickname property is replaced
        // before the whole object is written back, so every other stored field keeps its value.
        JsonObject user = JsonParser.parseString(SpUtils.getString(this, "user")).getAsJsonObject();
        user.addProperty("nickname", nickName);
        SpUtils.putString(this, "user", user.toString());
        // This is posted after the stored copy is rewritten, so a subscriber to update_nick_name
        // that rereads the saved user already sees the new name.
        EventBus.getDefault().post(nickName, "update_nick_name");
        finish();
    }
}
