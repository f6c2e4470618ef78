/*
 * Draws an outdoor/indoor mode switch whose two labels sit on a large circle centred sHeight
 * pixels above the view, so a horizontal drag rotates them between angle 0 (outdoor label centred)
 * and maxD (indoor label centred). Two instances work as a pair: the top one gets its partner
 * through setSwitchButtonView, the bottom one through setSwitchButtonViewTop, and the bottom
 * forwards every touch to the top, which then runs touchDown, checkMove, checkUp and checkCancel
 * on both. checkCurrRotation keeps the shared state consistent by clamping currRotation and
 * deriving scrollX, progress and the blended background colour from it. Mode changes reach the
 * listener only through changeIndoor.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.zalvelio.www.ezonrunning.R;
import com.cyrorio.lib.base.utils.BitmapUtils;

import com.cyrorio.lib.base.utils.DeviceUtils;
import com.cyrorio.lib.base.utils.TypeFaceUtils;

public class SwitchButtonView extends View {
    public static final int SPORT_TYPE_OUTDOOR = 0;//户外跑步
    public static final int SPORT_TYPE_INDOOR = 1;//室内运动
    private String outdoorText = "户外跑步";
    private String indoorText = "室内运动";
    /**
     * w is the screen width, not this view's width, and h is a fixed dimension; all drawing is
     * laid out in that screen-wide space and shifted in onDraw.
     */
    private int h, w;
    private int sHeight;//外圆半径

    private Paint textPaint = new Paint();
    private Paint bgPaint = new Paint();
    private Paint iconPaint = new Paint();//icon画笔
    private Bitmap icon, outdoor_icon, indoor_icon;//居中的icon
    private int start_icon_wh;//起始icon的宽高
    private int textIconPadding;//字体跟icon的间距
    private int fontHeight;//字体的高度
    /**
     * Rotation in degrees whose arc at radius sHeight is one third of the screen width; with w
     * 1080 and sHeight 1920 that is 0.1875 rad, about 10.74 degrees.
     */
    float maxD;

    private int startColor;//初始背景颜色
    private int endColor;
    private int bgcolor;//当前背景颜色
    private boolean isTopView = true;//是否是顶级的view

    /**
     * Accumulated horizontal drag in pixels; a leftward (negative) drag becomes positive rotation.
     */
    private float scrollX;

    private SwitchButtonView topView;
    private SwitchButtonView bottomView;
    private float currRotation;
    private MotionEvent downEvent;
    private MotionEvent lastEvent;
    private float progress;//0-1的趋势
    /**
     * Fade window for the mode icons: each icon shows only in the first or last third of progress,
     * see onDraw.
     */
    private final float alphaScroll = 0.33F;
    private RectF iconRect; //icon绘制区域

    private boolean drawBgColor = false;

    private boolean isInDoor = false;//当前是否为室内模式

    public SwitchButtonView(Context context) {
        super(context);
        init();
    }

    public SwitchButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        iconPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp16));
        bgPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        start_icon_wh = getResources().getDimensionPixelSize(R.dimen.dp20);
        int icon_wh = getResources().getDimensionPixelSize(R.dimen.dp30);
        textIconPadding = getResources().getDimensionPixelSize(R.dimen.dp8);
        textPaint.setColor(getResources().getColor(R.color.white));
        fontHeight = (int) TypeFaceUtils.getFontHeight(textPaint);
        icon = BitmapUtils.loadBitmapRes(getContext(), R.mipmap.ic_start);
        indoor_icon = BitmapUtils.loadBitmapRes(getContext(), R.mipmap.icon_indoor);
        outdoor_icon = BitmapUtils.loadBitmapRes(getContext(), R.mipmap.icon_outdoor);
        sHeight = DeviceUtils.getScreenHeigth(getContext());
        w = DeviceUtils.getScreenWidth(getContext());
        startColor = getResources().getColor(R.color.blue_solid);
        endColor = getResources().getColor(R.color.green_sport);
        h = getResources().getDimensionPixelSize(R.dimen.height_switch_button_view);
        // Needs both w and sHeight, so it runs after they are read; w / 3.0f keeps the division in
        // floating point.
        maxD = (float) Math.toDegrees(w / 3.0f / sHeight);
        // Icon box centred horizontally, its bottom edge half the padding above the vertical
        // centre so the label fits below it.
        iconRect = new RectF(w / 2 - icon_wh / 2, h / 2 - icon_wh - textIconPadding / 2,
                w / 2 + icon_wh / 2, h / 2 - textIconPadding / 2);
    }

    /**
     * Also recomputes maxD, which divides by the radius, so the radius must be non-zero.
     */
    public void setRadius(int radius) {
        sHeight = radius;
        maxD = (float) Math.toDegrees(w / 3.0f / sHeight);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    /**
     * Makes this the driving top view of a pair and enlarges its text from 16 to 18 dp.
     */
    public void setSwitchButtonView(SwitchButtonView view) {
        bottomView = view;
        isTopView = true;
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp18));
    }

    /**
     * Marks this as the bottom view: it forwards its touches to the given top view and is the only
     * one that draws the mode icons.
     */
    public void setSwitchButtonViewTop(SwitchButtonView view) {
        topView = view;
        isTopView = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int vw = getMeasuredWidth();
        // Shifts left by half the gap between screen width and measured width so content laid out
        // around w / 2 is centred here; the background rect adds the same amount back.
        canvas.translate(-(w - vw) / 2, 0);
        if (drawBgColor) {
            if (isPressed()) {
                bgPaint.setAlpha(128);
            }
            bgPaint.setColor(bgcolor);
            canvas.drawRoundRect(new RectF((w - vw) / 2, 0, (w - vw) / 2 + vw, h),
                    h / 2, h / 2, bgPaint);
        }
        int textOffset = start_icon_wh / 2;
        // Start icon is drawn before any rotation, so it stays fixed while the labels move.
        canvas.drawBitmap(icon, null, new RectF(w / 2 - start_icon_wh / 2,
                h / 2 - start_icon_wh - textIconPadding / 2,
                w / 2 + start_icon_wh / 2, h / 2 - textIconPadding / 2), null);
        // Label baseline below the icon: the centre plus a third of the font height, half the
        // small icon and half the padding.
        float textCenterY = h / 2 + fontHeight / 3 + textOffset + textIconPadding / 2;
        float textW = textPaint.measureText(outdoorText);
        // The pivot lies sHeight above the top edge, so the labels slide along a wide arc instead
        // of spinning in place.
        canvas.rotate(currRotation, w / 2, -sHeight);
        if (!isTopView) {
            // Alpha starts rising once progress passes 0.67 and reaches 252 at progress 1;
            // progress 0.8 gives 255 * 0.39, about 99.
            iconPaint.setAlpha((int) (255 * Math.max((progress - (1 - alphaScroll)) * 3.0, 0)));
            canvas.drawBitmap(outdoor_icon, null, iconRect, iconPaint);
        }
        canvas.drawText(outdoorText, w / 2 - textW / 2, textCenterY, textPaint);
        // Stepping back by maxD places the indoor label, which therefore reaches the centre when
        // currRotation equals maxD.
        canvas.rotate(-maxD, w / 2, -sHeight);
        float inTextW = textPaint.measureText(outdoorText);
        if (!isTopView) {
            // Mirror of the outdoor fade: 252 at progress 0, zero once progress reaches 0.33.
            iconPaint.setAlpha((int) (255 * Math.max((alphaScroll - progress) * 3, 0)));
            canvas.drawBitmap(indoor_icon, null, iconRect, iconPaint);
        }
        canvas.drawText(indoorText, w / 2 - inTextW / 2, textCenterY, textPaint);
        // Undoes both rotations, net zero, so any later drawing on this canvas is unrotated.
        canvas.rotate(-currRotation + maxD, w / 2, -sHeight);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a top view without a partner reports the event as unhandled.
        boolean isHandle = true;
        if (topView != null) {
            // Edge flag 100 tags a forwarded event, so the top view skips its own background
            // change and click test for it.
            event.setEdgeFlags(100);//设置edge @see topview 判定标准
            topView.onTouchEvent(event);
        } else {
            if (bottomView == null) {
                isHandle = false;
            } else {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (event.getEdgeFlags() != 100) {
                            bgcolor = Color.argb(127, Color.red(bgcolor), Color.green(bgcolor), Color.blue(bgcolor));
                            bgPaint.setAlpha(127);
                        }
                        setPressed(true);
                        // Both views record the same down event, so their rotations follow one
                        // finger.
                        touchDown(event);
                        if (bottomView != null) bottomView.touchDown(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getEdgeFlags() != 100) {
                            bgcolor = Color.argb(127, Color.red(bgcolor), Color.green(bgcolor), Color.blue(bgcolor));
                            bgPaint.setAlpha(127);
                        }
                        checkMove(event);
                        if (bottomView != null) bottomView.checkMove(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (event.getEdgeFlags() != 100) {
                            bgcolor = Color.argb(255, Color.red(bgcolor), Color.green(bgcolor), Color.blue(bgcolor));
                            bgPaint.setAlpha(255);
                        }
                        setPressed(false);
                        checkUp(event);
                        if (bottomView != null) bottomView.checkUp(event);
                        // Relies on downEvent set by an earlier ACTION_DOWN; a click is under 300
                        // ms and under 30 px of total travel, such as a 120 ms tap with 12 px of
                        // jitter.
                        if (event.getEventTime() - downEvent.getEventTime() < 300
                                && allMove < 30 && event.getEdgeFlags() != 100) {
                            performClick();//短时间且几乎未移动 则认定为click
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (event.getEdgeFlags() != 100) {
                            bgcolor = Color.argb(255, Color.red(bgcolor), Color.green(bgcolor), Color.blue(bgcolor));
                            bgPaint.setAlpha(255);
                        }
                        setPressed(false);
                        checkCancel();
                        if (bottomView != null) bottomView.checkCancel();
                        break;
                }
            }
        }
        return isHandle;
    }


    public void touchDown(MotionEvent ev) {
        // MotionEvent.obtain makes copies, because the framework may recycle the passed event
        // after dispatch.
        downEvent = MotionEvent.obtain(ev);
        lastEvent = MotionEvent.obtain(ev);
        allMove = 0;
    }

    /**
     * Sum of absolute horizontal moves since the last down, used only for the click test.
     */
    private float allMove;

    public void checkMove(MotionEvent ev) {
        if (lastEvent != null) {
            // Delta from the previous event, not from the down position.
            float move = ev.getX() - lastEvent.getX();
            allMove += Math.abs(move);
            scrollX += move;
            // One third of the screen width is a full switch: with w 1080, a 180 px drag left
            // gives scrollX -180, moveProgress -0.5 and currRotation 0.5 * maxD.
            float moveProgress = scrollX / (w / 3);
            currRotation = -(moveProgress) * maxD;
            // Clamping rewrites scrollX, so dragging past an end does not pile up extra distance.
            checkCurrRotation();
            postInvalidate();
            lastEvent = MotionEvent.obtain(ev);
        }
    }

    public void checkUp(MotionEvent ev) {
        if (lastEvent != null) {
            float move = ev.getX() - lastEvent.getX();
            scrollX += move;
            float moveProgress = scrollX / (w / 3);
            currRotation = -(moveProgress) * maxD;
            checkCurrRotation();
            // Strictly between the ends, animate to the nearer end, with the midpoint going to
            // maxD; with maxD 10, a rotation of 6 goes to 10 and 4 goes to 0.
            if (currRotation > 0 && currRotation < maxD) {
                startAnim(currRotation >= maxD / 2 ? maxD : 0);
            } else {
                // Already at an end, so the mode is set directly without animating.
                changeIndoor(currRotation == maxD);
                postInvalidate();
            }
        }
    }

    /**
     * Same snapping as checkUp, but no final finger delta is applied.
     */
    public void checkCancel() {
        checkCurrRotation();
        if (currRotation > 0 && currRotation < maxD) {
            startAnim(currRotation >= maxD / 2 ? maxD : 0);
        } else {
            changeIndoor(currRotation == maxD);
            postInvalidate();
        }
    }

    private void startAnim(float mode) {
        // The mode is reported when the animation starts, before the rotation reaches the end.
        changeIndoor(mode == maxD);
        // ObjectAnimator drives the property "move", calling setMove each frame from currRotation
        // to the target over 300 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "move", currRotation, mode);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    /**
     * Setter driven by the animator; clamping also refreshes progress and colour on each frame.
     */
    public void setMove(float rotation) {
        currRotation = rotation;
        checkCurrRotation();
        postInvalidate();
    }

    private void checkCurrRotation() {
        if (currRotation > maxD) {
            currRotation = maxD;
        } else if (currRotation < 0) {
            currRotation = 0;
        }
        // Inverse of the drag formula in checkMove, so the next drag continues from this rotation.
        scrollX = -(currRotation) * (w / 3) / maxD;
        progress = (currRotation / maxD);
        // Each channel blends linearly from startColor to endColor; a red going from 0 to 200
        // gives 100 at progress 0.5. The result is fully opaque.
        bgcolor = Color.rgb((int) ((Color.red(endColor) - Color.red(startColor)) * progress + Color.red(startColor)),
                (int) ((Color.green(endColor) - Color.green(startColor)) * progress + Color.green(startColor)),
                (int) ((Color.blue(endColor) - Color.blue(startColor)) * progress + Color.blue(startColor)));
    }


    public void setSportType(int type) {
        // Jumps straight to an end without animation; any type other than SPORT_TYPE_OUTDOOR
        // selects indoor.
        currRotation = type == SPORT_TYPE_OUTDOOR ? 0 : maxD;
        changeIndoor(currRotation == maxD);
        checkCurrRotation();
        postInvalidate();
    }

    public void setDrawBgColor(boolean isDraw) {
        this.drawBgColor = isDraw;
        // The background restarts at the start colour whatever the current rotation.
        bgcolor = startColor;
    }

    public boolean isInDoor() {
        return isInDoor;
    }

    private void changeIndoor(boolean isInDoor) {
        // The listener fires only on a real change, so repeated snaps to the same end stay silent.
        if (this.isInDoor != isInDoor && listener != null) {
            listener.onModeChanged(isInDoor ? SPORT_TYPE_INDOOR : SPORT_TYPE_OUTDOOR);
        }
        this.isInDoor = isInDoor;
    }

    private OnModeChangedListener listener;

    public void setOnModeChangedListener(OnModeChangedListener listener) {
        this.listener = listener;
    }

    public interface OnModeChangedListener {

        void onModeChanged(int mode);
    }
}
