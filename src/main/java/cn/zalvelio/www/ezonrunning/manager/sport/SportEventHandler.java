/*
 * Abstract pair of callbacks that subclasses implement for sport start and stop.
 */
package cn.zalvelio.www.ezonrunning.manager.sport;

public abstract class SportEventHandler {

    public abstract void onSportStart();

    public abstract void onSportStop();
}
