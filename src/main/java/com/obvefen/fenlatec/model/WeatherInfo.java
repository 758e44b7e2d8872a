/*
 * Plain holder for one day's weather in public String fields, from temperatures and wind to dress,
 * humidity, air-quality and umbrella indices.
 */
package com.obvefen.fenlatec.model;

/**
 * 一天的天气
 */
public class WeatherInfo {
	public String date;
	public String dressIndex;
	public String humidityIndex;
	public String aqiIndex;
	public String umbrellaIndex;
	public String tempHigh;
	public String tempLow;
	public String weather;
	public String currentWeather;
	public String week;
	public String day;
	public String windDesc;
	public String wind;
}
