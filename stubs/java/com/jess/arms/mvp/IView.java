// Stands in for MVPArms' IView (the view side of an MVP pair), with the member names the app uses.
package com.jess.arms.mvp;

import android.content.Intent;

public interface IView {
    void showMessage(String message);

    void launchActivity(Intent intent);

    void killMyself();
}
