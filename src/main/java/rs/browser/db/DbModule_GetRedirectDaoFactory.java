/*
 * Obtains a RedirectDao from DbModule.getRedirectDao, given the RedirectDb its provider returns.
 * In SingletonCImpl that provider is DoubleCheck-cached, so every get asks the same database,
 * while this factory itself stays unscoped and calls the module anew each time. A null result from
 * the module throws in checkNotNullFromProvides.
 */
package rs.browser.db;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rs.browser.db.redirect.RedirectDao;
import rs.browser.db.redirect.RedirectDb;

public final class DbModule_GetRedirectDaoFactory implements Factory<RedirectDao> {
  private final DbModule module;

  private final Provider<RedirectDb> redirectDbProvider;

  public DbModule_GetRedirectDaoFactory(DbModule module, Provider<RedirectDb> redirectDbProvider) {
    this.module = module;
    this.redirectDbProvider = redirectDbProvider;
  }

  @Override
  public RedirectDao get() {
    return getRedirectDao(module, redirectDbProvider.get());
  }

  public static DbModule_GetRedirectDaoFactory create(DbModule module,
      Provider<RedirectDb> redirectDbProvider) {
    return new DbModule_GetRedirectDaoFactory(module, redirectDbProvider);
  }

  public static RedirectDao getRedirectDao(DbModule instance, RedirectDb redirectDb) {
    return Preconditions.checkNotNullFromProvides(instance.getRedirectDao(redirectDb));
  }
}
