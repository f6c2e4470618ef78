/*
 * Fills one statistic tile with a value, a title and a logo drawable, plus a unit label that is
 * hidden when no unit is given.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalvelio.www.ezonrunning.common.R;

public class StatViewHolder extends RecyclerView.ViewHolder {
    private TextView dataText;
    private ImageView logo;
    private TextView titleText;
    private TextView unitText;

    public StatViewHolder(View itemView) {
        super(itemView);
        dataText = itemView.findViewById(R.id.tv_data);
        logo = itemView.findViewById(R.id.iv_logo);
        titleText = itemView.findViewById(R.id.tv_title);
        unitText = itemView.findViewById(R.id.tv_unit);
    }

    public void bind(String dataStr, String title, String unitStr, int logoRes) {

        // This text is either replaced below or hidden along with the view, so it never shows when
        // unitStr is empty.
        unitText.setText("km");

        // A null or empty unit hides the label, so it takes no space in the layout.
        if (TextUtils.isEmpty(unitStr)) {
            unitText.setVisibility(View.GONE);
        } else {
            unitText.setText(unitStr);
            unitText.setVisibility(View.VISIBLE);
        }

        dataText.setText(dataStr + " ");
        logo.setImageResource(logoRes);
        titleText.setText(title);



    }
}
