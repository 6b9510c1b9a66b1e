// Stands in for MVPArms' App interface, implemented by the Application that owns the AppComponent.
package com.jess.arms.base;

public interface App {
    com.jess.arms.di.component.AppComponent getAppComponent();
}
