/*
 * Signs the user in by sending the trimmed phone number and the password, encrypted with
 * PUBLIC_KEY through Rsa, to RequestCenter.login, whose answer is parsed into a LoginResult. Code
 * 0 stores the returned user and closes the screen. Any other code shows the server's message, and
 * a failed request shows the network-error string. Between attempts it keeps no state beyond the
 * two input fields.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsalor.common.okhttp.RequestCenter;
import com.dalsalor.common.okhttp.listener.DisposeDataListener;
import com.dalsalor.common.utils.Rsa;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.LoginResult;

import es.dmoral.toasty.Toasty;

/**
 * Signs in with phone and password. On success it saves SP "user" and the plain password under
 * SP "password" (the re-login calls encrypt it again), then closes.
 */
public class LoginActivity extends AppCompatActivity {

    /** The public key AccountActivity re-logs in with. */
    private static final String PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC7GGmgz24QRMK57kPFVAesUNOQ\nJTIfyUlZ5rTsxbL/iUiCTqP40hUEQY+zhOPTrDvsgLiw8ivdUrq22fu6rDp/CP3s\nbiH9/WbHtSWHx2i4vK2XsvPgI3ovdli9WD0ah1VKWQitkdsw+JeyLYLOtHl40e46\nSu2yBAHy4lV+AkeuXQIDAQAB";

    private EditText phoneEt;
    private EditText passwordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.top_title_tv)).setText(R.string.gu_title_login);
        findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phoneEt = (EditText) findViewById(R.id.et_login_phone);
        passwordEt = (EditText) findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Only the phone number is trimmed; the password is taken exactly as typed, spaces
        // included.
        final String phone = phoneEt.getText().toString().trim();
        final String password = passwordEt.getText().toString();
        // The listener is untyped, so onSuccess receives an Object; the cast below relies on
        // LoginResult.class, passed last, to set the parsed type.
        RequestCenter.login(phone, Rsa.encrypt(password, PUBLIC_KEY), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                LoginResult result = (LoginResult) responseObj;
                if (result.getCode() == 0) {
                    // The returned user is saved as its toString(), the same form that
                    // UploadFriendsPresenter writes back under "user" when it updates the balance.
                    SpUtils.putString(LoginActivity.this, "user", result.getData().toString());
                    SpUtils.putString(LoginActivity.this, "password", password);
                    finish();
                } else {
                    Toasty.error(LoginActivity.this, result.getMsg()).show();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Only a failed request reaches here; a server refusal arrives through onSuccess
                // with a non-zero code.
                Toasty.error(LoginActivity.this, getString(R.string.gu_network_error)).show();
            }
        }, LoginResult.class);
    }
}
