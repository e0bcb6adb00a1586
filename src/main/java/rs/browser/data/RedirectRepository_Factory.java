/*
 * Creates a RedirectRepository from a RedirectDao; get resolves the DAO provider on every call, so
 * each get yields a new repository, while newInstance builds one straight from a DAO already in
 * hand.
 */
package rs.browser.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import rs.browser.db.redirect.RedirectDao;

public final class RedirectRepository_Factory implements Factory<RedirectRepository> {
  private final Provider<RedirectDao> redirectDaoProvider;

  public RedirectRepository_Factory(Provider<RedirectDao> redirectDaoProvider) {
    this.redirectDaoProvider = redirectDaoProvider;
  }

  @Override
  public RedirectRepository get() {
    return newInstance(redirectDaoProvider.get());
  }

  public static RedirectRepository_Factory create(Provider<RedirectDao> redirectDaoProvider) {
    return new RedirectRepository_Factory(redirectDaoProvider);
  }

  public static RedirectRepository newInstance(RedirectDao redirectDao) {
    return new RedirectRepository(redirectDao);
  }
}
