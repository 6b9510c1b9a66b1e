/*
 * Runs an app-upgrade dialog: it shows the release text and, on confirm, either downloads the APK
 * itself or hands the URL to a background service. A forced update (any "must" value other than
 * "2") keeps the user in the dialog, offers an exit that kills the process, and downloads in place
 * with a progress bar. When DownloadUtils says the URL needs rechecking, the dialog runs a
 * 50-second countdown that fills the bar to 50%. Meanwhile it calls Callback.onCheckAgain every 5
 * seconds until the caller supplies fresh data through downloadUpdate, which stops both and maps
 * download progress onto the remaining 50%.
 */
package com.dalsalor.guardian.mvp.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsalor.common.download.Request;
import com.dalsalor.common.okhttp.CommonOkHttpClient;
import com.dalsalor.common.okhttp.listener.DisposeDataHandle;
import com.dalsalor.common.okhttp.listener.DisposeDownloadListener;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.app.UpdateService;
import com.dalsalor.guardian.app.utils.ApkInstallUtils;
import com.dalsalor.guardian.app.utils.DownloadUtils;
import com.dalsalor.guardian.mvp.model.entity.VersionResult;

import java.io.File;

import org.simple.eventbus.EventBus;

/**
 * 升级对话框
 *
 */

public class UpdateDialog extends Dialog implements View.OnClickListener {

    /**
     * Set only in onCreate; true makes the confirm button download inside the dialog, false starts
     * the update service and closes the dialog.
     */
    boolean mustUpdate = false;   //是否"必须更新"
    /**
     * Created only in the recheck branch of onClick; downloadUpdate uses it without a null check,
     * so it expects that branch to have run first.
     */
    CountDownTimer countDownTimer;
    Handler handler;
    /**
     * Repeats itself every 5 seconds once posted, until removed by downloadUpdate or onStop.
     */
    Runnable runnable;
    VersionResult versionResult;
    TextView tipTv;
    TextView contentTv;
    Button cancelButton;
    Button okButton;
    ProgressBar progressBar;
    Context context;
    private Callback callback;
    /**
     * Last time the bar was updated, shared by both download listeners to limit updates to one per
     * 500 ms.
     */
    private long lastProgressTime = 0;


    /**
     * Only stores the arguments; the views exist only after onCreate, so the other methods must
     * not run before the dialog is shown.
     */
    public UpdateDialog(@NonNull Context context, @StyleRes int themeResId, VersionResult versionResult, Callback callback) {
        super(context, themeResId);
        this.context = context;
        this.versionResult = versionResult;
        this.callback = callback;
    }

    /**
     * 开始下载升级包
     *
     * @param resul
     */
    public void downloadUpdate(VersionResult resul) {

        // Replaces the version data so the download uses the URL from the latest check.
        this.versionResult = resul;

        // Calling onFinish by hand sets the bar to 50 before the timer is cancelled, so the
        // download half starts from the midpoint.
        countDownTimer.onFinish();
        countDownTimer.cancel();
        countDownTimer = null;

        if (handler != null)
            handler.removeCallbacks(runnable);

        //下载升级包
        String downurl = versionResult.getData().getDownurl();
        final String path = Constant.DOWNLOAD_PATH;
        // The file name is the MD5 of the download URL, so the same URL always maps to the same
        // APK path for both download and install.
        final String apkPath = path + File.separator + Request.stringToMD5(downurl) + ".apk";

        // The button reads "安装" only after a successful download, so pressing again installs the
        // existing file instead of downloading it again.
        if (okButton.getText().toString().equals("安装")) {
            ApkInstallUtils.installApk(apkPath, context);
        } else {
            // Any earlier file at this path is removed so the new download starts fresh.
            File file = new File(apkPath);
            if (file.exists()) file.delete();

            if (mustUpdate) {
                cancelButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                tipTv.setVisibility(View.VISIBLE);
                okButton.setBackgroundResource(R.drawable.btn_update_bg_selector);
                okButton.setText("正在更新");
                okButton.setClickable(false);

                okhttp3.Request download_request = new okhttp3.Request.Builder()
                        .url(downurl)
                        .build();


                DisposeDownloadListener mListener = new DisposeDownloadListener() {
                    @Override
                    public void onProgress(int progress) {
                        // Throttles updates to at most every 500 ms and maps 0–100 onto 50–100,
                        // since the countdown used the first half; for example, 40 becomes 70.
                        if ((System.currentTimeMillis() - lastProgressTime) >= 500){
                            lastProgressTime = System.currentTimeMillis();
                            progressBar.setProgress(progress / 2 + 50);
                            tipTv.setText("正在下载最新内容");
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        Log.e("progrss", "onFailure");
                        // Re-enables the button with a retry label; the next press goes through
                        // onClick, not this method.
                        okButton.setText("重新下载");
                        okButton.setClickable(true);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        okButton.setText("安装");
                        okButton.setClickable(true);
                        // Installs right away; the button left as "安装" lets the user start the
                        // install again.
                        ApkInstallUtils.installApk(apkPath, context);

                        progressBar.setProgress(100);
                        tipTv.setText("下载完成");

                        // Publishes the APK path under this tag for any EventBus subscriber.
                        EventBus.getDefault().post(apkPath, "download_task_install");
                    }
                };
                CommonOkHttpClient.downloadFile(download_request, new DisposeDataHandle(mListener,apkPath));

            } else {
                // A non-forced update downloads in UpdateService, which gets the URL as the "url"
                // extra, and the dialog closes immediately.
                Intent i = new Intent(context, UpdateService.class);
                i.putExtra("url", downurl);
                context.startService(i);
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        setCanceledOnTouchOutside(false);
        contentTv = (TextView) findViewById(R.id.dialog_content_tv);
        tipTv = (TextView) findViewById(R.id.dialog_tip_tv);
        cancelButton = (Button) findViewById(R.id.btn_update_cancel);
        okButton = (Button) findViewById(R.id.btn_update_ok);
        progressBar = (ProgressBar) findViewById(R.id.pb_update_bar);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        //显示"升级"对话框
        if (versionResult != null) {
            contentTv.setText(versionResult.getData().getDesc());
            // Any value other than "2" marks the update as forced: the cancel button becomes an
            // exit button and back presses cannot close the dialog.
            if (!versionResult.getData().getMust().equals("2")) {
                mustUpdate = true;
                cancelButton.setText("退出");
                setCancelable(false);
            }
        }
    }

    /**
     * Called when the dialog is dismissed or cancelled: the version recheck stops with it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Stops the repeating version check so the callback is not called after the dialog has
        // gone.
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_update_cancel:
                // The exit label exists only for forced updates, so refusing one cancels the
                // dialog and then ends the whole process.
                if (cancelButton.getText().toString().equals("退出")) {
                    cancel();
                    System.exit(0);
                } else {
                    cancel();
                }
                break;
            case R.id.btn_update_ok:
                //立即升级
                final String downurl = versionResult.getData().getDownurl();
                // When the URL must be rechecked, no download starts here; the dialog shows
                // progress and waits for the caller to respond through downloadUpdate.
                if (DownloadUtils.needsRecheck(downurl)) {  //需要重新获取版本信息时，定时回调重新检查

                    cancelButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    tipTv.setVisibility(View.VISIBLE);
                    okButton.setBackgroundResource(R.drawable.btn_update_bg_selector);
                    okButton.setText("正在更新");
                    okButton.setClickable(false);

                    // Ticks every second for 50 s, setting progress to 50 minus the seconds left;
                    // for example, 30 s left gives 20. The label switches once 20 s or fewer
                    // remain.
                    countDownTimer = new CountDownTimer(50 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            progressBar.setProgress(50 - ((int) (millisUntilFinished / 1000)));
                            if ((millisUntilFinished / 1000) > 20) {
                                tipTv.setText("正在检测版本信息");
                            } else {
                                tipTv.setText("正在获取更新内容");
                            }
                        }

                        @Override
                        public void onFinish() {
                            progressBar.setProgress(50);
                        }
                    };

                    countDownTimer.start();

                    // The runnable is built once and reused on later presses, but a new Handler is
                    // made on each press.
                    if (runnable == null) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                callback.onCheckAgain();
                                // Reschedules itself, so onCheckAgain keeps firing every 5 s until
                                // the callbacks are removed.
                                handler.postDelayed(runnable, 5 * 1000);
                            }
                        };
                    }

                    handler = new Handler();
                    handler.postDelayed(runnable, 5 * 1000);
                    // Returns without downloading; the download starts only when downloadUpdate is
                    // called with fresh data.
                    return;
                } else {
                    // A timer exists here only if an earlier press took the recheck branch.
                    if (countDownTimer != null)
                        countDownTimer.cancel();


                    final String path = Constant.DOWNLOAD_PATH;
                    final String apkPath = path + File.separator + Request.stringToMD5(downurl) + ".apk";

                    if (okButton.getText().toString().equals("安装")) {
                        ApkInstallUtils.installApk(apkPath, context);
                    } else {
                        File file = new File(apkPath);
                        if (file.exists()) file.delete();

                        if (mustUpdate) {
                            cancelButton.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            // On this direct path the tip text is hidden and the bar shows raw
                            // download progress from 0 to 100.
                            tipTv.setVisibility(View.GONE);
                            okButton.setBackgroundResource(R.drawable.btn_update_bg_selector);
                            okButton.setText("正在更新");
                            okButton.setClickable(false);

                            okhttp3.Request download_request = new okhttp3.Request.Builder()
                                    .url(downurl)
                                    .build();


                            DisposeDownloadListener mListener = new DisposeDownloadListener() {
                                @Override
                                public void onProgress(int progress) {
                                    // Same 500 ms throttle as in downloadUpdate, but progress is
                                    // used unscaled because no countdown took the first half.
                                    if ((System.currentTimeMillis() - lastProgressTime) >= 500){
                                        lastProgressTime = System.currentTimeMillis();
                                        progressBar.setProgress(progress);
                                    }
                                }

                                @Override
                                public void onFailure(Object error) {
                                    Log.e("progrss", "onFailure");
                                    okButton.setText("重新下载");
                                    okButton.setClickable(true);
                                }

                                @Override
                                public void onSuccess(Object response) {
                                    okButton.setText("安装");
                                    okButton.setClickable(true);
                                    progressBar.setProgress(100);
                                    ApkInstallUtils.installApk(apkPath, context);

                                    EventBus.getDefault().post(apkPath, "download_task_install");
                                }
                            };
                            CommonOkHttpClient.downloadFile(download_request, new DisposeDataHandle(mListener,apkPath));

                        } else {
                            // A non-forced update is handed to the background service and the
                            // dialog closes.
                            Intent i = new Intent(context, UpdateService.class);
                            i.putExtra("url", downurl);
                            context.startService(i);
                            dismiss();
                        }
                    }
                }

                break;
        }

    }


    /**
     * onCheckAgain is called by the repeating runnable every 5 s during a recheck; the implementer
     * is expected to fetch the version again and pass it to downloadUpdate.
     */
    public interface Callback {
        void onCheckAgain();

        void onClick(Dialog dialog, boolean confirm);
    }
}
