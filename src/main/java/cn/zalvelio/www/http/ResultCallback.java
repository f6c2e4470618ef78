/*
 * Receives a request's outcome; callers here treat result code 0 as success.
 */
package cn.zalvelio.www.http;

public interface ResultCallback<T> {
    void onResult(int resultCode, String errDesc, T t);
}
