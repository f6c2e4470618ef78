/*
 * Public, mutable holder for one pie or ring chart entry: a label, a color, an icon resource and a
 * pie type, plus either plain slices or heart-rate data. The first two constructors set pieData
 * and leave every heart-rate field null. The third sets only the heart-rate fields, leaves pieData
 * null and fixes isAlitude to false. Readers must therefore check which group is filled before
 * using it.
 */
package cn.zalvelio.www.ezonrunning.ui.entity;

import com.zalvelio.protocbuf.entity.Movement.HeartRateCount;
import com.zalvelio.protocbuf.entity.Movement.HeartRateDistribution;
import com.zalvelio.protocbuf.entity.Movement.MovementPie;

import java.util.List;
import java.util.Map;

public class CircleFillInfo {
    public String text;
    public int color;
    public int resIconId;
    public int pieType;
    public List<MovementPie> pieData;
    public Map<Integer, List<MovementPie>> hrPieData;
    public List<HeartRateCount> hrRealCountList;
    public List<HeartRateCount> hrCountList;
    public List<HeartRateDistribution> hrDistribution;
    public boolean isAlitude;

    public CircleFillInfo(String text, int color, int resIconId, int pieType, List<MovementPie> pieData) {
        // Delegates with isAlitude false, so the five-argument form is the same as passing false
        // explicitly.
        this(text, color, resIconId, pieType, pieData, false);
    }

    public CircleFillInfo(String text, int color, int resIconId, int pieType, List<MovementPie> pieData, boolean isAlitude) {
        this.text = text;
        this.color = color;
        this.resIconId = resIconId;
        this.pieType = pieType;
        this.pieData = pieData;
        this.isAlitude = isAlitude;
    }
    /**
     * Here the Integer-keyed map goes into hrPieData, not pieData, even though the parameter has
     * the same name as in the other constructors.
     */
    public CircleFillInfo(String text, int color, int resIconId, int pieType,  Map<Integer, List<MovementPie>> pieData,
                          List<HeartRateCount> realCountList, List<HeartRateCount> countList, List<HeartRateDistribution> heartRateDistribution)
    {
        this.text = text;
        this.color = color;
        this.resIconId = resIconId;
        this.pieType = pieType;
        this.hrPieData = pieData;
        this.hrRealCountList = realCountList;
        this.hrCountList = countList;
        this.hrDistribution = heartRateDistribution;
        this.isAlitude = false;
    }
}
