/*
 * Callback for an event at a position with optional data. DefaultImpls provides the
 * default-argument form of onEvent, and a singleton Companion is touched during the interface's
 * initialisation.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EventListener {

    // Forces the companion object to be loaded together with the interface.
    boolean companionLoaded = loadCompanion();

    static boolean loadCompanion() {
        Companion companion = Companion.INSTANCE;
        return true;
    }

    void onEvent(@NotNull Context context, int position, @Nullable Object data);


    final class DefaultImpls {
        /**
         * defaultMask bit 4 marks data as defaulted. For example, a mask of 4 replaces data with
         * null before delegating. A non-null handler always throws. Note that the parameter named
         * id is passed on as the position.
         */
        public static void onEvent(EventListener listener, Context ctx, int id, Object data, int defaultMask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onEvent");
            } else {
                if ((defaultMask & 4) != 0) {
                    data = (Object) null;
                }

                listener.onEvent(ctx, id, data);
            }
        }
    }

    final class Companion {
        /**
         * The sole instance; the private constructor prevents any others.
         */
        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }
}
