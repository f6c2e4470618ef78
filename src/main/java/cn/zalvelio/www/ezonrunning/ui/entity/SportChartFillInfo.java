/*
 * Parameters for one sport chart: a label, a chart type, and an optional movement entity, interval
 * lap and segment. The shorter constructors chain down with a null entity, a null lap and segment
 * 0. lapDuration is set only through its setter, and lapCount stays 0 unless assigned directly.
 */
package cn.zalvelio.www.ezonrunning.ui.entity;

import cn.zalvelio.www.database.entity.SportMovementEntity;

import com.zalvelio.protocbuf.entity.Movement.MovementLap;

public class SportChartFillInfo {
    public String text;
    public int pieType;
    public SportMovementEntity entity;
    public int lapDuration;
    public int lapCount;
    public MovementLap intervalLap;
    public int segment;

    public SportChartFillInfo(String text, int pieType) {
        this(text, pieType, null);
    }

    public SportChartFillInfo(String text, int pieType, SportMovementEntity entity) {
        this(text, pieType, entity, null, 0);
    }

    public SportChartFillInfo(String text, int pieType, SportMovementEntity entity, MovementLap intervalLap, int segment) {
        this.text = text;
        this.pieType = pieType;
        this.entity = entity;
        this.intervalLap = intervalLap;
        this.segment = segment;
    }

    public void setLapDuration(int lapDuration) {
        this.lapDuration = lapDuration;
    }
}
