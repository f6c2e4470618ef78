/*
 * Immutable value holding a heart value, a sleep state and an index, with equality and hashing
 * over all three fields.
 */
package cn.zalvelio.www.ezonrunning.view;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SleepSample {
    private final int heartValue;
    private final int sleepState;
    private final int index;

    public SleepSample(int heartValue, int sleepState, int index) {
        this.heartValue = heartValue;
        this.sleepState = sleepState;
        this.index = index;
    }

    public final int getHeartValue() {
        return this.heartValue;
    }

    public final int getSleepState() {
        return this.sleepState;
    }


    @Override
    public boolean equals(@Nullable Object other) {
        // The same reference is equal at once. Otherwise every field must match, and anything that
        // is not a SleepSample, null included, is unequal.
        if(this != other) {
            if(!(other instanceof SleepSample)) {
                return false;
            }

            SleepSample sample = (SleepSample)other;
            if(this.heartValue != sample.heartValue) {
                return false;
            }

            if(this.sleepState != sample.sleepState) {
                return false;
            }

            if(this.index != sample.index) {
                return false;
            }
        }

        return true;
    }


    @Override
    public int hashCode() {
        // Mixes the fields with the factor 31. For example, heart 60, state 2 and index 5 give
        // (60*31+2)*31+5 = 57727.
        int result = this.heartValue * 31 + this.sleepState;
        result = result * 31 + this.index;
        return result;
    }


    @Override
    @NotNull
    public String toString() {
        // Log output shows this object under the label SleepValue.
        return "SleepValue(heartValue=" + this.heartValue + ", sleepState=" + this.sleepState + ", index=" + this.index + ")";
    }
}
