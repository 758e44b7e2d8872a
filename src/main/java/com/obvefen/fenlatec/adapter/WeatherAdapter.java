/*
 * Shows one row per forecast day with weekday, date, low and high temperature, a weather icon, the
 * weather text and the wind direction. Rows are filled straight from the given list of weather
 * items, and the icon is drawn by ImageLoader from each item's icon value.
 */
package com.obvefen.fenlatec.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.beans.WeatherListBean;
import com.obvefen.fenlatec.third.image.ImageLoader;

import java.util.List;

public class WeatherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String TAG = WeatherAdapter.class.getName();

    private List<WeatherListBean.WeatherItem> mListData;

    private LayoutInflater mInflater;
    private static Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * The list is kept by reference; changes to it show only after the caller notifies the
     * adapter.
     */
    public WeatherAdapter(Context context, List<WeatherListBean.WeatherItem> list) {
        mListData = list;
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // One row layout is used for every position.
        return new WeatherViewHolder(mLayoutInflater.inflate(R.layout.adapter_chating_weather_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WeatherViewHolder viewHolder = (WeatherViewHolder) holder;
        WeatherListBean.WeatherItem item = getItem(position);
        viewHolder.tvWeek.setText(item.getWeek());
        viewHolder.tvDate.setText(item.getDate());
        // Low comes before high, so a low of 12 and a high of 20 reads "12℃ / 20℃".
        viewHolder.tvTemperature.setText(item.getTempLow() + "℃ / " + item.getTempHigh() + "℃");
        // The item's icon value and the context go to ImageLoader.loadLocalImage, which fills
        // ivWeather from it.
        ImageLoader.loadLocalImage(item.getWeatherIcon(), viewHolder.ivWeather, mContext);
        viewHolder.tvWeather.setText(item.getWeather());
        viewHolder.tvWindDirect.setText(item.getWindDirct());
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public WeatherListBean.WeatherItem getItem(int position) {
        // Returns null only when no list was given, in which case the count is 0 and no row is
        // bound.
        return mListData == null ? null : mListData.get(position);
    }

    private class WeatherViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDate;
        private TextView tvTemperature;
        private TextView tvWindDirect;
        private TextView tvWeek;
        private ImageView ivWeather;
        private TextView tvWeather;

        /**
         * Views are looked up once per holder, so each bind only sets their contents.
         */
        WeatherViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvTemperature = (TextView) itemView.findViewById(R.id.tv_temperature);
            tvWindDirect = (TextView) itemView.findViewById(R.id.tv_wind_direct);
            tvWeek = (TextView) itemView.findViewById(R.id.tv_week);
            ivWeather = (ImageView) itemView.findViewById(R.id.iv_weather);
            tvWeather = (TextView) itemView.findViewById(R.id.tv_weather);
        }
    }

}
