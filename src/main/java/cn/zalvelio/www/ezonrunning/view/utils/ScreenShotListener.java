package cn.zalvelio.www.ezonrunning.view.utils;

import android.graphics.Bitmap;

/**
 * Receives the picture of a page or map once it has been drawn to a bitmap for sharing.
 */
public interface ScreenShotListener {
    void onScrennShotEnd(Bitmap bitmap);
}
