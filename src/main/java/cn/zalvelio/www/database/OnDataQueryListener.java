/*
 * Callback receiving one query result of type T, delivered through BaseAsyncDao.
 */
package cn.zalvelio.www.database;

public interface OnDataQueryListener<T> {

    void onQuery(T obj);

}
