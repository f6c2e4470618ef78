/*
 * Image view that forwards its view animation start and end to an optional
 * Animation.AnimationListener, enlarges its measured size below Lollipop, and lets
 * setBackgroundColor recolor only a ShapeDrawable background.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

public class RoundImageView extends AppCompatImageView {
  private Animation.AnimationListener animationListener;
  /**
   * Stays 0 unless code in this package sets it; below Lollipop it is added to each side during
   * measurement.
   */
  int extraPadding;      //Lollipop以下测量时每边额外增加的尺寸

  protected RoundImageView() {
    super(null);
  }

  public RoundImageView(Context context) {
    super(context);
  }

  public RoundImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private boolean isLollipop() {
    // True on API 21 and above.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  @Override
  public void onAnimationEnd() {
    super.onAnimationEnd();
    if (this.animationListener != null) {
      // Runs after the superclass callback and does nothing when no listener is set.
      this.animationListener.onAnimationEnd(this.getAnimation());
    }
  }

  @Override
  public void onAnimationStart() {
    super.onAnimationStart();
    if (this.animationListener != null) {
      this.animationListener.onAnimationStart(this.getAnimation());
    }
  }

  @Override
  protected void onMeasure(int measureSpecW, int measureSpecH) {
    super.onMeasure(measureSpecW, measureSpecH);
    if (!this.isLollipop()) {
      // E.g. a 48 x 48 measurement with extraPadding 4 becomes 56 x 56.
      final int w = this.getMeasuredWidth() + this.extraPadding * 2;
      final int h = this.getMeasuredHeight() + this.extraPadding * 2;
      this.setMeasuredDimension(w, h);
    }
  }

  public void setAnimationListener(Animation.AnimationListener listener) {
    this.animationListener = listener;
  }


  @Override
  public void setBackgroundColor(int color) {
    // Any other kind of background is left untouched, and the superclass method is not called.
    if (this.getBackground() instanceof ShapeDrawable) {
      ((ShapeDrawable) this.getBackground()).getPaint().setColor(color);
    }
  }

  public void setBackgroundColorRes(int res) {
    // Resolves the color resource, then goes through the ShapeDrawable-only path above.
    this.setBackgroundColor(ContextCompat.getColor(this.getContext(), res));
  }


}
