package androidx.lifecycle;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * LiveData that can be observed two ways: observe/observeSticky hand a new observer the latest
 * value as well (sticky), observeEvent/observeEventForever hand it only the values set after it
 * was added (events). It sits in this package to read LiveData's version counter.
 */
public class CustomLiveData<T> extends LiveData<T> {

    /**
     * Event observers by the observer the caller passed, so removeEventObserver can find them; an
     * entry goes when its event observer is removed, also by LiveData when its owner is destroyed.
     */
    private final Map<Observer<? super T>, Observer<T>> eventObservers = new HashMap<>();

    public void observeSticky(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        observe(owner, observer);
    }

    public void observeEvent(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        observe(owner, eventObserver(observer));
    }

    public void observeEventForever(@NonNull Observer<? super T> observer) {
        observeForever(eventObserver(observer));
    }

    public void removeEventObserver(@NonNull Observer<? super T> observer) {
        Observer<T> wrapper = eventObservers.remove(observer);
        if (wrapper != null) {
            removeObserver(wrapper);
        }
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        super.removeObserver(observer);
        eventObservers.values().remove(observer);
    }

    private Observer<T> eventObserver(final Observer<? super T> observer) {
        Observer<T> wrapper = new Observer<T>() {
            // the value present when the observer was added is not handed on
            private int seenVersion = getVersion();

            @Override
            public void onChanged(T value) {
                if (getVersion() > seenVersion) {
                    seenVersion = getVersion();
                    observer.onChanged(value);
                }
            }
        };
        eventObservers.put(observer, wrapper);
        return wrapper;
    }
}
