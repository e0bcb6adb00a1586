/*
 * Obtains a WebsiteDatabase from DbModule.getWebsiteDatabase with the context from
 * applicationContextProvider. This factory calls the module on every get; SingletonCImpl wraps it
 * in DoubleCheck, so one database serves the whole singleton component, and App and
 * WebsiteRepository reach it only through the DAO factory. checkNotNullFromProvides turns a null
 * return into an exception.
 */
package rs.browser.db;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rs.browser.db.website.WebsiteDatabase;

public final class DbModule_GetWebsiteDatabaseFactory implements Factory<WebsiteDatabase> {
  private final DbModule module;

  private final Provider<Context> applicationContextProvider;

  public DbModule_GetWebsiteDatabaseFactory(DbModule module, Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public WebsiteDatabase get() {
    return getWebsiteDatabase(module, applicationContextProvider.get());
  }

  public static DbModule_GetWebsiteDatabaseFactory create(DbModule module,
      Provider<Context> applicationContextProvider) {
    return new DbModule_GetWebsiteDatabaseFactory(module, applicationContextProvider);
  }

  public static WebsiteDatabase getWebsiteDatabase(DbModule instance, Context applicationContext) {
    return Preconditions.checkNotNullFromProvides(instance.getWebsiteDatabase(applicationContext));
  }
}
