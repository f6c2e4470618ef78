/*
 * Shows a list of WatchStyleInfo entries in a RecyclerView, with one-choice selection. Position 0
 * uses its own layout and holder, and every other position uses a second layout that loads an
 * image from the entry's URL. The checked state lives in a static map from position to flag, which
 * all adapter instances share. The constructor seeds that map, and tapping a row's check area
 * clears every flag, marks that row, tells the check listener and redraws the whole list. Both
 * listeners are optional.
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
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.ResourceUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Function: 手表样式
 *
 */
public class WatchStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<WatchStyleInfo> styleInfos;

    /**
     * These values are only compared with each other in onCreateViewHolder, so their meaning rests
     * on being distinct.
     */
    private final int firstViewType = 0x01;//第一个item
    private final int secondViewType = 0x02;//其余item

    /**
     * Keys are list positions, not watch ids. Because the map is static, it outlives any single
     * adapter, and a new adapter overwrites only keys below its own list size.
     */
    private static HashMap<Integer, Boolean> checkedMap = new HashMap<>();

    public static HashMap<Integer, Boolean> getCheckedMap(){
        return checkedMap;
    }

    public WatchStyleAdapter(Context context, List<WatchStyleInfo> styleInfos) {
        this.context = context;
        this.styleInfos = styleInfos;
        initCheckedMap();
    }


    /**
     * Sets false for positions 0 to size minus 1. onBindViewHolder unboxes get(position), so every
     * position it binds must have a key here.
     */
    private void initCheckedMap (){
        for(int x=0; x<styleInfos.size(); x++){
            getCheckedMap().put(x, false);
        }
    }

    @Override
    public int getItemCount() {
        return styleInfos.size();
    }

    /**
     * An item's id is simply its position, so the id follows the slot rather than the entry.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only position 0 gets the first type; for example, a three-item list gives types 1, 2, 2.
     */
    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return firstViewType;
        } else {
            return secondViewType;
        }
    }

    private OnItemClickListener itemClickListener;
    public interface OnItemClickListener {
        void onItemClick(int position, Object data);
    }

    private OnItemCheckListener checkListener;
    public interface OnItemCheckListener {
        /**
         * This adapter always passes Boolean true as ischeck.
         */
        void onItemChecked(int position, Object ischeck);
    }

    public void setCheckListener( OnItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setItemClickListener( OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's class, chosen in onCreateViewHolder from getItemViewType, decides which
        // binding branch runs.
        if(viewHolder instanceof FirstViewHolder){
            FirstViewHolder firstViewHolder = (FirstViewHolder) viewHolder;
            firstViewHolder.firstTv.setText(styleInfos.get(position).getWatchName());

            // The listener captures the position at bind time and reports that entry to the item
            // click listener. Only the first row's image has this handler.
            firstViewHolder.firstIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("xyz watch click item position:"+position);
                    if(itemClickListener != null){
                        itemClickListener.onItemClick(position, styleInfos.get(position));
                    }
                }
            });

            // The map lookup is unboxed, so a position without a key throws NullPointerException.
            if(getCheckedMap().get(position)){
                firstViewHolder.firstCb.setBackgroundResource(R.mipmap.blue_gou);
            } else {
                firstViewHolder.firstCb.setBackgroundResource(R.mipmap.blue_gou_no);
            }

            // Selection is single. For example, tapping position 2 of a four-item list leaves the
            // map as 0 false, 1 false, 2 true, 3 false.
            firstViewHolder.firstLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for(int x=0; x<styleInfos.size(); x++){
                        getCheckedMap().put(x, false);
                    }
                    getCheckedMap().put(position, true);
                    if(checkListener != null){
                        checkListener.onItemChecked(position, true);
                    }
                    EZLog.d("xyz notifyDataSetChanged 111");
                    // A full refresh rebinds every visible row, so the row that was checked before
                    // switches back to the unchecked icon.
                    notifyDataSetChanged();
                }
            });

        } else if(viewHolder instanceof SecondViewHolder){
            SecondViewHolder secondViewHolder = (SecondViewHolder) viewHolder;
            secondViewHolder.secondTv.setText(styleInfos.get(position).getWatchName());
            // An empty URL skips loading and leaves the view's current image untouched.
            if (!TextUtils.isEmpty(styleInfos.get(position).getUrl())) {
                ImageLoader.getInstance().displayImage(styleInfos.get(position).getUrl(), secondViewHolder.secondIv, ResourceUtil.getDefaultDialIconOptions());
            }

            if(getCheckedMap().get(position)){
                secondViewHolder.secondCb.setBackgroundResource(R.mipmap.blue_gou);
            } else {
                secondViewHolder.secondCb.setBackgroundResource(R.mipmap.blue_gou_no);
            }

            secondViewHolder.secondLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for(int x=0; x<styleInfos.size(); x++){
                        getCheckedMap().put(x, false);
                    }
                    getCheckedMap().put(position, true);
                    if(checkListener != null){
                        checkListener.onItemChecked(position, true);
                    }
                    EZLog.d("xyz notifyDataSetChanged 222");
                    notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view type picks the layout, and the third argument false lets the RecyclerView
        // attach the row itself.
        if(viewType == firstViewType){
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_watch_style_first, viewGroup, false);
            return new FirstViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_watch_style, viewGroup, false);
            return new SecondViewHolder(view);
        }
    }

    class FirstViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_watch_style_name_first)
        TextView firstTv;
        @BindView(R.id.iv_item_watch_style_first)
        ImageView firstIv;
        @BindView(R.id.cb_item_watch_style_check_first)
        ImageView firstCb;

        @BindView(R.id.lay_item_watch_style_check_first)
        LinearLayout firstLay;

        public FirstViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the BindView fields from itemView through the matching
            // ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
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

        private ImageViewAware imageAware;

        public SecondViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // This runs after bind because secondIv must already be set when it is wrapped.
            imageAware = new ImageViewAware(secondIv);
        }
    }

}
