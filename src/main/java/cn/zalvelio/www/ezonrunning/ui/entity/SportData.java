/*
 * Holder that pairs a date label, a month and a year with a movement entity and, optionally, its
 * read-state record.
 */
package cn.zalvelio.www.ezonrunning.ui.entity;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.database.entity.SportMovementIsReadEntity;

public class SportData {
    public String date;
    public int mouth;
    public int year;
    public SportMovementEntity sportMovementEntity;
    public SportMovementIsReadEntity sportMovementIsReadEntity;
    

    public SportData() {

    }

    /**
     * Argument order here is year, then month. The entity is taken from the read-state record, so
     * that record must be non-null.
     */
    public SportData(String date, int year, int mouth, SportMovementIsReadEntity sportMovementIsReadEntity) {
        this.date = date;
        this.year = year;
        this.mouth = mouth;
        this.sportMovementIsReadEntity = sportMovementIsReadEntity;
        this.sportMovementEntity = sportMovementIsReadEntity.getEntity();
    }

    /**
     * This form leaves year at 0 and the read-state record null.
     */
    public SportData(String date, int mouth, SportMovementEntity sportMovementEntity) {
        this.date = date;
        this.mouth = mouth;
        this.sportMovementEntity = sportMovementEntity;
    }

}
