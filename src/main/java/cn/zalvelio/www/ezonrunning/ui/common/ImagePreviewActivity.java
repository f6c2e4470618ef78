/*
 * Shows a swipeable, full-screen gallery of images passed in the launching intent, with a dot
 * indicator that follows the current page. start packs the item list and the starting index into
 * the intent. initView reads them back and fills an ImagePreviewPagerAdapter, which builds one
 * image fragment per item. It then keeps the indicator in step with the pager on every page
 * change.
 */
package cn.zalvelio.www.ezonrunning.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.ViewPagerPointIndicator;

import com.cyrorio.lib.base.ui.base.BaseActivity;

import java.util.ArrayList;

public class ImagePreviewActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.view_pager_indicator)
    ViewPagerPointIndicator view_pager_indicator;

    /**
     * The extra keys written here must match the ones read in initView. The position is used as-is
     * for both the starting page and the indicator dot.
     */
    public static void start(Context context, ArrayList<ImagePreviewItem> items, int position) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("args_items", items);
        intent.putExtra("args_position", position);
        context.startActivity(intent);
    }

    @Override
    protected int topBarId() {
        return 0;
    }

    @Override
    protected boolean isTranslucentStatus() {
        return true;
    }

    @Override
    protected int activityResId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // With no items extra, the pager never gets an adapter and the screen stays empty.
        if (!getIntent().hasExtra("args_items")) {
            return;
        }
        ImagePreviewPagerAdapter adapter = new ImagePreviewPagerAdapter(getSupportFragmentManager());
        ArrayList<ImagePreviewItem> items = getIntent().getParcelableArrayListExtra("args_items");
        adapter.addItems(items);
        int position = getIntent().getIntExtra("args_position", 0);

        // An empty list hides the indicator, and its dot count is still set to zero below.
        if(items.size() == 0 ) {
            view_pager_indicator.setVisibility(View.GONE);
        }
        view_pager_indicator.setMPointSum(items.size());
        view_pager_indicator.setMPointIndex(position);

        // The adapter is attached before setCurrentItem because ViewPager ignores a page selection
        // while it has no adapter or a zero count.
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(position);
        // Each swipe moves the indicator dot to the newly selected page, so it matches the index
        // set above.
        view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                view_pager_indicator.setMPointIndex(position);
            }
        });
    }
}
