// Stands in for MVPArms' RepositoryManager: builds Retrofit (Gson, RxJava 2) for the base URL the
// provider gives at call time and caches one service per interface for that URL.
package com.jess.arms.integration;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RepositoryManager implements IRepositoryManager {
    private final Provider<String> baseUrl;
    private final Map<Class<?>, Object> services = new HashMap<>();
    private Retrofit retrofit;
    private String retrofitUrl;

    public RepositoryManager(Provider<String> baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public synchronized <T> T obtainRetrofitService(Class<T> service) {
        String url = baseUrl.get();
        if (retrofit == null || !url.equals(retrofitUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitUrl = url;
            services.clear();
        }
        Object cached = services.get(service);
        if (cached == null) {
            cached = retrofit.create(service);
            services.put(service, cached);
        }
        return service.cast(cached);
    }
}
