/*
 * Shows a list of watch styles in a RecyclerView, one row each with a name, an image and a check
 * icon, and lets the user pick one of them. A map from row position to a selected flag is set to
 * false for every style at construction. A click on a row's check container rewrites the whole
 * map, notifies the optional listener and redraws every row. getSelectedStyle then reads the
 * chosen style back from the map.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.watch;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.ui.entity.WatchStyleInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrorio.lib.base.utils.ResourceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WatchBgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener clickListener;
    private List<WatchStyleInfo> styles;
    /**
     * Keys are positions 0 to styles.size()-1 as they were at construction. Binding unboxes the
     * flag, so every bound position needs an entry.
     */
    private HashMap<Integer, Boolean> selectedMap = new HashMap();
    private Context context;

    public WatchBgAdapter(Context context, List<WatchStyleInfo> styles) {
        this.context = context;
        this.styles = styles;
        initSelection();
    }

    private void initSelection() {
        for (int i = 0; i < styles.size(); ++i) {
            this.getSelectedMap().put(i, false);
        }
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    public HashMap<Integer, Boolean> getSelectedMap() {
        return (this.selectedMap);
    }

    /**
     * Returns the first style whose flag is true, or null when nothing is selected. The click
     * handler leaves at most one true flag, so the HashMap's iteration order does not matter.
     */
    public WatchStyleInfo getSelectedStyle() {
        for (Map.Entry<Integer, Boolean> entry : getSelectedMap().entrySet()) {
            if (entry.getValue()) {
                return styles.get(entry.getKey());
            }
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        SecondViewHolder holder = (SecondViewHolder) viewHolder;

        holder.secondTv.setText(styles.get(position).getWatchName());
        if (!TextUtils.isEmpty(styles.get(position).getUrl())) {
            ImageLoader.getInstance().displayImage(styles.get(position).getUrl(), holder.secondIv, ResourceUtil.getDefaultDialIconOptions());
        }
        // Both branches set the background, so a recycled holder never keeps the icon of its
        // previous row.
        if (getSelectedMap().get(position))
            holder.secondCb.setBackgroundResource(R.mipmap.blue_gou);
        else
            holder.secondCb.setBackgroundResource(R.mipmap.blue_gou_no);

        holder.secondLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggles the clicked row and clears every other one, so a second click on the
                // selected row leaves nothing selected. For example, with positions 0 to 2 and 1
                // selected, a click on 1 gives all false.
                for (int i = 0; i < styles.size(); ++i) {
                    if (i == position) {
                        boolean state = getSelectedMap().get(i);
                        getSelectedMap().put(i, !state);
                    } else {
                        getSelectedMap().put(i, false);
                    }
                }
                for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
                    System.out.println("dev watch 2 key:" + entry.getKey() + " value:" + entry.getValue());
                }

                System.out.println("dev watch click item position:" + position);
                // The listener hears of every click, including one that only deselected the row,
                // so the new state must be read from getSelectedStyle.
                if (clickListener != null)
                    clickListener.onItemClick(position, styles.get(position));
                // All rows are rebound because the click may have cleared another row's icon;
                // rebinding also renews the position each row's listener captured.
                WatchBgAdapter.this.notifyDataSetChanged();
            }
        });

    }

    /**
     * Every row uses the same layout, so the second argument is not read.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
        View v = (LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_watch_style, viewGroup, false));
        return new SecondViewHolder(v);
    }

    class SecondViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item_watch_style_name)
        TextView secondTv;
        @BindView(R.id.iv_item_watch_style)
        ImageView secondIv;
        @BindView(R.id.cb_item_watch_style_check)
        ImageView secondCb;
        @BindView(R.id.lay_item_watch_style_check)
        LinearLayout secondLay;

        public SecondViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Object object);
    }

}
