/*
 * Callback contract with two no-argument hooks, onEnter and onCancel.
 */
package cn.zalvelio.www.ezonrunning.dialog;

public interface ActionListener {

    void onEnter();

    void onCancel();

}
