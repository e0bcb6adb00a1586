// Declaration only, for aidl -I: the interface is the platform's own.
package android.content.pm;

interface IPackageDeleteObserver {
}
