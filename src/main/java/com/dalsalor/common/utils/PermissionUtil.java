/*
 * Launches outside apps for contact actions: a QQ chat or join-group page, the dialer, or WeChat
 * after the id is copied to the clipboard. Every launch goes through start, which turns a missing
 * handler into a short toast instead of an ActivityNotFoundException. isWeixinAvilible checks for
 * WeChat separately, by scanning the installed packages.
 */
package com.dalsalor.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

/**
 * Opens QQ, WeChat and the dialer for the customer-service contacts.
 */
public class PermissionUtil {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static boolean isWeixinAvilible(Context context) {
        // Walks every installed package looking for the WeChat package name; a null list counts as
        // not installed.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (PackageInfo info : packages) {
                if (WECHAT_PACKAGE.equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens a QQ chat with the given number. */
    public static void initQQ(Activity activity, String qq) {
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), "请先安装QQ");
    }

    /** Opens the dialer with the number filled in. */
    public static void initPhone(Activity activity, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call.
        start(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)), "无法拨打电话");
    }

    /** Opens QQ's join-group page for the group key. */
    public static void joinQQGroup(Activity activity, String key) {
        Intent intent = new Intent();
        // The key is appended to a page address that is already percent-encoded inside the scheme
        // URL.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // NEW_TASK starts the target activity in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(activity, intent, "请先安装QQ");
    }

    /** Copies the WeChat id to the clipboard and opens WeChat when it is installed. */
    public static void initWeChat(Activity activity, String wechatId) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("wechat", wechatId));
        // A null launch intent means no app with the WeChat package can be launched; the id has
        // already been copied by then, so both toasts say it is on the clipboard.
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (launch == null) {
            Toast.makeText(activity, "微信号已复制，请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, "微信号已复制", Toast.LENGTH_SHORT).show();
        start(activity, launch, "请先安装微信");
    }

    /**
     * Only ActivityNotFoundException is caught, and failMessage is the toast shown in that case.
     */
    private static void start(Activity activity, Intent intent, String failMessage) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, failMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
