// Declaration only, for aidl -I: the class is the platform's own.
package android.os;

parcelable Bundle;
