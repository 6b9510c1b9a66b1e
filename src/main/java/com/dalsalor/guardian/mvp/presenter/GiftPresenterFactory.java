/*
 * Builds GiftPresenter instances for Dagger through its Factory interface. The six providers are
 * captured once at construction. Each get() or createPresenter() call asks every provider for a
 * value, so whether presenters share the view, model, error handler, application, image loader and
 * app manager depends on how each provider is scoped. create() is a static shortcut to the
 * constructor.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.app.Application;

import com.dalsalor.guardian.mvp.contract.GiftContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class GiftPresenterFactory implements Factory<GiftPresenter> {
  private final Provider<GiftContract.View> viewProvider;

  private final Provider<GiftContract.Model> modelProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  public GiftPresenterFactory(
      Provider<GiftContract.View> viewProvider,
      Provider<GiftContract.Model> modelProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public GiftPresenter get() {
    // Every call builds a new presenter. The providers are asked in constructor order, and each
    // provider's get() runs once per presenter.
    return new GiftPresenter(
        viewProvider.get(),
        modelProvider.get(),
        errorHandlerProvider.get(),
        applicationProvider.get(),
        imageLoaderProvider.get(),
        appManagerProvider.get());
  }

  public static GiftPresenterFactory create(
      Provider<GiftContract.View> viewProvider,
      Provider<GiftContract.Model> modelProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppManager> appManagerProvider) {
    return new GiftPresenterFactory(
        viewProvider,
        modelProvider,
        errorHandlerProvider,
        applicationProvider,
        imageLoaderProvider,
        appManagerProvider);
  }

  /**
   * Builds the presenter the same way as get(), for callers that hold this class directly rather
   * than through the Factory interface.
   */
  public GiftPresenter createPresenter() {
    return new GiftPresenter(viewProvider.get(),  modelProvider.get(),  errorHandlerProvider.get(),  applicationProvider.get(),  imageLoaderProvider.get(),  appManagerProvider.get());
  }
}
