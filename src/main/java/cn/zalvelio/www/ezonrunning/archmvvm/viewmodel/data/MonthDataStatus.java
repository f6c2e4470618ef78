/*
 * Immutable value object for one year and month, plus whether data exists in the month before and
 * the month after. Equality and hashing cover all four fields. No range check is done on year or
 * month.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MonthDataStatus {

    private final boolean preHasData;
    private final int year;
    private final int month;
    private final boolean nextHasData;

    public MonthDataStatus(boolean preHasData, int year, int month, boolean nextHasData) {
        this.preHasData = preHasData;
        this.year = year;
        this.month = month;
        this.nextHasData = nextHasData;
    }

    public final int getMonth() {
        return this.month;
    }

    public final boolean isNextHasData() {
        return this.nextHasData;
    }

    public final boolean isPreHasData() {
        return this.preHasData;
    }

    public final int getYear() {
        return this.year;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof MonthDataStatus) {
                MonthDataStatus that = (MonthDataStatus) other;
                // Two instances are equal only when all four fields match. A different class or
                // null falls through to false.
                if (this.preHasData == that.preHasData && this.year == that.year && this.month == that.month && this.nextHasData == that.nextHasData) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int preHasDataHash = this.preHasData ? 1 : 0;
        // Each boolean counts as 1 or 0. For example, true, year 10, month 3, true gives
        // ((1*31+10)*31+3)*31+1 = 39495.
        return (((preHasDataHash * 31 + this.year) * 31 + this.month) * 31 + (this.nextHasData ? 1 : 0));
    }

    @Override
    @NotNull
    public String toString() {
        return "MonthDataStatus(preHasData=" + this.preHasData + ", year=" + this.year + ", month=" + this.month + ", nextHasData=" + this.nextHasData + ")";
    }



}
