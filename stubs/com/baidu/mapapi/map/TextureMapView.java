// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: only the names and members
// the program calls. Map drawing is not done: the map keeps its overlays and status so the code runs.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The map view; its BaiduMap holds the overlays and status. */
public class TextureMapView extends FrameLayout {
    private final BaiduMap map;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        BitmapDescriptorFactory.init(context);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
