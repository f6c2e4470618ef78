/*
 * Lets any thread push values into a CustomLiveData: post switches to the main thread itself, with
 * one Handler message per value, before calling setValue.
 */
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

/**
 * A CustomLiveData that anyone may set: an event channel of LiveDataEventBus, or a repository's
 * event stream. post/postEvent may be called from any thread and, unlike postValue, hand every
 * value on to the observers, in order, on the main thread.
 */
public class CustomEventMutableLiveData<T> extends CustomLiveData<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public CustomEventMutableLiveData() {
        super();
    }

    public void post(final T value) {
        // On the main thread the value is set at once, so observers see it before post returns; on
        // any other thread each value becomes its own message, queued in call order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            MAIN.post(() -> setValue(value));
        }
    }

    public void postEvent(T value) {
        post(value);
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
