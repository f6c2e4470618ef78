/*
 * Lists devices found by a scan, with devices that are neither bound nor connected kept ahead of
 * bound or connected ones. addDevice picks the end of the list for each result, isFind rejects a
 * second entry with the same name, and bindSize counts the tail so new unbound devices are
 * inserted just before it. Rows for connected devices get no click handler, and the connection
 * state is checked again when a click arrives.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.devices.BLEManagerProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchDeviceAdapter extends RecyclerView.Adapter<SearchDeviceViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(DeviceProfile result, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Wrapped with Collections.synchronizedList, so each single call on the list is synchronized.
     */
    private List<DeviceProfile> deviceScanResultList = Collections.synchronizedList(new ArrayList<DeviceProfile>());

    /**
     * Number of entries added through addDeviceToLast, which form the tail of the list.
     */
    private int bindSize = 0;

    @Override
    public SearchDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchDeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_device, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchDeviceViewHolder holder, final int position) {
        final DeviceProfile result = deviceScanResultList.get(position);
        boolean isConnectedDevice = BLEManagerProxy.getInstance().isConnectedDevice(result.result.getName());
        holder.bindData(result, isConnectedDevice, position);
        if (isConnectedDevice) {
            // Clears any listener left from an earlier bind of this recycled holder.
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The connection state is read again at click time because it may have changed
                    // since the row was bound.
                    boolean isConnectedDevice = BLEManagerProxy.getInstance().isConnectedDevice(result.result.getName());
                    if (mOnItemClickListener != null && !isConnectedDevice) {
                        // Uses the position captured at bind time. Every insert rebinds all rows,
                        // which keeps that position current.
                        mOnItemClickListener.onItemClick(deviceScanResultList.get(position), position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return deviceScanResultList.size();
    }

    public void addDevice(DeviceProfile deviceScanResult, boolean isConnectedDevice) {
        if (deviceScanResult == null) {
            return;
        }
        if (deviceScanResult.isBinded || isConnectedDevice) {
            addDeviceToLast(deviceScanResult);
        } else {
            addDeviceToFirst(deviceScanResult);
        }
    }

    public void clearDevice() {
        int size = deviceScanResultList.size();
        deviceScanResultList.clear();
        // The size is read before clearing so the removal notice covers every old row.
        notifyItemRangeRemoved(0, size);
    }

    private void addDeviceToFirst(DeviceProfile deviceScanResult) {
        boolean isFind = isFind(deviceScanResult);
        if (!isFind) {
            // Example: for [A, B, C, X, Y] where X and Y are bound, bindSize is 2, so the index is
            // 3 and the new device goes between C and X. Math.max keeps the index from going below
            // 0.
            int index = Math.max(0, deviceScanResultList.size() - bindSize);
            deviceScanResultList.add(index, deviceScanResult);
            notifyItemInserted(index);
            // Every row is rebound so that the click listeners pick up their shifted positions.
            notifyItemRangeChanged(0, deviceScanResultList.size());
        }
    }

    private void addDeviceToLast(DeviceProfile deviceScanResult) {
        boolean isFind = isFind(deviceScanResult);
        if (!isFind) {
            bindSize++;
            deviceScanResultList.add(deviceScanResult);
            notifyItemInserted(deviceScanResultList.size() - 1);
            notifyItemRangeChanged(0, deviceScanResultList.size());
        }
    }

    private boolean isFind(DeviceProfile deviceScanResult) {
        boolean isFind = false;
        for (int i = 0; i < deviceScanResultList.size(); i++) {
            DeviceProfile result = deviceScanResultList.get(i);
            // Devices are treated as the same when their names are equal.
            if (result.result.getName().equals(deviceScanResult.result.getName())) {
                isFind = true;
                break;
            }
        }
        return isFind;
    }
}
