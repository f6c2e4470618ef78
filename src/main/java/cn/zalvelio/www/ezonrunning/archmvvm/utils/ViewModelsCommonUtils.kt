/*
 * Turns a location-update response into a WeatherEntity. Current conditions are copied field by
 * field, followed by a 24-entry hourly list and 5-entry daily lists. The result is saved through
 * launchGlobal and returned. Null is returned, and nothing is saved, when the response has no
 * hourly data or no daily data.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.utils

import cn.zalvelio.www.ezonrunning.app.launchGlobal
import com.zalvelio.protocbuf.entity.User
import com.zalvelio.sportwatch.ble.entity.WeatherEntity
import com.zalvelio.sportwatch.ble.entity.WeatherHourData
import com.zalvelio.sportwatch.util.WeatherCacheUtils

object ViewModelsCommonUtils {

    // 转化天气预报信息
    fun convertAndSaveWeather(locResponse: User.UpdateUserLocResponse): WeatherEntity? {
        val weather = WeatherEntity()
        weather.cityName = locResponse.city
        weather.dayTemp = locResponse.temperature
        weather.dayMaxTemp = locResponse.tempMax
        weather.dayMinTemp = locResponse.tempMin
        weather.airQuality = locResponse.aqi
        weather.weatherState = locResponse.condition
        weather.icon = locResponse.icon
        weather.ezonSunRise = locResponse.sunRise.ezonSunRise
        weather.ezonSunSet = locResponse.sunRise.ezonSunSet
        weather.pop = locResponse.pop

        val hourWeathers = ArrayList<WeatherHourData>()
        val hourList = locResponse.hourlyListList
        // This check comes after the current fields are filled but before any save, so an empty
        // hourly list discards that work and nothing is cached.
        if (hourList.size == 0) {
            return null
        }
        // Always produces exactly 24 hours. A short list repeats its last entry: with 20 entries,
        // indices 20 to 23 all reuse hourList[19]. Entries past the 24th are dropped.
        for (i in 0..23) {
            val data = hourList[Math.min(i, hourList.size - 1)]
            val hourData = WeatherHourData()
            hourData.weatherState = data.weather
            hourData.temp = data.temp
            hourData.icon = data.icon
            hourData.pressure = data.pres
            hourData.pop = data.pop
            hourWeathers.add(hourData)
        }
        weather.setHoursWeatherList(hourWeathers)

        val weatherStateList = ArrayList<String>()
        val maxTempList = ArrayList<Int>()
        val minTempList = ArrayList<Int>()
        val iconList = ArrayList<Int>()
        val popList = ArrayList<Int>()
        val dailyList = locResponse.dailyListList
        if (dailyList.size == 0) {
            return null
        }
        // The daily lists use the same padding for 5 days: with 3 daily entries, days 3 and 4 both
        // reuse dailyList[2].
        for (i in 0..4) {
            val data = dailyList[Math.min(i, dailyList.size - 1)]
            weatherStateList.add(data.weather)
            maxTempList.add(data.tempMax)
            minTempList.add(data.tempMin)
            iconList.add(data.icon)
            popList.add(data.pop)
        }
        weather.future5DayMaxTemp = maxTempList
        weather.future5DayMinTemp = minTempList
        weather.future5DayWeatherState = weatherStateList
        weather.future5DayWeatherStateIcon = iconList
        weather.future5DayWeatherPop = popList

        // The save is reached only after both list checks pass, so any cached weather always
        // carries full hourly and daily lists.
        launchGlobal {
            WeatherCacheUtils.saveWeather(weather)
        }

        return weather
    }

}
