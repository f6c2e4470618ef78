/*
 * Pages through guide steps in a ViewPager. Each page has a tip text, a top title, a hand image, a
 * watch image, and an optional looping hand animation that swaps the watch picture. setGuideData
 * must run before initView, which reads index 0 of titles and titleResIds. titles sets the page
 * count, so imageResIds, leftImageResIds and titleResIds must be at least that long. Dots under
 * the pager mark the selected page.
 */
package cn.zalvelio.www.ezonrunning.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.dialog.BaseDialog;
import com.cyrorio.lib.base.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GuideDialog extends BaseDialog implements ViewPager.OnPageChangeListener {

    /**
     * Rebuilt by setupDots with one entry per title; selectDot changes their images by index.
     */
    private List<ImageView> dots = new ArrayList<>();
    private String[] titles;
    private int[] imageResIds;
    private int[] leftImageResIds;
    private int[] titleResIds;
    private GuidePagerAdapter pagerAdapter;
    private TextView tipsText;
    private TextView detailTitle;
    private TextView topTitle;
    private ViewPager viewPager;
    private LinearLayout circlesLayout;
    private String title;
    private OnGuideClickListener clickListener;
    private int[] animTypes;
    private int[] altImageResIds;
    /**
     * Overwritten by each instantiateItem, so they point at the most recently built page, which
     * the pager may create ahead of the visible one.
     */
    private ImageView midWatchImage, leftHandImage;

    private float animOffset = 40f;

    public GuideDialog(Context context) {
        super(context);
        // Neither back press nor outside touch closes the dialog; only onClick dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 创建圆点
     */
    private ImageView createDot() {
        ImageView dot = new ImageView(context);
        dot.setImageResource(R.drawable.bg_light_gray_circle);
        return dot;
    }

    /**
     * 构建页数点
     */
    private void setupDots() {

        // 生成点对象列表
        dots.clear();
        for (int i = 0; i < titles.length; i++) {
            dots.add(createDot());
        }

        // 显示
        layoutDots();

        // 显示第一条
        selectDot(0);
    }

    /**
     * 显示
     */
    private void layoutDots() {

        // Old rows are emptied first so that dot views can be re-added without still having a
        // parent, which addView would reject.
        for (int i = 0; i < circlesLayout.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) circlesLayout.getChildAt(i);
            linearLayout.removeAllViews();
        }
        circlesLayout.removeAllViews();

        int dimension = DeviceUtils.dip2px(context, 5f);
        int spacing = DeviceUtils.dip2px(context, 2f);

        ViewGroup.MarginLayoutParams viewGroupParam = new ViewGroup.MarginLayoutParams(dimension, dimension);
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(spacing, spacing);

        // Up to 50 dots per row, with the row count being the ceiling of dots/50: 7 dots give one
        // row, and 120 give three rows of 50, 50 and 20.
        int count = 50;
        int line = dots.size() % count == 0 ? dots.size() / count : (dots.size() / count) + 1;
        for (int line_count = 0; line_count < line; line_count++) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int item = 0; item < count; item++) {
                int i = line_count * count + item;
                if (i >= dots.size()) {
                    break;
                }
                ImageView dot = dots.get(i);
                // Each dot is preceded by a 2 dp spacer view, so a row of n dots holds 2n
                // children.
                linearLayout.addView(new View(context), linearParam);
                linearLayout.addView(dot, viewGroupParam);
            }
            if (linearLayout.getChildCount() > 0) {
                circlesLayout.addView(linearLayout);
            }
        }
    }

    /**
     * dot选中状态
     */
    private void selectDot(int index) {
        for (int i = 0; i < dots.size(); i++) {
            // An index outside the list leaves every dot light.
            dots.get(i).setImageResource(i == index ? R.drawable.bg_deep_gray_circle : R.drawable.bg_light_gray_circle);
        }
    }

    private void startGuideAnimation(int position, View v, ImageView ivDevice, AtomicInteger count) {

        TranslateAnimation transAnim = null;

        // Type 0 means no motion, type 1 oscillates from 40 px left and 40 px down back to rest,
        // and type 2 does the same from 40 px right. Values must be 0, 1 or 2, since any other
        // leaves transAnim null before it is used.
        int type = animTypes[position];
        switch (type) {
            case 0:
                break;
            case 1:
                transAnim = new TranslateAnimation(-animOffset, 0, animOffset, 0);
                break;

            case 2:
                transAnim = new TranslateAnimation(animOffset, 0, animOffset, 0);
                break;
        }

        if (type != 0) {
            transAnim.setRepeatCount(Animation.INFINITE);
            transAnim.setRepeatMode(Animation.REVERSE);
            transAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // With reverse mode, each repeat is one leg of the motion. Trace: repeat 1
                    // gives count 1 and shows the main image; repeat 2 gives 2, shows the
                    // alternate image (main if its id is 0) and resets to 0. After the first two
                    // legs the picture therefore alternates on every leg.
                    int i = count.incrementAndGet();
                    if (i != 0 && i % 2 == 0) {
                        if (altImageResIds[position] != 0) {
                            ivDevice.setImageResource(altImageResIds[position]);
                        } else {
                            ivDevice.setImageResource(imageResIds[position]);
                        }
                        count.set(0);
                    } else {
                        ivDevice.setImageResource(imageResIds[position]);
                    }
                }
            });
            transAnim.setDuration(600); // 动画时长600毫秒
            v.startAnimation(transAnim); // 启动View动画
        }
    }

    /**
     * The arrays are stored as given. The adapter keeps the animTypes array it received in
     * initView, while the other arrays are read from these fields whenever a page is built.
     */
    public void setGuideData(String[] titles, int[] imageResIds, int[] leftImageResIds, int[] titleResIds, int[] animTypes, int[] altImageResIds) {
        this.titles = titles;
        this.imageResIds = imageResIds;
        this.leftImageResIds = leftImageResIds;
        this.titleResIds = titleResIds;
        this.animTypes = animTypes;
        this.altImageResIds = altImageResIds;
    }

    public void setOnGuideClickListener(OnGuideClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored, keeping any earlier title and the layout's text.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        this.title = title;
        // Before initView the title is only stored; initView calls this method again to apply it.
        if (detailTitle != null) {
            detailTitle.setText(title);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_guide, null);
    }

    public interface OnGuideClickListener {
        void onClick();
    }

    @Override
    protected void initView(View view) {
        viewPager = view.findViewById(R.id.view_pager);
        tipsText = view.findViewById(R.id.guide_tips);
        detailTitle = view.findViewById(R.id.tv_result_detail_title);
        circlesLayout = view.findViewById(R.id.ll_circles);
        topTitle = view.findViewById(R.id.tv_top_title);

        // The adapter keeps animTypes as it is now; a null array means no page animates.
        pagerAdapter = new GuidePagerAdapter(animTypes);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(this);

        setTitle(title);
        setClickListeners(view, R.id.iv_close);
        setClickListeners(view, R.id.tv_result_detail_title);
        // Index 0 is read directly, so titles and titleResIds must be non-empty by now.
        tipsText.setText(titles[0]);
        topTitle.setText(titleResIds[0]);

        setupDots();
    }

    @Override
    public void onClick(View v) {
        // The title view notifies the listener before closing, while the close view just closes.
        if (v.getId() == R.id.tv_result_detail_title && clickListener != null) {
            clickListener.onClick();
        }
        dismiss();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        tipsText.setText(titles[position]);
        // titleResIds hold string resource ids passed to setText, not text.
        topTitle.setText(titleResIds[position]);
        selectDot(position);
    }

    @Override
    public void show() {
        super.show();
        setHorizontalMargin(R.dimen.dp14);
    }

    // -------------------------------------------------------------- GuidePagerAdapter

    private class GuidePagerAdapter extends PagerAdapter {

        private int[] animTypes;

        public GuidePagerAdapter(int[] animTypes) {
            this.animTypes = animTypes;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed pages are inflated again when revisited, which restarts their animation and
            // counter.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // The default returns POSITION_UNCHANGED, so notifyDataSetChanged keeps pages that are
            // already built.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_guide_viewpager, null);
            midWatchImage = view.findViewById(R.id.iv_mid_watch);
            leftHandImage = view.findViewById(R.id.iv_left_hand);
            leftHandImage.setImageResource(leftImageResIds[position]);
            midWatchImage.setImageResource(imageResIds[position]);
            container.addView(view);
            // Each page gets a fresh counter; AtomicInteger acts as a mutable holder the animation
            // listener can capture.
            final AtomicInteger count = new AtomicInteger(0);
            // Pages past the end of animTypes, or all pages when it is null, get no animation.
            if (animTypes != null && animTypes.length > position) {
                startGuideAnimation(position, leftHandImage, midWatchImage, count);
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }

}
