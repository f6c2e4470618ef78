package cn.zalvelio.www.http;

/**
 * Request callback taken by Interfacefactory; it is a ResultCallback, so a coder delivers to it
 * through setCallback.
 */
public interface OnRequestCallback<T> extends ResultCallback<T> {
}
