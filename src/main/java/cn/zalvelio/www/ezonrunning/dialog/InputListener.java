/*
 * Callback contract delivering an integer input, plus a separate date-time picking hook.
 */
package cn.zalvelio.www.ezonrunning.dialog;

public interface InputListener {
    void onInput(int inputValue);
    void onPickDateTime();
}
