/*
 * Holds one statistic tile with a value, an icon and a title, and bindData sets all three. The
 * value text uses a custom font that is applied once in the constructor.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.R;

import com.cyrorio.lib.base.utils.TypeFaceUtils;

public class SportInfoViewHolder extends RecyclerView.ViewHolder {

    private TextView tv_data;
    private ImageView iv_logo;
    private TextView tv_title;

    public SportInfoViewHolder(View itemView) {
        super(itemView);
        tv_data = itemView.findViewById(R.id.tv_data);
        iv_logo = itemView.findViewById(R.id.iv_logo);
        tv_title = itemView.findViewById(R.id.tv_title);
        // Applied at construction only, so every later bind of a recycled holder keeps the font.
        TypeFaceUtils.loadTypeface(tv_data, "font/text_main.otf");
    }

    public void bindData(String data, String title, int resId) {
        tv_data.setText(data);
        iv_logo.setImageResource(resId);
        tv_title.setText(title);
    }
}
