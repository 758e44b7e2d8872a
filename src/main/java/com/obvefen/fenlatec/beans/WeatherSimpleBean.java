/*
 * Holds a single day's weather for one area: week day, wind, low, high and realtime temperatures,
 * an air-quality value and label, the weather text and icon, and source strings. Every value is a
 * String with no setter, so a reflection mapper such as JsonUtils sets each one by its field name.
 */
package com.obvefen.fenlatec.beans;

import java.util.List;

/**
 * 当天天气
 */
public class WeatherSimpleBean extends BaseBean {

    private String area;
    private String week;
    private String windDirct;
    private String tempLow;
    private String tempHigh;
    private String indexAQINum;
    private String indexAQI;
    private String weather;
    private List<String> sources;
    private String weatherIcon;
    private String tempRealtime;

    public String getArea() {
        return area;
    }

    public String getWeek() {
        return week;
    }

    public String getWindDirct() {
        return windDirct;
    }

    public String getTempLow() {
        return tempLow;
    }

    public String getTempHigh() {
        return tempHigh;
    }

    public String getIndexAQINum() {
        return indexAQINum;
    }

    public String getIndexAQI() {
        return indexAQI;
    }

    public String getWeather() {
        return weather;
    }

    public List<String> getSources() {
        return sources;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public String getTempRealtime() {
        return tempRealtime;
    }
}
