package cn.zalvelio.www.ezonrunning.ui.map;

import android.os.Bundle;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.ui.SportMovementHolder;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.ui.base.BaseFragment;

/**
 * A map fragment, together with its map type, a way to show a movement and a refresh.
 */
public interface MapFragmentApi extends MapFragmentCallback {

    String getMapType();

    BaseFragment getFragment();

    /**
     * Gives the fragment the arguments it needs to draw; called right after the factory made it.
     */
    default void initMap() {
        if (getFragment().getArguments() == null) {
            getFragment().setArguments(new Bundle());
        }
    }

    /**
     * Hands the movement to the fragment through SportMovementHolder, where it reads it when its view is made.
     */
    default void showMovement(SportMovementEntity sportEntity, Movement.MovementData movementData) {
        SportMovementHolder.pendingMovement = sportEntity;
        SportMovementHolder.movementData = movementData;
        if (movementData != null && getFragment().getArguments() != null) {
            getFragment().getArguments().putBoolean("KEY_DATA", true);
        }
    }

    public void refresh();
}
