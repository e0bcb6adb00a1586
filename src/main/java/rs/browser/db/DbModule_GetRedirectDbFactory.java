/*
 * Obtains a RedirectDb from DbModule.getRedirectDb with the context from appContextProvider. The
 * factory calls the module on every get; SingletonCImpl wraps it in DoubleCheck, so the module
 * method runs at most once per singleton component. checkNotNullFromProvides turns a null return
 * into an exception.
 */
package rs.browser.db;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rs.browser.db.redirect.RedirectDb;

public final class DbModule_GetRedirectDbFactory implements Factory<RedirectDb> {
  private final DbModule module;

  private final Provider<Context> appContextProvider;

  public DbModule_GetRedirectDbFactory(DbModule module, Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public RedirectDb get() {
    return getRedirectDb(module, appContextProvider.get());
  }

  public static DbModule_GetRedirectDbFactory create(DbModule module,
      Provider<Context> appContextProvider) {
    return new DbModule_GetRedirectDbFactory(module, appContextProvider);
  }

  public static RedirectDb getRedirectDb(DbModule instance, Context appContext) {
    return Preconditions.checkNotNullFromProvides(instance.getRedirectDb(appContext));
  }
}
