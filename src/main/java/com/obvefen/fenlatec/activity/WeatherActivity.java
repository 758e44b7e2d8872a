/*
 * Shows a multi-day forecast. The "json" extra is parsed, and when "ret" is 0 each element of
 * "list" becomes a WeatherInfo row shown in the ListView through WeatherAdapter. The top-level
 * "isNight" value chooses night or day fields for every day's current weather and wind. The title
 * comes from the "keyword" extra and is set before parsing, so it shows even when the response is
 * unusable. A missing key throws JSONException, which is only printed and leaves the list without
 * an adapter.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.model.WeatherInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气主界面
 */
public class WeatherActivity extends BaseActivity {

	private Context context;

	private static String TAG = WeatherActivity.class.getSimpleName();
	private final String tag = WeatherActivity.class.getSimpleName();
	private ListView listView;
	private String json;
	WeatherAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_weather);

		setSpeakerView(findViewById(R.id.tv_speaker_record));

		setLogoClick(findViewById(R.id.title_logo));

		listView = (ListView) findViewById(R.id.lv_weather);
		List<WeatherInfo> weatherInfos = new ArrayList<WeatherInfo>();

		initViews();

		json = getIntent().getStringExtra("json");

		TextView titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText(getIntent().getStringExtra("keyword"));
		titleView.invalidate();

		try {
			JSONObject jsonObject = new JSONObject(json);

			if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {

				if (jsonObject.has("area")) { // 当前地区
					TextView areaView = (TextView) findViewById(R.id.tv_area);
					// The area heading is optional; without it, the layout text stays.
					areaView.setText(jsonObject.getString("area") + "天气");
				}

				JSONArray jsonArray = jsonObject.getJSONArray("list");
				Log.e("json数量", jsonArray.length() + "");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject dayObject = jsonArray.getJSONObject(i);
					WeatherInfo weatherInfo = new WeatherInfo();
					// Every "/" becomes "月", so a value shaped "M/D" reads "M月D".
					weatherInfo.date = dayObject.getString("date").replace("/",
							"月");
					weatherInfo.dressIndex = dayObject.getString("indexDress");
					weatherInfo.humidityIndex = dayObject.getString("indexHumidity");
					weatherInfo.aqiIndex = dayObject.getString("indexAQI");
					weatherInfo.umbrellaIndex = dayObject.getString("indexUmbrella");
					weatherInfo.tempHigh = dayObject.getString("tempHigh") + "°";
					weatherInfo.tempLow = dayObject.getString("tempLow") + "°";
					weatherInfo.weather = dayObject.getString("weather");
					// getString renders a JSON boolean true as "true", so either a boolean or the
					// string works; any other value selects the day fields.
					weatherInfo.currentWeather = (jsonObject.getString("isNight").equals(
							"true") ? dayObject.getString("weatherNight")
							: dayObject.getString("weatherDay"));
					weatherInfo.week = dayObject.getString("week");
					// Needs a value of at least six characters: the characters at index 4 and 5
					// become the month and the rest become the day, so an eight-character yyyyMMdd
					// value gives "MM月DD日".
					weatherInfo.day = dayObject.getString("day").substring(4, 6) + "月"
							+ dayObject.getString("day").substring(6) + "日";
					// When the chosen wind text contains any of 东, 南, 西 or 北, it is followed by a
					// space and windDirct; otherwise windDirct alone is shown. A day value "东北风"
					// therefore reads "东北风 " plus windDirct.
					if (jsonObject.getString("isNight").equals("true")) {
						if (dayObject.getString("windNight").contains("东")
								|| dayObject.getString("windNight").contains(
										"南")
								|| dayObject.getString("windNight").contains(
										"西")
								|| dayObject.getString("windNight").contains(
										"北")) {
							weatherInfo.windDesc = dayObject
									.getString("windNight")
									+ " "
									+ dayObject.getString("windDirct");
						} else {
							weatherInfo.windDesc = dayObject.getString("windDirct");
						}
					} else {
						if (dayObject.getString("windDay").contains("东")
								|| dayObject.getString("windDay").contains(
										"南")
								|| dayObject.getString("windDay").contains(
										"西")
								|| dayObject.getString("windDay").contains(
										"北")) {
							weatherInfo.windDesc = dayObject.getString("windDay")
									+ " " + dayObject.getString("windDirct");
						} else {
							weatherInfo.windDesc = dayObject.getString("windDirct");
						}
					}
					// wind keeps the raw day or night value, chosen by the same isNight test.
					weatherInfo.wind = (jsonObject.getString("isNight").equals(
							"true") ? dayObject.getString("windNight")
							: dayObject.getString("windDay"));

					weatherInfos.add(weatherInfo);
				}

				WeatherAdapter weather_adapter = new WeatherAdapter(
						this, this, weatherInfos);
				listView.setAdapter(weather_adapter);
				listView.setFocusable(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag); // 统计页面
		MobclickAgent.onResume(context);

		handleNavItem(this, findViewById(R.id.title_name));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息。
		MobclickAgent.onPause(context);
	}

}
