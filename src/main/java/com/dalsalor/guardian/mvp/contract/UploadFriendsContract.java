/*
 * Callbacks of the upload-friends screen: default game, balance as a string, and a notice after a
 * successful upload.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.FriendDefaultGameResult;
import com.jess.arms.mvp.IView;

public interface UploadFriendsContract {

    interface UploadFriendsView extends IView {
        void showDefaultGame(FriendDefaultGameResult.DefaultGame data);

        void showBalance(String data);

        void onUploadSuccess();
    }
}
