/*
 * Obtains a WebsiteDao from DbModule.getWebsiteDao, given the WebsiteDatabase its provider
 * returns. That provider is DoubleCheck-cached in SingletonCImpl, so every call sees one database,
 * but this factory is unscoped and calls the module again on each get. A null result from the
 * module throws in checkNotNullFromProvides.
 */
package rs.browser.db;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rs.browser.db.website.WebsiteDao;
import rs.browser.db.website.WebsiteDatabase;

public final class DbModule_GetWebsiteDaoFactory implements Factory<WebsiteDao> {
  private final DbModule module;

  private final Provider<WebsiteDatabase> websiteDbProvider;

  public DbModule_GetWebsiteDaoFactory(DbModule module, Provider<WebsiteDatabase> websiteDbProvider) {
    this.module = module;
    this.websiteDbProvider = websiteDbProvider;
  }

  @Override
  public WebsiteDao get() {
    return getWebsiteDao(module, websiteDbProvider.get());
  }

  public static DbModule_GetWebsiteDaoFactory create(DbModule module,
      Provider<WebsiteDatabase> websiteDbProvider) {
    return new DbModule_GetWebsiteDaoFactory(module, websiteDbProvider);
  }

  public static WebsiteDao getWebsiteDao(DbModule instance, WebsiteDatabase websiteDb) {
    return Preconditions.checkNotNullFromProvides(instance.getWebsiteDao(websiteDb));
  }
}
