// Stands in for MVPArms' IModel (a marker for the model side of an MVP pair).
package com.jess.arms.mvp;

public interface IModel {
}
