/*
 * Holds a multi-day forecast: a list of per-day items and a list of source strings. The fields
 * have no setters, so they are filled from outside by reflection, as JsonUtils does when it
 * matches each field name to a JSON key and walks up into BaseBean.
 */
package com.obvefen.fenlatec.beans;

import java.util.List;

/**
 * 多天天气
 */
public class WeatherListBean extends BaseBean {

    private List<WeatherItem> list;
    private List<String> sources;

    public List<WeatherItem> getList() {
        return list;
    }

    public List<String> getSources() {
        return sources;
    }

    /**
     * Static, so reflection can create it without an enclosing WeatherListBean instance.
     */
    public static class WeatherItem {

        private String week;
        private String date;
        private String tempLow;
        private String tempHigh;
        private String weatherIcon;
        private String weather;
        private String windDirct;

        public String getWeek() {
            return week;
        }

        public String getDate() {
            return date;
        }

        public String getTempLow() {
            return tempLow;
        }

        public String getTempHigh() {
            return tempHigh;
        }

        public String getWeatherIcon() {
            return weatherIcon;
        }

        public String getWeather() {
            return weather;
        }

        public String getWindDirct() {
            return windDirct;
        }
    }
}
