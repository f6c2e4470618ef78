// Stand-in for the MobTech SDK (com.mob), which no registry serves: only the names and members the program calls.
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T result);

    public abstract void onFailure(Throwable t);
}
