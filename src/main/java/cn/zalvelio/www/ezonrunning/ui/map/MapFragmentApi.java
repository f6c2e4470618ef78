package cn.zalvelio.www.ezonrunning.ui.map;

import cn.zalvelio.www.database.entity.SportMovementEntity;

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
    void initMap();

    void showMovement(SportMovementEntity sportEntity, Movement.MovementData movementData);

    public void refresh();
}
