/*
 * Shows sport statistic rows (value, title, unit, image) from a Vector; updateData swaps the whole
 * content and redraws the list.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.ui.entity.SportInfo;

import java.util.Vector;

public class SportInfoAdapter extends RecyclerView.Adapter<StatViewHolder> {
    private Context context;
    private Vector<SportInfo> sportInfos = new Vector<>();
    private Object lock = new Object();

    public SportInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(StatViewHolder holder, int position) {
        // Leaves the holder unchanged when the position lies beyond the current data.
        if (position >= sportInfos.size()){
            return;
        }
        holder.bind(sportInfos.get(position).getValue(), sportInfos.get(position).getTitle(),sportInfos.get(position).getUnit(),sportInfos.get(position).getImg());
    }

    @Override
    public StatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sport_info, parent, false);
        return new StatViewHolder(view);
    }

    public void updateData(Vector<SportInfo> data){
        // Contents are copied from data under the lock, so later changes to the caller's Vector do
        // not affect the adapter; notifyDataSetChanged runs after the lock is released.
        synchronized (lock) {
            sportInfos.clear();
            sportInfos.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sportInfos.size();
    }
}
