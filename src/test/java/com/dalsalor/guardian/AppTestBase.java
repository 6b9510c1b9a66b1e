package com.dalsalor.guardian;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalsalor.common.okhttp.CommonOkHttpClient;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts the stand-in server on a free loopback port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        Constant.BASE_URL = server.baseUrl();
        Constant.token = null;
        // ButterKnife re-enables clicks from a posted runnable, which a test's end may drop.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // FileProvider caches its roots per process; each test has its own data folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in time");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until no app request is in flight and their answers have run on the main thread. */
    protected static void settle() {
        waitUntil(() -> {
            java.lang.reflect.Method client = CommonOkHttpClient.class.getDeclaredMethod("client");
            client.setAccessible(true);
            return ((OkHttpClient) client.invoke(null)).dispatcher().runningCallsCount() == 0;
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the given one started. */
    protected static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Signs in through LoginActivity as a user would (the server takes any password). */
    protected static void signIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, "secret");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
    }

    /** A copy of what the server keeps under the key (its state is private to it). */
    protected JsonArray stored(String key) throws Exception {
        Field db = StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        synchronized (server) {
            return ((JsonObject) db.get(server)).getAsJsonArray(key).deepCopy();
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
