/*
 * Lets AsistActivity delegate launching a request, matching its request code and delivering its
 * result.
 */
package cn.zalvelio.www.ezonrunning.ui.ext;

import android.app.Activity;
import android.content.Intent;

/**
 * 启动某个Activity功能回调
 */

public interface OnActivityResultCallback {
    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onStartActivity(Activity activity);

    public int requestCode();
}
