/*
 * Single-method callback contract; implementers receive onAgree without arguments.
 */
package cn.zalvelio.www.ezonrunning.dialog;

public interface AgreeListener {
    void onAgree();
}
