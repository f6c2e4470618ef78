/*
 * Shows a fixed set of maxCount ImageViews, all created once in the constructor from styled
 * attributes. In average mode they sit in a LinearLayout with equal widths across the screen.
 * Otherwise they are imageSize squares anchored to the right edge of a RelativeLayout, each
 * shifted further left. Callers either fill the views through a callback or pass resource ids
 * shown from right to left. The view consumes no touch events.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：可以放置不同图片的横向ScrollView
 *
 */
public class ImageViewHorListView extends HorizontalScrollView {
    private Context context;
    /**
     * 存放图片ImageView的ArrayList
     */
    private List<ImageView> imageViews;
    /**
     * 图片的大小
     */
    private int imageSize = Math.round(DeviceUtils.dip2px(getContext(), 50));
    /**
     * 每一次显示最大的数目
     */
    private int maxCount = 6;

    /**使用是否是平分模式*/
    private boolean averageMode = true;
    /**
     * 偏移量
     */
    private int offset = 0;

    public ImageViewHorListView(Context context) {
        this(context, null);
    }

    public ImageViewHorListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewHorListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        Resources resources = getResources();
        // Attributes are read before initImageViews, which sizes and lays out the views from them.
        // The array is recycled only afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageViewHorListView);
        /*得到图片最大数目*/
        maxCount = typedArray.getInt(R.styleable.ImageViewHorListView_image_max_count, maxCount);
        imageSize = typedArray.getDimensionPixelSize(R.styleable.ImageViewHorListView_image_size, imageSize);
        offset = typedArray.getDimensionPixelSize(R.styleable.ImageViewHorListView_image_offset, offset);
        averageMode = typedArray.getBoolean(R.styleable.ImageViewHorListView_is_average_mode,averageMode);
        // 初始化一系列的view
        initImageViews();
        typedArray.recycle();
    }

    /**
     * 隐藏所有的头像imageView
     */
    private void hideImageViews() {
        for (ImageView image_vie : imageViews) {
            image_vie.setVisibility(View.GONE);
        }
    }

    /**
     * 根据自定义属性创建一组ImageView并添加到ScrollView中
     */
    private void initImageViews() {
        setHorizontalScrollBarEnabled(false);
        imageViews = new ArrayList<ImageView>(maxCount);
        //添加imageView
        int screenWidth = DeviceUtils.getScreenWidth(getContext());
        int leftRightPadding = offset;
        // Example: a 1080 px screen with offset 60 leaves 1020 px, which with maxCount 6 gives 170
        // px per image.
        screenWidth -=leftRightPadding;
        RelativeLayout rel = null;
        LinearLayout ll = null;//用于平均
        if (averageMode){
           ll = new LinearLayout(context);
            LinearLayout.LayoutParams pph = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ll.setLayoutParams(pph);
        }else {
            rel = new RelativeLayout(context);
        }
        for (int i = 0; i < maxCount; i++) {
            ImageView image_vie = new ImageView(context);
            image_vie.setId(i + image_vie.hashCode());


            ViewGroup.MarginLayoutParams relParams = null;

            if (averageMode){
                //图片拉伸类型，可以自己设置
                image_vie.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                //线性布局，宽度平分
                relParams = new LinearLayout.LayoutParams(screenWidth / maxCount, HorizontalScrollView.LayoutParams.MATCH_PARENT);
            }else{
                image_vie.setScaleType(ImageView.ScaleType.FIT_XY);
                //相对布局，图片尺寸为自定义属性，靠右、垂直居中，依次向左偏移
                relParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
                RelativeLayout.LayoutParams relParams2 = (RelativeLayout.LayoutParams) relParams;
                relParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                relParams2.addRule(RelativeLayout.CENTER_VERTICAL);
                // Each image moves left by (imageSize - offset) per index. For example, size 150
                // and offset 30 place image i 120*i px from the right edge, so neighbours overlap
                // by 30 px.
                relParams.setMargins(0,0,(imageSize-leftRightPadding)*i,0);
            }


            if (averageMode) {
                ll.addView(image_vie, relParams);
                imageViews.add(image_vie);
            }else {
                rel.addView(image_vie, relParams);
                imageViews.add(image_vie);
            }
        }
        //加完后添加到ScrollView中显示
        if (averageMode) {
            addView(ll);
        }else{
            addView(rel);
        }
    }

    /**
     * 设置ScrollView的点击事件，空实现
     *
     * @param listener 点击滚动条的监听器
     */
    public void setScrollViewOnClickListener(final ScrollClickListener listener) {

    }

    /**
     * 隐藏所有图片，交给回调决定显示哪些图片
     */
    public void setAvatarListListener(ImageViewsCallback callback) {
        // Every view is hidden first, so only those the callback makes visible remain shown.
        hideImageViews();
        callback.showImageView(imageViews);
    }

    /**
     * 从右往左显示给定的图片资源
     */
    public void setAvatarListListener(List<Integer> res) {
        // Null leaves the current images as they were; an empty list hides them all.
        if (res == null) {
            return;
        }
        hideImageViews();
        // Fills from the last view toward the first. For example, with maxCount 6 and three ids,
        // views 5, 4 and 3 are shown; ids past the first view are dropped by the break.
        int index = maxCount - 1;
        for (Integer res_int : res) {
            imageViews.get(index).setImageResource(res_int);
            imageViews.get(index).setVisibility(View.VISIBLE);
            if (index == 0) {
                break;
            }
            index--;
        }
    }

    /**
     * 由调用方决定在这些ImageView中显示什么图片
     */
    public interface ImageViewsCallback {
        public void showImageView(List<ImageView> imageViews);
    }

    /**
     * 不分发任何触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super is never called, so touches neither scroll this view nor reach its children;
        // returning false hands the gesture back to the parent.
        return false;
    }

    /**
     * 直接返回不拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * 点击滚动条的监听器
     */
    private interface ScrollClickListener {
    }
}
