// Stands in for MVPArms' IRepositoryManager: hands out Retrofit services.
package com.jess.arms.integration;

public interface IRepositoryManager {
    // obtainRetrofitService
    <T> T a(Class<T> service);
}
