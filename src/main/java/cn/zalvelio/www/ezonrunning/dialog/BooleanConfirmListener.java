/*
 * Callback contract whose enter and cancel hooks both carry a checked flag.
 */
package cn.zalvelio.www.ezonrunning.dialog;

public interface BooleanConfirmListener {

    void onEnter(boolean checked);

    void onCancel(boolean checked);

}
