/*
 * Plain mutable bean for one month's statistics: six int fields, each with a getter and setter
 * that read or write it unchanged, so one object can be filled in step by step and a field never
 * set reads as 0.
 */
package cn.zalvelio.www.database.entity.query;

/**
 * Statistics of one month: typeValue comes from the grouped query (total metres or heart rate sum),
 * number, avgNumber and sumDuration are filled in afterwards by further queries.
 */
public class SportStatisticsData {
    private int year;
    private int month;
    private int typeValue;
    private int number;
    /**
     * Holds whole numbers only; any rounding an average needs happens before setAvgNumber is
     * called.
     */
    private int avgNumber;
    private int sumDuration;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getAvgNumber() {
        return avgNumber;
    }

    public void setAvgNumber(int avgNumber) {
        this.avgNumber = avgNumber;
    }

    public int getSumDuration() {
        return sumDuration;
    }

    public void setSumDuration(int sumDuration) {
        this.sumDuration = sumDuration;
    }
}
