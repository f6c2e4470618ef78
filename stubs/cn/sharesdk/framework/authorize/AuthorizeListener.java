// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: only the names and members the program
// calls. No share or sign-in client exists here: authorize and share report an error to the listener.
package cn.sharesdk.framework.authorize;

import android.os.Bundle;

/** Hears how a sign-in ended: its data (token, expiry, user id ...), an error or a cancel. */
public interface AuthorizeListener {
    void onComplete(Bundle data);

    void onError(Throwable t);

    void onCancel();
}
