// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: only the names and members the program
// calls. No share or sign-in client exists here: authorize and share report an error to the listener.
// The file provider is AndroidX's FileProvider (served).
package cn.sharesdk.framework.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareSDKFileProvider extends FileProvider {
    /** The content URI of a file under the provider with this authority. */
    public static Uri a(Context context, String authority, File file) {
        return getUriForFile(context, authority, file);
    }
}
