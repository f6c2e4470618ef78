// Stand-in for the AMap SDK (com.amap.api), which no registry serves: only the names and members the
// program calls. Map drawing is not done: the map keeps its overlays and camera so the code runs.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

/** The map view drawn in a texture. */
public class TextureMapView extends MapView {
    /**
     * This behaves exactly like MapView here, whereas AMap draws this view into a TextureView.
     */
    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
