/*
 * Empty package-private class with no members, fields, methods or state.
 */
package rs.browser;

class App_ComponentTreeDeps {

}
