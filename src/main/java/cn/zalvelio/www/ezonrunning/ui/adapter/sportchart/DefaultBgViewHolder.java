/*
 * Shows a placeholder image in place of a chart, chosen by language from a theme attribute and
 * scaled to the screen width. bindChart sizes the image and paints the introduce area with the
 * theme's sport background color; onFirstBind does nothing, so there is no animation.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.utils.DeviceUtils;
import com.cyrorio.lib.base.utils.MetaDataUtils;
import com.cyrorio.lib.base.utils.ResourceUtil;

public class DefaultBgViewHolder extends BaseChartViewHolder {

    @BindView(R.id.parent_chart)
    View parentChart;
    @BindView(R.id.iv_default_bg)
    ImageView ivDefaultBg;

    public DefaultBgViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    private void applyBgImage() {
        // The chosen attribute is resolved through the current theme to a drawable resource id,
        // which is used both for display and for measuring.
        int defaultImg = MetaDataUtils.isZhLanguage() ?R.attr.bg_indoor_hr_default_zh : R.attr.bg_indoor_hr_default_en;
        int defaultImgResId = ResourceUtil.getColorResIdFromAttr(itemView.getContext(), defaultImg);
        ivDefaultBg.setImageResource(defaultImgResId);
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), defaultImgResId);
        int oBitmapH = bitmap.getHeight();
        int oBitmapW = bitmap.getWidth();
        int tW = DeviceUtils.getScreenWidth(getContext());
        // The height keeps the image's aspect ratio at full screen width. The multiply comes
        // before the divide, so only the final result is truncated: a 750 x 500 image on a 1080 px
        // screen gets 720 px.
        int tH = oBitmapH * tW / oBitmapW;
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) ivDefaultBg.getLayoutParams();
        flp.width = tW;
        flp.height = tH;
        ivDefaultBg.setLayoutParams(flp);
    }

    @Override
    protected View getChartView() {
        return parentChart;
    }

    @Override
    public void onFirstBind() {

    }

    @Override
    public void bindChart(int position) {
        applyBgImage();
        parentIntroduce.setBackgroundColor(ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_sport_bg_color));
    }
}
