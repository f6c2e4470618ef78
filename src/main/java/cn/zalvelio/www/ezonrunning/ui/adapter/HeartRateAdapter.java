/*
 * Draws one vertical bar per heart-rate sample: each bar's height scales with the sample, and its
 * colour comes from a HeartRateZones built from the maximum and resting rates passed to the
 * constructor.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.utils.HeartRateZones;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HeartRateAdapter extends RecyclerView.Adapter<HeartRateViewHolder> {

    private Context context;
    private HeartRateZones zoneCalculator;
    private List<Integer> heartRates = Collections.synchronizedList(new ArrayList<>());
    private float maxBarHeight = 0;
    private int itemWidth = 0;

    public HeartRateAdapter(Context context, int maxHeartRate, int restHeartRate, List<Integer> hrs, float maxBarHeight) {
        this.context = context;
        // Keeps the caller's list itself rather than a copy, so changes to it appear after a
        // notify call.
        this.heartRates = hrs;
        this.maxBarHeight = maxBarHeight;
        this.zoneCalculator = new HeartRateZones(maxHeartRate, restHeartRate);
    }

    @Override
    public void onBindViewHolder(HeartRateViewHolder holder, final int position) {
        // Height is maxBarHeight times the sample clamped into 0..230, divided by 230. Example:
        // maxBarHeight 200 and sample 115 give round(200*115/230)=100; 300 clamps to 230 and gives
        // 200; a negative sample gives 0.
        float heartRate = heartRates.get(position);
        int color = zoneCalculator.getZoneColor(heartRate);
        float denominator = 230.0f;
        float progress = Math.min(denominator, Math.max(0, heartRate));
        holder.bind(Math.round(maxBarHeight * progress / denominator), color);
    }

    @Override
    public HeartRateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_heartrate, parent, false);
        // A zero itemWidth keeps the width from the inflated layout.
        if (itemWidth != 0) {
            view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.MATCH_PARENT));
        }
        return new HeartRateViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return heartRates.size();
    }
}
