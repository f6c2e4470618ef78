/*
 * Lists theme watch faces followed by default watches in one RecyclerView, with two row layouts
 * and a single shared selection. Positions below themes.size() bind an entry from themes; higher
 * positions bind defaultWatches at position minus themes.size(). A click on either kind clears
 * every flag, sets the clicked one, reports the position to that kind's listener and redraws all
 * rows, so only one row is checked across both lists. getSelectedWatch reads the checked default
 * watch back.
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
import cn.zalvelio.www.ezonrunning.ui.entity.WatchSetInfo;

import com.zalvelio.protocbuf.entity.Device;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.ResourceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Theme faces take positions 0 to themes.size()-1, and default watches follow them. Each instance
 * keeps its own selection map.
 */
public class WatchSetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Keys run from 0 to themes.size()+defaultWatches.size()-1, one per row. Binding unboxes the
     * flag, so both lists must keep the sizes they had at construction.
     */
    private HashMap<Integer, Boolean> selectedMap = new HashMap();
    /**
     * These two values link getItemViewType to onCreateViewHolder; any type other than
     * themeViewType produces a default-watch row.
     */
    private final int themeViewType = 1;
    private final int defaultViewType = 2;
    private OnSetItemClickListener themeClickListener;
    private OnSetItemClickListener defaultClickListener;
    private List<Device.WatchFaceInfo> themes;
    private List<WatchSetInfo> defaultWatches;
    private Context context;

    public WatchSetAdapter(Context context, List<WatchSetInfo> defaultWatches, List<Device.WatchFaceInfo> themes) {
        this.context = context;
        this.themes = themes;
        this.defaultWatches = defaultWatches;
        initSelection();
    }

    public HashMap<Integer, Boolean> getSelectedMap() {
        return (selectedMap);
    }

    /**
     * Themes are put first and defaults are offset by themes.size(), matching the position layout.
     */
    private void initSelection() {
        for (int i = 0; i < themes.size(); ++i) {
            this.getSelectedMap().put(i, false);
        }
        for (int i = 0; i < defaultWatches.size(); ++i) {
            this.getSelectedMap().put(themes.size() + i, false);
        }

    }

    @Override
    public int getItemCount() {
        // Both lists together. For example, 3 themes and 2 defaults give 5 rows, and positions 3
        // and 4 are the defaults at indexes 0 and 1.
        return (themes.size() + defaultWatches.size());
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it changes whenever rows shift.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is chosen by themes.size(), so the holder type agrees with the list split.
        if (position < themes.size()) {
            return themeViewType;
        }
        return defaultViewType;
    }

    /**
     * Maps the first true key back into defaultWatches by subtracting themes.size(), so it is
     * meant for a selected default watch. With 3 themes, key 4 gives defaultWatches.get(1).
     * Returns null when no flag is true.
     */
    public WatchSetInfo getSelectedWatch() {
        for (Map.Entry<Integer, Boolean> entry : getSelectedMap().entrySet()) {
            if (entry.getValue()) {
                return defaultWatches.get(entry.getKey() - themes.size());
            }
        }
        return null;
    }

    public void setDefaultClickListener(OnSetItemClickListener defaultClickListener) {
        this.defaultClickListener = defaultClickListener;
    }

    public void setThemeClickListener(OnSetItemClickListener themeClickListener) {
        this.themeClickListener = themeClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The holder's class, fixed by getItemViewType, decides which list supplies the data for
        // this position.
        if (viewHolder instanceof ThemeViewHolder) {
            final ThemeViewHolder holder = (ThemeViewHolder) viewHolder;

            holder.tv_name.setText(themes.get(position).getName());
            if (!TextUtils.isEmpty(themes.get(position).getUrl())) {
                ImageLoader.getInstance().displayImage(themes.get(position).getUrl(), holder.iv_img, ResourceUtil.getDefaultDialIconOptions());
            }
            // Both branches set the icon, so a recycled holder shows this row's state.
            if (getSelectedMap().get(position))
                holder.iv_gou.setBackgroundResource(R.mipmap.blue_gou);
            else
                holder.iv_gou.setBackgroundResource(R.mipmap.blue_gou_no);

            holder.lay_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EZLog.d("dev layCheck theme click ---position:" + position);
                    // Clears both ranges before setting position, which keeps a single checked row
                    // across themes and defaults. Unlike WatchBgAdapter, a repeat click keeps the
                    // row checked.
                    for (int i = 0; i < themes.size(); ++i) {
                        getSelectedMap().put(i, false);
                    }
                    for (int i = 0; i < defaultWatches.size(); ++i) {
                        getSelectedMap().put(themes.size() + i, false);
                    }
                    getSelectedMap().put(position, true);
                    // The theme listener gets the list position, which for themes equals the index
                    // in themes, and always gets true as the second argument.
                    if (themeClickListener != null)
                        themeClickListener.onItemClick(position, true);
                    WatchSetAdapter.this.notifyDataSetChanged();
                }
            });
        } else if (viewHolder instanceof DefaultWatchViewHolder) {
            final DefaultWatchViewHolder holder = (DefaultWatchViewHolder) viewHolder;

            // Default rows index defaultWatches by position minus themes.size(); for example, with
            // 3 themes, position 3 is defaultWatches.get(0).
            holder.tvName.setText(defaultWatches.get(position - themes.size()).getWatchName());
            // Background and foreground images load separately, each only when its own URL is
            // non-empty.
            if (!TextUtils.isEmpty(defaultWatches.get(position - themes.size()).getUrlBg())) {
                ImageLoader.getInstance().displayImage(defaultWatches.get(position - themes.size()).getUrlBg(), holder.ivImgBg,
                        ResourceUtil.getDefaultDialIconOptions());
            }
            if (!TextUtils.isEmpty(defaultWatches.get(position - themes.size()).getUrlFg())) {
                ImageLoader.getInstance().displayImage(defaultWatches.get(position - themes.size()).getUrlFg(), holder.ivImgFg,
                        ResourceUtil.getDefaultDialIconOptions());
            }
            if (getSelectedMap().get(position))
                holder.ivGou.setBackgroundResource(R.mipmap.blue_gou);
            else
                holder.ivGou.setBackgroundResource(R.mipmap.blue_gou_no);

            holder.layCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EZLog.d("dev layCheck default click ---position:" + position);
                    for (int i = 0; i < themes.size(); ++i) {
                        getSelectedMap().put(i, false);
                    }
                    for (int i = 0; i < defaultWatches.size(); ++i) {
                        getSelectedMap().put(themes.size() + i, false);
                    }
                    // Setting the clicked key to true after the clear loops leaves it as the only
                    // true flag.
                    getSelectedMap().put(position, true);
                    // This listener receives the combined adapter position, not the defaultWatches
                    // index. Subtract themes.size() to reach the list entry.
                    if (defaultClickListener != null)
                        defaultClickListener.onItemClick(position, true);
                    // Redraws every row because the previous selection may sit in either list.
                    WatchSetAdapter.this.notifyDataSetChanged();
                }
            });

        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        // item_watch_style serves themes and item_watch_set serves defaults. Their ids must match
        // the two holders' bindings.
        if (viewType == themeViewType) {
            View v = (LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_watch_style, viewGroup, false));
            return new ThemeViewHolder(v);
        } else {
            View v = (LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_watch_set, viewGroup, false));
            return new DefaultWatchViewHolder(v);
        }
    }

    public interface OnSetItemClickListener {
        void onItemClick(int position, Object clickId);
    }

    /**
     * Row for a theme face, bound from the item_watch_style layout.
     */
    class ThemeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_item_watch_style)
        ImageView iv_img;
        @BindView(R.id.tv_item_watch_style_name)
        TextView tv_name;
        @BindView(R.id.cb_item_watch_style_check)
        ImageView iv_gou;
        @BindView(R.id.lay_item_watch_style_check)
        LinearLayout lay_check;
        private ImageViewAware ivImgAware;

        public ThemeViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            ivImgAware = new ImageViewAware(iv_img);
        }
    }

    /**
     * Row for a default watch, with separate background and foreground image views.
     */
    class DefaultWatchViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item_watch_set_name)
        TextView tvName;
        @BindView(R.id.iv_item_watch_set_img_bg)
        ImageView ivImgBg;
        @BindView(R.id.iv_item_watch_set_img_fg)
        ImageView ivImgFg;
        @BindView(R.id.cb_item_watch_set_check)
        ImageView ivGou;
        @BindView(R.id.lay_item_watch_set_check)
        LinearLayout layCheck;
        private ImageViewAware ivImgBgAware;
        private ImageViewAware ivImgFgAware;

        public DefaultWatchViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

            ivImgBgAware = new ImageViewAware(ivImgBg);
            ivImgFgAware = new ImageViewAware(ivImgFg);
        }
    }

}
