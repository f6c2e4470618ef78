/*
 * Hosts one startActivityForResult round trip for a static callback. A caller sets the callback,
 * then starts this activity. onCreate hands the activity to the callback so it can launch the real
 * request. A result with the callback's request code is forwarded after a delay, then the callback
 * is cleared and the activity finishes, so a callback must be set before each launch.
 */
package cn.zalvelio.www.ezonrunning.ui.ext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * 一次性的Activity，专用于startActivityForResult的使用
 */
public class AsistActivity extends Activity {

    private static OnActivityResultCallback mOnActivityResultListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mOnActivityResultListener != null) {
            mOnActivityResultListener.onStartActivity(this);
        } else {
            finish();
        }

    }

    public static void setOnActivityResultListener(OnActivityResultCallback listener) {
        mOnActivityResultListener = listener;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mOnActivityResultListener == null) {
            finish();
        } else {
            if (requestCode == mOnActivityResultListener.requestCode()) {
                // OK results are forwarded after 100 ms, any other result code after 1000 ms.
                int delay = 100;
                if (resultCode != Activity.RESULT_OK) {
                    delay = 1000;
                }

                // 延时回调结果，回调后清除监听并关闭自身
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnActivityResultListener != null) {
                            mOnActivityResultListener.onActivityResult(requestCode, resultCode, data);
                        }
                        // Cleared even if it was already null, so a later launch without a new
                        // callback finishes at once in onCreate.
                        mOnActivityResultListener = null;
                        finish();
                    }
                }, delay);

            }
        }

    }
}
