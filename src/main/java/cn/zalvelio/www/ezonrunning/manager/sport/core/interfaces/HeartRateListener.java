/*
 * Callback that receives an updated, non-null list of heart-rate values.
 */
package cn.zalvelio.www.ezonrunning.manager.sport.core.interfaces;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HeartRateListener {

    void onHeartRatesUpdated(@NotNull List<Integer> list);
}
