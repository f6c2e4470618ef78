/*
 * Callback set for sport-session events: text notices, initial and updated session info, movement
 * records, countdown ticks, start, pause, resume, stop and finish, plus a stop/pause state pair.
 * Every object argument is declared non-null.
 */
package cn.zalvelio.www.ezonrunning.manager.sport.core.interfaces;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.manager.entity.SportInitInfo;

import org.jetbrains.annotations.NotNull;

public interface SportEventListener {


    void onNotice(@NotNull String text);


    void onInit(@NotNull SportInitInfo info);


    void onMovement(@NotNull SportMovementEntity movement);


    void onStart2();


    void onStateChanged(boolean isStop2, boolean isPause2);


    void onFinish();


    void onCountdown(int index);


    void onResume2();


    void onInfoUpdated(@NotNull SportInitInfo info);


    void onStop2();


    void onPause2();
}
