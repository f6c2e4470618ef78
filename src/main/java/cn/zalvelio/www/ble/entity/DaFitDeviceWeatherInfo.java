/*
 * Converts the app's WeatherEntity into the com.crrepa BLE library's weather beans: one for today
 * and one holding a seven-day forecast. Both turn the entity's icon codes into the library's
 * weather ids through getCrpWeatherType.
 */
package cn.zalvelio.www.ble.entity;

import com.crrepa.ble.conn.bean.CRPFutureWeatherInfo;
import com.crrepa.ble.conn.bean.CRPTodayWeatherInfo;
import com.zalvelio.sportwatch.ble.entity.WeatherEntity;
import com.cyrorio.lib.base.utils.EZLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DaFitDeviceWeatherInfo implements Serializable {
    /**
     * City and temperature pass through unchanged and the festival is always set empty.
     */
    public static CRPTodayWeatherInfo convertFromWeatherEntity(WeatherEntity entity) {
        CRPTodayWeatherInfo da = new CRPTodayWeatherInfo();
        da.setCity(entity.getCityName());
        da.setFestival("");
        da.setTemp(entity.getDayTemp());
        da.setWeatherId(getCrpWeatherType(entity.getIcon()));
        EZLog.d("CRPTodayWeatherInfo", "CityName " + entity.getCityName() + " DayTemp " + entity.getDayTemp()+
                " getIcon "+entity.getIcon());
        return da;
    }

    /**
     * Fills seven days from the forecast lists in order, repeating a list's last day when it holds
     * fewer than seven; an empty forecast list throws
     * IndexOutOfBoundsException.
     */
    public static CRPFutureWeatherInfo convertFromFutureWeatherEntity(WeatherEntity entity) {
        CRPFutureWeatherInfo da = new CRPFutureWeatherInfo();
        List<CRPFutureWeatherInfo.FutureBean> listCRPFutureWeatherInfo = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            CRPFutureWeatherInfo.FutureBean futureBean = new CRPFutureWeatherInfo.FutureBean();
            futureBean.setLowTemperature(dayOrLast(entity.getFuture5DayMinTemp(), i));
            futureBean.setHighTemperature(dayOrLast(entity.getFuture5DayMaxTemp(), i));
            futureBean.setWeatherId(getCrpWeatherType(dayOrLast(entity.getFuture5DayWeatherStateIcon(), i)));
            listCRPFutureWeatherInfo.add(futureBean);
        }
        EZLog.d("CRPTodayWeatherInfo", "Future5DayMinTemp " + entity.getFuture5DayMinTemp().get(0) + " Future5DayMinTemp "
                + entity.getFuture5DayMaxTemp().get(0) + " Future5DayWeatherStateIcon " + entity.getFuture5DayWeatherStateIcon());
        da.setFuture(listCRPFutureWeatherInfo);
        return da;
    }

    /**
     * Clamps the index to the list's last element: with five days, indexes 5 and 6 both read index
     * 4.
     */
    private static <T> T dayOrLast(List<T> list, int i) {
        return list.get(Math.min(i, list.size() - 1));
    }

    /**
     * Maps icon codes by range to weather ids 0 to 7; 100 and any code outside the listed ranges
     * both give 5, for example 305 gives 3 and 900 gives 5. A null icon throws
     * NullPointerException when unboxed for the first comparison.
     */
    private static int getCrpWeatherType(Integer icon) {
        if (icon == 100) {
            return 5;
        } else if (icon >= 101 && icon <= 103) {
            return 0;
        } else if (icon >= 500 && icon <= 501) {
            return 1;
        } else if (icon == 104) {
            return 2;
        } else if (icon >= 300 && icon <= 313) {
            return 3;
        } else if (icon >= 400 && icon <= 407) {
            return 4;
        } else if (icon >= 503 && icon <= 508) {
            return 6;
        } else if (icon == 502) {
            return 7;
        } else {
            return 5;
        }

    }
}
