/*
 * Holds an image view's geometry: four rectangles, a scale factor and a scale type. The
 * constructor copies each given rectangle into its own RectF with set, so later changes to the
 * caller's rectangles do not reach this object. toString prints every field for logging.
 */
package cn.zalvelio.www.ezonrunning.view.clip;

import android.graphics.RectF;
import android.widget.ImageView;

/**
 * imageView相关信息
 */
public class ImageInfo {
	/**
	 * Each RectF is allocated here so the constructor can copy into it rather than keep the
	 * caller's instance.
	 */
	RectF rect = new RectF();
	RectF localRect = new RectF();
	RectF imgRect = new RectF();
	RectF widgetRect = new RectF();
	float scale;
	ImageView.ScaleType scaleType;

	public ImageInfo(RectF rect, RectF localRect, RectF imgRect,
			RectF widgetRect, float scale, ImageView.ScaleType scaleType) {
		this.rect.set(rect);
		this.localRect.set(localRect);
		this.imgRect.set(imgRect);
		this.widgetRect.set(widgetRect);
		this.scale = scale;
		this.scaleType = scaleType;
	}

	@Override
	public String toString() {
		return "Info [mRect=" + rect + ", mLocalRect=" + localRect
				+ ", mImgRect=" + imgRect + ", mWidgetRect=" + widgetRect + ", mScale="
				+ scale + ", mScaleType=" + scaleType + "]";
	};
}
