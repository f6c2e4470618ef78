/*
 * Overlay that draws a fixed-size crop frame: a half-transparent black mask around it, a white
 * one-pixel border and a white dot at the middle of each edge. setSize sets the frame size and
 * centres the frame on the display, then shifts it 20 pixels up and left. A touch near any edge
 * starts a drag that moves the whole frame, kept inside the view; the size never changes by touch.
 * getSelectViewRect reports the current frame for cropping.
 */
package cn.zalvelio.www.ezonrunning.view.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SelectView extends View {

	private int selectWidth;// 截图框宽度
	/**
	 * Width starts at 0 and height at 480 until setSize is called with a non-zero height.
	 */
	private int selectHeight = 480;// 截图框高度
	private int top = 0; // 选框左上角y坐标
	private int left = 0; // 选框左上角x坐标
	private Paint borderPaint;// 画边框
	private Paint handlePaint; // 画拖动点
	private Paint maskPaint; // 画背景色

	private float lastY; // 上次的触控位置y坐标
	private float lastX; // 上次的触控位置x坐标
	private boolean dragging; // 是否移动截框

	public SelectView(Context context) {
		super(context);
		initPaints();
	}

	public SelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public SelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initPaints() {
		this.dragging = false;
		this.top = 0;
		this.left = 0;

		// 阴影
		this.maskPaint = new Paint();
		this.maskPaint.setAntiAlias(true);
		this.maskPaint.setColor(Color.argb(128, 0, 0, 0));

		// 边线
		this.borderPaint = new Paint();
		this.borderPaint.setAntiAlias(true);
		this.borderPaint.setColor(Color.WHITE);
		this.borderPaint.setStyle(Paint.Style.STROKE);
		this.borderPaint.setStrokeWidth(1f);

		// 拖动点
		this.handlePaint = new Paint();
		this.handlePaint.setAntiAlias(true);
		this.handlePaint.setColor(Color.WHITE);
		this.handlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		this.handlePaint.setStrokeWidth(1f);

		setBackgroundColor(Color.TRANSPARENT);
	}

	// 拖动点--下
	private RectF getBottomRect() {
		// Hit band for the bottom edge: the full frame width, 40 pixels above and below that edge.
		return new RectF(this.left, this.top + this.selectHeight - 40,
				this.left + this.selectWidth, this.top + this.selectHeight + 40);
	}

	// 拖动点--左
	private RectF getLeftRect() {
		// Hit band for the left edge: 80 pixels wide, from 40 above the vertical middle to 80
		// below it; with top 100 and height 400 that is y 260 to 380.
		return new RectF(this.left - 40, this.top + this.selectHeight
				/ 2.0f - 40.0f, this.left + 40,
				this.top + this.selectHeight / 2.0f + 80.0f);
	}

	// 拖动点--右
	private RectF getRightRect() {
		return new RectF(this.left + this.selectWidth - 40, this.top
				+ this.selectHeight / 2.0f - 40.0f, this.left + this.selectWidth
				+ 40, this.top + this.selectHeight / 2.0f + 80.0f);
	}

	// 拖动点--上
	private RectF getTopRect() {
		return new RectF(this.left, this.top - 40, this.left + this.selectWidth,
				this.top + 40.0f);
	}

	/**
	 * 设置选框界面宽，高 eg: selectWidth/selectHeight = 2.5 表示截图的宽高比例2.5
	 * 
	 * @param selectWidth
	 * @param selectHeight
	 */
	public void setSize(int selectWidth, int selectHeight) {
		// A zero height returns early, keeping the previous size and position.
		if(selectHeight == 0)return;
		this.selectWidth = selectWidth;
		this.selectHeight = selectHeight;
		// Uses the display size, not the view size; a 1080-pixel screen and width 600 gives
		// (1080-600)/2-20 = 220.
		this.left = ((getResources().getDisplayMetrics().widthPixels - this.selectWidth) / 2 - 20);

		this.top = ((getResources().getDisplayMetrics().heightPixels - this.selectHeight) / 2 - 20);

		// postInvalidate lets this be called off the UI thread.
		postInvalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		// The background is drawn first, so the mask paints over it.
		super.draw(canvas);

		// The top and bottom masks span the full width, and the side masks cover only the frame's
		// rows, so no area is shaded twice.
		canvas.drawRect(0, 0, getWidth(), this.top, this.maskPaint); // 画截图框上面的阴影
		canvas.drawRect(0.0f, this.top, this.left, this.top + this.selectHeight,
				this.maskPaint); // 画截图框左面的阴影

		// The 0.5 inset places the one-pixel stroke on the pixels just inside the frame.
		canvas.drawRect(new RectF(this.left + 0.5f, this.top + 0.5f, this.left
				+ this.selectWidth - 0.5f, this.top + this.selectHeight - 0.5f),
				borderPaint); // 画边线
		canvas.drawRect(0.0f, this.top + this.selectHeight, getWidth(),
				getHeight(), this.maskPaint); // 画截图框下面的阴影
		canvas.drawRect(this.left + this.selectWidth,
				this.top, getWidth(),
				this.top + this.selectHeight, this.maskPaint); // 画截图框右面的阴影
		canvas.drawCircle(this.left + this.selectWidth / 2.0f,
				this.top, 20.0f, this.handlePaint); // 画上面的点
		canvas.drawCircle(this.left, this.top
				+ this.selectHeight / 2.0f, 20.0f,
				this.handlePaint); // 画左面的点
		canvas.drawCircle(this.left + this.selectWidth / 2.0f,
				this.top + this.selectHeight, 20.0f, this.handlePaint); // 画下面的点
		canvas.drawCircle(this.left + this.selectWidth,
				this.top + this.selectHeight / 2.0f, 20.0f, this.handlePaint); // 画右面的点
	}

	/**
	 * 返回截图框的坐标
	 * 
	 * @return
	 */
	public Rect getSelectViewRect() {
		// Right and bottom are reduced by 1, so width() returns selectWidth-1: left 220 and width
		// 600 give right 819 and width 599.
		return new Rect(this.left, this.top, this.left + this.selectWidth - 1,
				this.top + this.selectHeight - 1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a touch in one of the four edge bands claims the gesture; otherwise the event
			// goes to super and no drag starts.
			if ((getBottomRect().contains(event.getX(), event.getY()))
					|| (getLeftRect().contains(event.getX(), event.getY()))
					|| (getRightRect().contains(event.getX(), event.getY()))
					|| (getTopRect().contains(event.getX(), event.getY()))) {
				this.lastY = event.getY();
				this.lastX = event.getX();
				this.dragging = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.dragging) {
				// The frame moves by the finger's offset since the last event, truncated to whole
				// pixels.
				this.top = (int) (this.top + (event.getY() - this.lastY));
				if (this.top < 0) {
					this.top = 0;
				} else {
					// Once the bottom, minus 2.5, reaches the view height, the frame snaps flush:
					// with height 1800, frame height 400 and top 1500, 1897.5 ≥ 1800, so top
					// becomes 1400.
					if (this.top + this.selectHeight - 2.5f >= getHeight()) {
						this.top = (getHeight() - this.selectHeight);
					}
				}
				this.left = (int) (this.left + (event.getX() - this.lastX));
				if (this.left < 0) {
					this.left = 0;
				} else {
					if (this.left + this.selectWidth - 2.5f >= getWidth()) {
						this.left = (getWidth() - this.selectWidth);
					}
				}
				// Storing the latest position makes each move apply only the new offset.
				this.lastY = event.getY();
				this.lastX = event.getX();
				postInvalidate();
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		// Cancel and up both end a drag and consume the event; otherwise super handles it.
		case MotionEvent.ACTION_UP:
			if (this.dragging) {
				this.dragging = false;
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
