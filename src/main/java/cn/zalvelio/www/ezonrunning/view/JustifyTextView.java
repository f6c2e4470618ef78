/*
 * Draws its own text, read from custom attributes or setText(String), wrapping it character by
 * character into left-aligned lines no wider than the content width. onMeasure keeps the width
 * from the superclass, derives contentWidth from it, then sets the height by running the same
 * wrapping rule to count rows. onDraw needs that contentWidth, so drawing depends on a prior
 * measure. Padding, size, colour and line spacing come from its own styleable, not from the
 * TextView attributes.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.utils.ResourceUtil;
import com.cyrorio.lib.base.utils.TypeFaceUtils;

/**
 * 两端对齐的文字
 *
 */
public class JustifyTextView extends AppCompatTextView {
	private int measuredWidth = 0, measuredHeight = 0; // JustifyTextView的长和宽
	private int paddingLeft, paddingRight; // 内边距
	private int paddingTop, paddingBottom;
	// text
	private int textSize = 40;
	private int textColor ;
	private String text = "";
	private Paint textPaint;
	private Paint.FontMetricsInt fontMetrics; // 字体测量(高、宽).
	private int fontHeight; // 字体高度
	/**
	 * Gap added between consecutive lines; it defaults to dp1.
	 */
	private float lineSpace ; // 行间距

	/**
	 * Width left for text after the custom left and right paddings; set in onMeasure.
	 */
	private int contentWidth; // 内容的宽度

	public JustifyTextView(Context context) {
		this(context, null);
	}

	public JustifyTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public JustifyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		initTextPaint();
	}

	/**
	 * 均匀显示文字
	 * @param canvas
	 */
	private void drawJustifiedText(Canvas canvas) {
		char[] textArray = text.toCharArray();			// 所有文本

		float startX = 0 + paddingLeft;		// x轴起始位置
		int arrayIndex = 0;				// 当前字符位置index

		// y轴起始位置
		float initY = fontHeight / 2 + paddingTop + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
		float setY = 0 + initY;			// 当前y轴位置

		StringBuilder sb = new StringBuilder(); // 保存一行的单词
		float tempContentWidth = 0f;	// 临时单词的长度
		for (; arrayIndex < textArray.length; ++arrayIndex) {
			// 当前单词的长度
			float charWidth = textPaint.measureText("" + textArray[arrayIndex]);
			tempContentWidth += charWidth;
			// 如果加上当前单词的长度小于contentWidth
			if (tempContentWidth <= contentWidth) {
				sb.append(textArray[arrayIndex]);
			} else{
				canvas.drawText(sb.toString(), startX, setY, textPaint);
				setY += fontHeight + lineSpace; // 下一行
				sb = new StringBuilder();
				sb.append(textArray[arrayIndex]);
				tempContentWidth = charWidth + 0f;
			}
		}

		// Draws the last, partly filled line, which the loop never flushes.
		if (sb.toString().length() > 0) {
			canvas.drawText(sb.toString(), startX, setY, textPaint);
		}
	}

	/**
	 * 初始化画笔
	 */
	private void initTextPaint() {
		// 文字画笔
		textPaint = new Paint();
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		textPaint.setStrokeWidth(2);
		textPaint.setColor(textColor);
		textPaint.setTextAlign(Paint.Align.LEFT);
		// 获取文字的测量;
		fontMetrics = textPaint.getFontMetricsInt();
		fontHeight = (int) TypeFaceUtils.getFontHeight(textPaint);
	}

	/**
	 * 从自定义属性中获取属性
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JustifyTextView);

		paddingLeft = typedArray.getDimensionPixelSize(R.styleable.JustifyTextView_paddingLeft, 0);
		paddingRight = typedArray.getDimensionPixelSize(R.styleable.JustifyTextView_paddingRight, 0);
		
		paddingTop = typedArray.getDimensionPixelSize(R.styleable.JustifyTextView_paddingTop, 0);
		paddingBottom = typedArray.getDimensionPixelSize(R.styleable.JustifyTextView_paddingBottom, 0);

		String attrText = typedArray.getString(R.styleable.JustifyTextView_text);
		if (attrText != null) {
			text = attrText;
		}

		// Falls back to the theme's ezon_text_gray colour when no textColor is given.
		textColor = typedArray.getColor(R.styleable.JustifyTextView_textColor, ResourceUtil.getColorFromAttr(getContext(),R.attr.ezon_text_gray));
		textSize = typedArray.getDimensionPixelSize(R.styleable.JustifyTextView_textSize, 50);
		lineSpace = typedArray.getDimensionPixelSize(R.styleable.JustifyTextView_lineSpace, getResources().getDimensionPixelSize(R.dimen.dp1));
		
		typedArray.recycle();
	}

	// 获取view的总高度
	private float getViewHeight() {

		char[] textArray = text.toCharArray();

		int arrayIndex = 0; // 当前字符位置index
		int row = 0; // 行数
		StringBuilder sb = new StringBuilder(); // 保存一行的单词
		float tempContentWidth = 0f; // 临时单词的长度
		if (textArray != null) {
			for (; arrayIndex < textArray.length;) {
				// 当前单词的长度
				float charWidth = textPaint.measureText(String.valueOf(textArray[arrayIndex]) + "");
				tempContentWidth += charWidth;
				// 如果加上当前单词的长度小于contentWidth
				if (tempContentWidth <= contentWidth) {
					sb.append(textArray[arrayIndex]);
				} else {
					// On overflow the current character starts the new line, so its width becomes
					// the new running width.
					tempContentWidth = 0f;
					sb = new StringBuilder();
					sb.append(textArray[arrayIndex]);
					tempContentWidth += charWidth; // 下一行
					++row;
				}
				++arrayIndex;
			}
		}
		if (sb.toString().length() != 0) {
			++row;
		}

		// Example: 3 rows, fontHeight 40, lineSpace 3 give 120 + 6 = 126 plus paddings. With empty
		// text, row is 0, giving the paddings alone.
		return row * fontHeight + lineSpace * Math.max(row - 1, 0) + paddingBottom + paddingTop;

	}
	@Override
	protected void onDraw(Canvas canvas) {
		drawJustifiedText(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the measured width is kept. The height spec is ignored and replaced by the height
		// computed from the wrapped rows.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		measuredWidth = getMeasuredWidth();
		// Must be set before getViewHeight, which wraps against it; onDraw also relies on the
		// value left here.
		contentWidth = measuredWidth - paddingLeft - paddingRight; // 内容的宽度
		measuredHeight = (int) getViewHeight();
		
		// 重新设置view的高度
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/**
	 * 设置文本
	 * @param newText
	 */
	public void setText(String newText) {
		if (newText == null) {
			newText = "";
		}

		text = newText;

		invalidate();
		// A relayout is needed because the row count, and so the height, depends on the new text.
		requestLayout();
	}
	
}
