/*
 * Callbacks the detail comment screen receives: either the loaded comments or a text message.
 */
package com.dalsalor.guardian.mvp.contract.detailcomment;

import com.dalsalor.guardian.mvp.model.entity.GameCommentResult;

public interface DetailCommentView {
    void showGameComments(GameCommentResult result);

    void showMessage(String message);
}
