// Stand-in for com.crrepa, which no registry serves: only the names and members the program calls.
package com.crrepa.ble.conn.listener;

public interface CRPHeartRateChangeListener {
}
