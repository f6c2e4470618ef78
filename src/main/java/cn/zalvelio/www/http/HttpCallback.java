package cn.zalvelio.www.http;

/**
 * Callback handed to EzonHttpApi by the watch sync code; it is a ResultCallback, so a coder
 * delivers to it through setCallback.
 */
public interface HttpCallback<T> extends ResultCallback<T> {
}
