package com.dalsalor.guardian.mvp.contract;

import android.content.Intent;

public interface AccountContract {

    /** The account screen; it sits on the real-named BaseActivity, not on IView. */
    interface AccountView {
        void showMessage(String message);

        void launchActivity(Intent intent);

        void killMyself();

        void showError(String err);

        void onAvatarUploaded(String url);
    }
}
