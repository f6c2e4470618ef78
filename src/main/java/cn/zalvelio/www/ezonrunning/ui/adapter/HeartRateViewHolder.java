/*
 * Holds one bar view and applies a colour and a pixel height to it when bound.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalvelio.www.ezonrunning.common.R;

public class HeartRateViewHolder extends RecyclerView.ViewHolder {
    private View barView;

    public HeartRateViewHolder(View itemView) {
        super(itemView);
        barView = itemView.findViewById(R.id.item);
    }

    public void bind(int height, int color) {
        barView.setBackgroundColor(color);
        // The cast needs LinearLayout params, so the bar's parent must be a LinearLayout or bind
        // throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) barView.getLayoutParams();
        params.height = height;
        barView.setLayoutParams(params);
    }
}
