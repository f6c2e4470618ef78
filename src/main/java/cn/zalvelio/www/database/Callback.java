/*
 * Generic single-method callback that delivers one result of type T.
 */
package cn.zalvelio.www.database;

public interface Callback<T> {
	public void onResult(T result);
}
