/*
 * Receives a permission request's code, the permissions asked for, and their grant results.
 */
package com.cyrorio.lib.base.callback;

public interface PermissionResultCallback {

    void onRequestResult(int requestCode, String[] permissions, int[] grantResults);
}
