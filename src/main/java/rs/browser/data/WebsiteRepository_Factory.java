/*
 * Builds a WebsiteRepository from a WebsiteDao and a Context, both taken from their providers on
 * every get. SingletonCImpl does not wrap this factory in DoubleCheck, so each get returns a new
 * repository; newInstance is the direct path when both dependencies are already resolved.
 */
package rs.browser.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import rs.browser.db.website.WebsiteDao;

public final class WebsiteRepository_Factory implements Factory<WebsiteRepository> {
  private final Provider<WebsiteDao> websiteDaoProvider;

  private final Provider<Context> contextProvider;

  public WebsiteRepository_Factory(Provider<WebsiteDao> websiteDaoProvider,
      Provider<Context> contextProvider) {
    this.websiteDaoProvider = websiteDaoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public WebsiteRepository get() {
    return newInstance(websiteDaoProvider.get(), contextProvider.get());
  }

  public static WebsiteRepository_Factory create(Provider<WebsiteDao> websiteDaoProvider,
      Provider<Context> contextProvider) {
    return new WebsiteRepository_Factory(websiteDaoProvider, contextProvider);
  }

  public static WebsiteRepository newInstance(WebsiteDao websiteDao, Context context) {
    return new WebsiteRepository(websiteDao, context);
  }
}
