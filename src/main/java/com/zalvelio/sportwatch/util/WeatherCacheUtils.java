/*
 * Caches one WeatherEntity in a static field, backed by a serialized file in the app's files
 * directory. saveWeather writes both, and getWeatherEntity reads the file only while the field is
 * empty. Both methods are synchronized on the class, so within this process a read never meets a
 * half-written file.
 */
package com.zalvelio.sportwatch.util;

import android.content.Context;

import cn.zalvelio.www.ble.BLEManager;

import com.zalvelio.sportwatch.ble.entity.WeatherEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the last weather fetched for the watch, in memory and in a file of the app, so a sync
 * after a restart still has it.
 */
public class WeatherCacheUtils {

    private static final String FILE_NAME = "watch_weather_cache";
    private static WeatherEntity weatherEntity;

    public static synchronized void saveWeather(WeatherEntity weather) {
        // Memory is updated first, so the value stays available in this process even if writing
        // the file fails.
        weatherEntity = weather;
        File file = new File(getContext().getFilesDir(), FILE_NAME);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(weather);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized WeatherEntity getWeatherEntity() {
        if (weatherEntity == null) {
            File file = new File(getContext().getFilesDir(), FILE_NAME);
            if (file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    // A failed read leaves the field null, so the next call tries the file again.
                    weatherEntity = (WeatherEntity) in.readObject();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return weatherEntity;
    }

    private static Context getContext() {
        return BLEManager.getApplication();
    }
}
