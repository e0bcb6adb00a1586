// Stand-in for the platform's hidden install observer, which the Android release the project is
// built and run against no longer carries: the interface DeviceManagerPlus passes on to the device
// service. It calls none of its methods.
package android.content.pm;

interface IPackageInstallObserver {
}
