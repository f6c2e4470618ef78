/*
 * Draws one row for a scanned device. It loads an icon by cached type id, colors the title by
 * connection state, and shows a display name plus the UUID. Five signal bars are filled according
 * to RSSI. bind is the only entry point and sets every bar on each call, so a recycled view keeps
 * no stale state.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.database.DevicesManager;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;

import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.ResourceUtil;

import soup.neumorphism.NeumorphCardView;

public class DeviceViewHolder extends RecyclerView.ViewHolder {
    private View parentView;
    public NeumorphCardView mainButton;
    private TextView deviceTypeView;
    private TextView deviceUuidView;
    private ImageView bindIcon;
    /**
     * Bar views in layout order, filled from index 0 upward.
     */
    private View[] signBars = new View[5];

    public DeviceViewHolder(View itemView) {
        super(itemView);
        int colorRes1 = ResourceUtil.getColorResIdFromAttr(itemView.getContext(), R.attr.icon_sign1);
        int colorRes2 = ResourceUtil.getColorResIdFromAttr(itemView.getContext(), R.attr.icon_sign2);
        int colorRes3 = ResourceUtil.getColorResIdFromAttr(itemView.getContext(), R.attr.icon_sign3);
        int colorRes4 = ResourceUtil.getColorResIdFromAttr(itemView.getContext(), R.attr.icon_sign4);
        int colorRes5 = ResourceUtil.getColorResIdFromAttr(itemView.getContext(), R.attr.icon_sign5);
        int colorRes6 = ResourceUtil.getColorResIdFromAttr(itemView.getContext(), R.attr.icon_sign6);
        parentView = itemView.findViewById(R.id.parent);
        mainButton = itemView.findViewById(R.id.mainBtn);
        deviceTypeView = itemView.findViewById(R.id.tv_device_type);
        deviceUuidView = itemView.findViewById(R.id.tv_device_uuid);
        bindIcon = itemView.findViewById(R.id.iv_bind_device);
        signBars[0] = itemView.findViewById(R.id.vSign1);
        signBars[1] = itemView.findViewById(R.id.vSign2);
        signBars[2] = itemView.findViewById(R.id.vSign3);
        signBars[3] = itemView.findViewById(R.id.vSign4);
        signBars[4] = itemView.findViewById(R.id.vSign5);
    }

    /**
     * Starts from the scan result's own type text, then checks every stored device. The last
     * matching entry with a non-empty name wins. Matches with an empty name leave the current text
     * unchanged.
     */
    private void bindName(BLEDeviceScanResult result) {
        String showDeviceType = result.getShowType();
        for (DeviceEntity deviceEntityDb : DevicesManager.getInstance().getDevices()) {
            if (result.compare(deviceEntityDb.getType(), deviceEntityDb.getUuid())) {
                //显示绑定名
                if (!TextUtils.isEmpty(deviceEntityDb.getName())) {
                    showDeviceType = deviceEntityDb.getName();
                }
            }
        }
        deviceTypeView.setText(showDeviceType);
        deviceUuidView.setText(result.getUUid());
    }

    /**
     * Maps RSSI in dBm to the number of filled bars. For example, -70 fails the -90 and -75 checks
     * but is below -65, so it gives level 2. -90 or lower gives 0, and -45 or higher gives 5.
     */
    private int rssiToLevel(int rssi) {
        int level = 5;
        if (rssi <= -90) {
            level = 0;
        } else if (rssi < -75) {
            level = 1;
        } else if (rssi < -65) {
            level = 2;
        } else if (rssi < -55) {
            level = 3;
        } else if (rssi < -45) {
            level = 4;
        }
        return level;
    }

    public void bind(DeviceScanItem device, boolean isConnected, int position) {
        EZLog.d("DeviceProfile .... result : " + device.scanResult);
        // The numeric type id from UserCacheManager is passed as a string, together with a default
        // mipmap resource for the target image view.
        EzonHttpApi.loadDeviceTypeIcon(String.valueOf(UserCacheManager.getInstance().getTypeId(device.scanResult.getType())), R.mipmap.night_img_default_device, bindIcon);
        // Connected devices get the gray attribute color, and all others get the normal title
        // color.
        deviceTypeView.setTextColor(ResourceUtil.getColorFromAttr(itemView.getContext(),
                isConnected ? R.attr.ezon_bg_system_gray : R.attr.ezon_title_text_color));

        bindName(device.scanResult);


        int level = rssiToLevel(device.scanResult.getRssi());

        // Bars with an index below the level are full. Level 2 fills bars 0 and 1 and empties bars
        // 2 to 4.
        for (int i = 0; i < signBars.length; i++) {
            int resId = R.drawable.bg_sign_empty;
            if (i < level) {
                resId = R.drawable.bg_sign_full;
            }
            signBars[i].setBackgroundResource(resId);
        }
    }
}
