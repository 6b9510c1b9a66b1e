/*
 * Comment screen callbacks; the interface extends nothing, so it declares its own message and
 * launch methods.
 */
package com.dalsalor.guardian.mvp.contract.comment;

import android.content.Intent;

public interface CommentView {
    void showMessage(String message);

    void launchActivity(Intent intent);

    void setSubmitEnabled(boolean enabled);

    void onCommentSuccess(Object data, String msg);
}
