// Stand-in for the DaFit watch SDK (com.crrepa.ble), which no registry serves: only the names and members
// the program calls. It connects through Android BluetoothGatt; the vendor protocol (commands and
// data) is not known here, so commands are not sent and no data arrives.
package com.crrepa.ble.conn.bean;

public class CRPUserInfo {
    private final int weight, height, sex, age;

    public CRPUserInfo(int weight, int height, int sex, int age) {
        this.weight = weight;
        this.height = height;
        this.sex = sex;
        this.age = age;
    }
}
