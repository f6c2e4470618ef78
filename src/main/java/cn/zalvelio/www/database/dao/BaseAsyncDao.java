/*
 * Base for DAOs that pass a query result to a listener, skipping null listeners.
 */
package cn.zalvelio.www.database.dao;

import cn.zalvelio.www.database.OnDataQueryListener;

public abstract class BaseAsyncDao {

    public <T> void callbackQueryResult(T e,OnDataQueryListener<T> listener){
        if(listener!=null){
            listener.onQuery(e);
        }
    }
}
