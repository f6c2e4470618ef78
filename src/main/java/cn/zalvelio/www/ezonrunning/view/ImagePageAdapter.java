/*
 * Feeds a ViewPager with pages built on demand. Each page is a vertical column holding an image
 * from the data source's values above a label from its labels at the same index. The page count
 * follows the labels. Positions beyond the values array produce no page.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.chart.AxisLabels;

import com.cyrorio.lib.base.utils.DeviceUtils;
import com.cyrorio.lib.base.utils.ResourceUtil;

/**
 * 每页多图
 *
 */
public class ImagePageAdapter extends PagerAdapter {

	private Context context;
	private int screenWidth;
	/**
	 * Supplies parallel arrays, where labels[i] captions the image resource values[i].
	 */
	private AxisLabels dataSource; //多张图片数据源
	private ViewGroup.LayoutParams itemLayoutParams;

	public ImagePageAdapter(Context context, AxisLabels dataSource) {
		this.context = context;
		this.dataSource = dataSource;
		screenWidth = DeviceUtils.getScreenWidth(context);
		int space = context.getResources().getDimensionPixelSize(R.dimen.dp8);
	}

	/**
	 * Returns the container's layout params as captured by the most recent instantiateItem; it is
	 * null before any page is built.
	 */
	public ViewGroup.LayoutParams getItemLayoutParams() {
		return itemLayoutParams;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object) ;
	}

	@Override
	public int getCount()
	{
		// Counted from labels only, so a shorter values array leaves trailing positions for which
		// instantiateItem returns null.
		return dataSource.getLabels().length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		if (position < dataSource.getValues().length && position < dataSource.getLabels().length) {
			LinearLayout linear = new LinearLayout(context);
			linear.setOrientation(LinearLayout.VERTICAL);
			linear.setGravity(Gravity.CENTER_HORIZONTAL);
			final ImageView textView = new ImageView(context);
			final TextView textView1 = new TextView(context);
			int textColor = ResourceUtil.getColorFromAttr(context,R.attr.ezon_text_gray);
			textView1.setTextColor(textColor);
			textView1.setPadding(15, 15, 15, 15);

			textView1.setText(dataSource.getLabels()[position]);
			textView1.setGravity(Gravity.CENTER);
			textView.setImageResource(dataSource.getValues()[position]);
			// Each image is half the screen width less 20 px, with a height 1.8 times its width.
			// For example, a 1080 px screen gives 520 by 936.
			int eachWidth = (int) (screenWidth / 2f - 20);
			int h = (int) (eachWidth * 1.8f);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(eachWidth, h);
			textView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			linear.addView(textView, lp);
			linear.addView(textView1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			int lw = ViewGroup.LayoutParams.WRAP_CONTENT;
			int lh = ViewGroup.LayoutParams.WRAP_CONTENT;
			container.addView(linear, new ViewGroup.LayoutParams(lw, lh));
			// Captured on every page build, so it always reflects the latest call.
			itemLayoutParams = container.getLayoutParams();
			return linear;
		}
		return null;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
