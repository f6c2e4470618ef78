/*
 * Holds one chart date split into its string parts, with equality by the full date only.
 */
package com.cyrorio.lib.base.utils.data;

/**
 * One day or month of a chart period: date as yyyyMMdd, and its year, month (two digits) and day
 * (two digits).
 */
public class DateHolder {

    public String date;
    public String year;
    public String month;
    public String day;

    public DateHolder(String date, String year, String month, String day) {
        this.date = date;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * True when both hold the same date.
     */
    public boolean compareTo(DateHolder other) {
        // Returns a boolean, not an ordering; a null other gives false, and year, month and day
        // are never compared.
        return other != null && date.equals(other.date);
    }

    @Override
    public String toString() {
        return date;
    }
}
