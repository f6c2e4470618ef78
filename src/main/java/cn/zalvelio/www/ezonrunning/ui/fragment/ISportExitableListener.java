/*
 * Contract for a component to report whether exit is allowed and to perform it.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

public interface ISportExitableListener {
    /**是否允许退出操作*/
    boolean canExit();

    /**执行退出操作*/
    void performExit();
}
