/*
 * Abstract base for SportController implementations that keeps the listener and user parameters
 * passed in, with empty resume and reset bodies that subclasses may override.
 */
package cn.zalvelio.www.ezonrunning.manager.sport;

import cn.zalvelio.www.ezonrunning.manager.entity.UserParams;
import cn.zalvelio.www.ezonrunning.manager.sport.control.SportController;

public abstract class BaseSportManager implements SportController {

    protected SportListener listener;

    protected UserParams userParams;

    @Override
    public void resume() {

    }

    @Override
    public void setListener(SportListener listener) {
        this.listener = listener;
    }

    @Override
    public void init(int sportType, UserParams userParams) {
        this.userParams = userParams;
    }

    @Override
    public void reset() {

    }
}
