/*
 * Callbacks for sport data results: loaded, synced and unread movement lists, statistics, integer
 * progress, switch changes, completion and errors. List and message arguments are marked NotNull,
 * so implementers need not null-check them.
 */
package cn.zalvelio.www.ezonrunning.devicefilter;

import cn.zalvelio.www.database.entity.SportMovementIsReadEntity;
import cn.zalvelio.www.database.entity.query.SportStatisticsData;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SportDataCallback {
    void onComplete();

    void onError(@NotNull String message);

    void onMovementsLoaded(@NotNull List<SportMovementIsReadEntity> movements, boolean refresh);

    void onMovementsSynced(@NotNull List<SportMovementIsReadEntity> movements);

    void onProgress(int progress);

    void onRefresh2();

    void onStatisticsLoaded(@NotNull List<SportStatisticsData> statistics);

    void onSwitchChanged(boolean enabled);

    void onUnreadLoaded(@NotNull List<SportMovementIsReadEntity> movements);
}
