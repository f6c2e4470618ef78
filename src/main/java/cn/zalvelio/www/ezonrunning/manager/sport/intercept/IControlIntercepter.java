/*
 * Lifecycle callbacks an interceptor receives over a sport session, from init and countdown
 * through start, resume, pause, stop and reset.
 */
package cn.zalvelio.www.ezonrunning.manager.sport.intercept;

public interface IControlIntercepter {

    void init();

    void readyCountDown();

    void startSport();

    void resumeSport();

    void pauseSport();

    void canotSaveConfirm();

    void stopSport();

    void reset();
}
