/*
 * Contract for filling an App's dependencies; SingletonC implements it.
 */
package rs.browser;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
