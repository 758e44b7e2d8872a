/*
 * Fills a weather card with area, weekday, wind direction, low and high temperature, air quality,
 * a shortened weather description, source names, a local weather icon and the realtime
 * temperature. The card background is chosen by looking for characters in the weather description.
 * Wind and air quality show the placeholder 暂无 when their data is empty, instead of leaving the
 * view blank.
 */
package com.obvefen.fenlatec.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.beans.WeatherSimpleBean;
import com.obvefen.fenlatec.third.image.ImageLoader;
import com.obvefen.fenlatec.utils.ListUtils;

import java.util.List;

public class WeatherSimpleHolder extends BaseHolder<WeatherSimpleBean> {

    private TextView tvTempRealtime;// realtime温度
    private TextView tvArea;// 城市
    private TextView tvTemperature;// 最低、高温度
    private TextView tvWindDirect; // 风向
    private TextView tvSource;// 消息来源
    private TextView tvWeek;// 周几
    private TextView tvIndexAqi;// 空气质量
    private ImageView ivWeather;// 天气
    private TextView tvWeather;// 天气state
    /**
     * The card container whose background drawable changes with the weather description.
     */
    private RelativeLayout rlWeatherSimple;


    public WeatherSimpleHolder(View itemView) {
        super(itemView);
        tvTempRealtime = (TextView) itemView.findViewById(R.id.tv_temp_realtime);
        tvArea = (TextView) itemView.findViewById(R.id.tv_area);
        tvTemperature = (TextView) itemView.findViewById(R.id.tv_temperature);
        tvWindDirect = (TextView) itemView.findViewById(R.id.tv_wind_direct);
        tvSource = (TextView) itemView.findViewById(R.id.tv_source);
        tvWeek = (TextView) itemView.findViewById(R.id.tv_week);
        tvIndexAqi = (TextView) itemView.findViewById(R.id.tv_indexaqi);
        ivWeather = (ImageView) itemView.findViewById(R.id.iv_weather);
        tvWeather = (TextView) itemView.findViewById(R.id.tv_weather);
        rlWeatherSimple = (RelativeLayout) itemView.findViewById(R.id.rl_weather_simple);
    }

    @Override
    public void refreshData(WeatherSimpleBean weatherBean, int position, String keyword) {
        super.refreshData(weatherBean, position, keyword);
        tvArea.setText(weatherBean.getArea());
        tvWeek.setText(weatherBean.getWeek());
        // A null or empty wind direction shows the placeholder text.
        tvWindDirect.setText(TextUtils.isEmpty(weatherBean.getWindDirct())?"暂无":weatherBean.getWindDirct());
        // Built as "low / high", for example "3 / 12".
        tvTemperature.setText(weatherBean.getTempLow() + " / " + weatherBean.getTempHigh());
        // 空气质量
        String airQualityText="";
        // Both the AQI number and the level must be present; if either is empty, the placeholder
        // is used. For example, "75" and "良" give "75  良", joined by two spaces.
        if(!TextUtils.isEmpty(weatherBean.getIndexAQINum())&&!TextUtils.isEmpty(weatherBean.getIndexAQI())) {
            airQualityText= weatherBean.getIndexAQINum() + "  " + weatherBean.getIndexAQI();
        }else{
            airQualityText="暂无";
        }
        tvIndexAqi.setText("空气质量："+airQualityText);
        String weather = weatherBean.getWeather();
        // Descriptions longer than six characters are cut to the first six plus "...", so an
        // eight-character text shows as nine characters. A null description is passed through
        // unchanged.
        tvWeather.setText(weather != null && weather.length() > 6 ? weather.substring(0, 6) + "..." : weather);
        // The first matching branch wins, checked in this order: cloud or sunny, rain or overcast,
        // snow, sand, then fog or haze. A description containing both 晴 and 雨 therefore gets
        // bg_gradient1. Empty or unmatched descriptions also get bg_gradient1.
        if(!TextUtils.isEmpty(weather)) {
            if (weather.contains("云")||weather.contains("晴")) {
                rlWeatherSimple.setBackgroundResource(R.drawable.bg_gradient1);
            } else if(weather.contains("雨")||weather.contains("阴")){
                rlWeatherSimple.setBackgroundResource(R.drawable.bg_gradient3);
            }else if(weather.contains("雪")){
                rlWeatherSimple.setBackgroundResource(R.drawable.bg_gradient4);
            }else if(weather.contains("沙")){
                rlWeatherSimple.setBackgroundResource(R.drawable.bg_gradient5);
            }else if(weather.contains("雾")||weather.contains("霾")){
                rlWeatherSimple.setBackgroundResource(R.drawable.bg_gradient6);
            }else {
                rlWeatherSimple.setBackgroundResource(R.drawable.bg_gradient1);
            }
        }else{
            rlWeatherSimple.setBackgroundResource(R.drawable.bg_gradient1);
        }

        List<String> sources = weatherBean.getSources();
        // Each source is followed by a space; when the list is null or empty, tvSource is not
        // updated.
        if (!ListUtils.isEmpty(sources)) {
            StringBuilder builder = new StringBuilder();
            for (String s : sources) {
                builder.append(s + " ");
            }
            tvSource.setText(builder);
        }

        //加载本地图片
        ImageLoader.loadLocalImage(weatherBean.getWeatherIcon(),ivWeather,mContext);

        tvTempRealtime.setText(weatherBean.getTempRealtime());

    }


}
