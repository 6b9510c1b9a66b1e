// Stands in for MVPArms' IView (the view side of an MVP pair), with the member names the app uses.
package com.jess.arms.mvp;

import android.content.Intent;

public interface IView {
    // showMessage
    void a_(String message);

    // launchActivity
    void a(Intent intent);

    // killMyself
    void n_();
}
