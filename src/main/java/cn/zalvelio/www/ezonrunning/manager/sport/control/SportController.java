/*
 * Lifecycle interface for sport-session components: init with type and user params, setListener,
 * then start, pause, restart, resume, stop and reset.
 */
package cn.zalvelio.www.ezonrunning.manager.sport.control;

import cn.zalvelio.www.ezonrunning.manager.entity.UserParams;
import cn.zalvelio.www.ezonrunning.manager.sport.SportListener;

public interface SportController {

    void init(int sportType, UserParams userParams);


    void setListener(SportListener listener);


    void start();


    void pause();


    void restart();


    void resume();


    void stop(boolean isSportFinish);


    void reset();
}
