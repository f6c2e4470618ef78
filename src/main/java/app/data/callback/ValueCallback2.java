/*
 * Single int-value hook, one of the five interfaces FullCallback extends.
 */
package app.data.callback;

/**
 * 整型返回值回调.
 */
public interface ValueCallback2{
    void onValue(int value);
}
