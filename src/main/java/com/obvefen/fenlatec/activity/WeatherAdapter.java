/*
 * Fills one item_weather row per WeatherInfo across three text views: day and weekday; the weather
 * with its low-to-high temperature and wind; and the dressing, humidity, air and umbrella indices.
 */
package com.obvefen.fenlatec.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.model.WeatherInfo;

import java.util.List;

/**
 * 逐日天气：日期、天气和气温、风，以及各项指数
 */
class WeatherAdapter extends ArrayAdapter<WeatherInfo> {
	private WeatherActivity activity;
	private List<WeatherInfo> infos;

	WeatherAdapter(WeatherActivity context, WeatherActivity activity, List<WeatherInfo> infos) {
		super(context, 0, infos);
		this.activity = activity;
		this.infos = infos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_weather, parent, false);
		}
		WeatherInfo info = infos.get(position);
		((TextView) convertView.findViewById(R.id.tv_day)).setText(info.day + " " + info.week);
		((TextView) convertView.findViewById(R.id.tv_weather)).setText(info.currentWeather + "  " + info.tempLow + "~" + info.tempHigh + "  " + info.windDesc);
		((TextView) convertView.findViewById(R.id.tv_index)).setText("穿衣：" + info.dressIndex + "  湿度：" + info.humidityIndex
				+ "  空气：" + info.aqiIndex + "  雨伞：" + info.umbrellaIndex);
		return convertView;
	}
}
