// Stand-in for the scanner screen of the ZXing Android client (com.google.zxing.client.android), which no
// registry serves: there is no camera here, so it closes at once with no result.
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
