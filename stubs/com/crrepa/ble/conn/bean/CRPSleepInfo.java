// Stand-in for the DaFit watch SDK (com.crrepa.ble), which no registry serves: only the names and members
// the program calls. It connects through Android BluetoothGatt; the vendor protocol (commands and
// data) is not known here, so commands are not sent and no data arrives.
package com.crrepa.ble.conn.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing sets the fields: total time is always 0 and details always empty.
 */
public class CRPSleepInfo {
    private int totalTime;
    private List<DetailBean> details = new ArrayList<>();

    public int getTotalTime() {
        return totalTime;
    }

    public List<DetailBean> getDetails() {
        return details;
    }

    public static class DetailBean {
        private String startTime, endTime;
        private int type;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getType() {
            return type;
        }
    }
}
