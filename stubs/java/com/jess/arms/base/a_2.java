// Stands in for MVPArms' App interface, implemented by the Application that owns the AppComponent.
package com.jess.arms.base;

public interface a_2 {
    // getAppComponent
    com.jess.arms.di.component.AppComponent a();
}
