/*
 * Shows one scanned device. The name is split into type and id, a signal icon is chosen from the
 * RSSI, and the colours are greyed for a connected device. Bound or connected devices show their
 * type icon, loaded by type id at half opacity. Other devices show the bind icon.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.http.Interfacefactory;
import cn.zalvelio.www.http.UserCacheManager;

public class SearchDeviceViewHolder extends RecyclerView.ViewHolder {

    /**
     * Signal icons ordered from weakest to strongest. Index 5 is also used for a device that is
     * already connected.
     */
    private final static int[] signResId = new int[]{
            R.mipmap.icon_sign1,
            R.mipmap.icon_sign2,
            R.mipmap.icon_sign3,
            R.mipmap.icon_sign4,
            R.mipmap.icon_sign5,
            R.mipmap.icon_sign6,
    };

    private TextView tv_device_type;
    private TextView tv_device_uuid;
    private ImageView iv_device_sign;
    private ImageView iv_bind_device;
    private View parent;

    public SearchDeviceViewHolder(View itemView) {
        super(itemView);
        parent = itemView.findViewById(R.id.parent);
        tv_device_type = itemView.findViewById(R.id.tv_device_type);
        tv_device_uuid = itemView.findViewById(R.id.tv_device_uuid);
        iv_device_sign = itemView.findViewById(R.id.iv_device_sign);
        iv_bind_device = itemView.findViewById(R.id.iv_bind_device);
    }

    public void bindData(DeviceProfile result, boolean isConnectedDevice, int position) {
        if (isConnectedDevice || result.isBinded) {
            iv_bind_device.setAlpha(0.5f);
            int defResId = R.mipmap.img_default_device;
            int type = UserCacheManager.getInstance().getTypeId(result.result.getType());
            Interfacefactory.loadDeviceTypeIcon(String.valueOf(type), defResId, iv_bind_device);
        } else {
            iv_bind_device.setAlpha(1.0f);
            // Cancels a type-icon load started when this recycled view was bound to a bound
            // device, so a late result does not replace the bind icon.
            Interfacefactory.cancelLoadDeviceTypeIcon(iv_bind_device);
            iv_bind_device.setImageResource(R.mipmap.icon_device_bind);
        }
        int resId = isConnectedDevice ? signResId[5] : signResId[getRssiIndex(result.result.getRssi())];
        iv_device_sign.setImageResource(resId);
        parent.setBackgroundResource(isConnectedDevice ? R.color.bg_gray : R.color.white);
        tv_device_type.setTextColor(tv_device_type.getResources().getColor(isConnectedDevice ? R.color.bg_white : R.color.title_color));
        tv_device_uuid.setTextColor(tv_device_uuid.getResources().getColor(isConnectedDevice ? R.color.bg_white : R.color.title_color));
        fillName(result.result.getName());
    }

    /**
     * Maps RSSI in dBm to an icon index. Example: -95 gives 0, -80 gives 1, -60 gives 3 and -40
     * gives 5. Exactly -75, -65, -55 and -45 fall into the higher band.
     */
    private int getRssiIndex(int rssi) {
        int index = 0;
        if (rssi <= -90) {
            index = 0;
        } else if (-90 < rssi && rssi < -75) {
            index = 1;
        } else if (-75 <= rssi && rssi < -65) {
            index = 2;
        } else if (-65 <= rssi && rssi < -55) {
            index = 3;
        } else if (-55 <= rssi && rssi < -45) {
            index = 4;
        } else {
            index = 5;
        }
        return index;
    }

    private void fillName(String name) {
        // The name must contain '_', or str[1] throws ArrayIndexOutOfBoundsException. Any parts
        // after the second are not shown.
        String[] str = name.split("_");
        tv_device_type.setText(str[0]);
        tv_device_uuid.setText(str[1]);
    }
}
