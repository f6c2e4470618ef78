/*
 * Lists BLE scan results, keeping connected or pinned devices in a block at the end and unpinned
 * ones before it. addOrUpdate sends each item down one of two insert paths. Both paths use
 * findDeviceIndex, which matches by scan result name and also copies a changed RSSI into the
 * stored item. Rows are redrawn only for new devices or a changed signal. Taps reach the listener
 * only while BLEManagerProxy reports the device as not connected.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalvelio.www.ezonrunning.common.R;

import com.zalvelio.sportwatch.ble2.BLEManagerProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceViewHolder> {


    public DeviceAdapter() {
        devices = Collections.synchronizedList(new ArrayList<>());
    }

    public interface OnDeviceClickListener {
        void onDeviceClicked(DeviceScanItem scanItem, int position);
    }

    private List<DeviceScanItem> devices;
    /**
     * Counts items added through addPinned; the unpinned insert point is computed from it.
     */
    private int pinnedCount = 0;

    private OnDeviceClickListener clickListener;


    private void insertUnpinned(DeviceScanItem scanItem) {
        int index = findDeviceIndex(scanItem);
        if (index == -1) {
            // Inserts just before the pinned block. For example, 3 unpinned and 2 pinned give size
            // 5 and pinnedCount 2, so the new item goes to position 3. If pinnedCount exceeds the
            // size, the position is clamped to 0.
            int posToAdd = devices.size() - pinnedCount;
            posToAdd = Math.max(0, posToAdd);
            devices.add(posToAdd, scanItem);
            notifyItemInserted(posToAdd);
            // Every row is rebound because onBindViewHolder captures pos in its click lambdas, and
            // those positions shift after an insert.
            notifyItemRangeChanged(0, devices.size());
        } else if (index >= 0) {
            // A non-negative index means the RSSI was just updated in place. A result of -2 (same
            // name and same RSSI) falls through with no notification.
            notifyItemRangeChanged(index, 1);
        }
    }

    private void addPinned(DeviceScanItem scanItem) {
        int index = findDeviceIndex(scanItem);
        if (index == -1) {
            pinnedCount++;
            // Pinned items are always appended at the very end, after any earlier pinned items.
            devices.add(scanItem);
            notifyItemInserted(devices.size() - 1);
            notifyItemRangeChanged(0, devices.size());
        } else if (index >= 0) {
            notifyItemRangeChanged(index, 1);
        }
    }

    private void handleClick(DeviceScanItem device, int index) {
        // The connection state is checked again at click time, because it may have changed since
        // the row was bound.
        boolean isConnected = BLEManagerProxy.getInstance().isConnectedTo(device.scanResult.getName());
        if (clickListener != null&& !isConnected) {
            // Reports the item now stored at index, which is the position captured when the row
            // was bound.
            clickListener.onDeviceClicked(devices.get(index), index);
        }
    }


    /**
     * 返回已存在项的位置（信号强度已更新），信号未变化返回 -2，不存在返回 -1
     */
    private int findDeviceIndex(DeviceScanItem scanItem) {
        for (int i = 0; i < devices.size(); i++) {
            DeviceScanItem item = devices.get(i);
            // Items match by name only, and the first match ends the search. The item passed in is
            // never stored when a match exists.
            if (item.scanResult.getName().equals(scanItem.scanResult.getName())) {
                if (item.scanResult.getRssi() != scanItem.scanResult.getRssi()) {
                    // Updates the stored item. For example, stored -70 and incoming -60 leave the
                    // stored item at -60 and return its index.
                    item.scanResult.setRssi(scanItem.scanResult.getRssi());
                    return i;
                } else {
                    return -2;
                }

            }
        }
        return -1;
    }


    public void addOrUpdate(DeviceScanItem scanItem, boolean pinned) {
        // A null item is ignored.
        if (scanItem == null) return;
        // A connected item goes to the pinned block even when pinned is false.
        if (scanItem.connected || pinned) {
            addPinned(scanItem);
            return;
        }
        insertUnpinned(scanItem);
    }

    public void clear() {
        int oldSize = devices.size();
        devices.clear();
        // Uses the size read before clearing. An empty list notifies a zero-length range.
        notifyItemRangeRemoved(0, oldSize);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder viewHolder, int pos) {
        DeviceScanItem scanItem = devices.get(pos);
        // The connection state is looked up on each bind and decides both the holder's styling and
        // whether the row is clickable.
        boolean connected = BLEManagerProxy.getInstance().isConnectedTo(scanItem.scanResult.getName());
        viewHolder.bind(scanItem, connected, pos);
        if (connected) {
            viewHolder.mainButton.setOnClickListener(null);
            viewHolder.itemView.setOnClickListener(null);
        } else {
            // Both the button and the whole row share one handler, which is bound to this
            // bind-time position.
            viewHolder.mainButton.setOnClickListener(v -> handleClick(scanItem, pos));
            viewHolder.itemView.setOnClickListener(v -> handleClick(scanItem, pos));
        }
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_search_device, viewGroup, false);
        return new DeviceViewHolder(view);
    }


    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        clickListener = listener;
    }


}
