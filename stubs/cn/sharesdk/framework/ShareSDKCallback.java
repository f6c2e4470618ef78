// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: only the names and members the program
// calls. No share or sign-in client exists here: authorize and share report an error to the listener.
package cn.sharesdk.framework;

/** Hears one answer (e.g. whether a platform's client is installed). */
public interface ShareSDKCallback<T> {
    void onCallback(T result);
}
