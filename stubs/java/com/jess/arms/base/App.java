// Stands in for MVPArms' App interface, implemented by the Application that owns the AppComponent.
package com.jess.arms.base;

import com.jess.arms.di.component.AppComponent;

public interface App {
    AppComponent getAppComponent();
}
