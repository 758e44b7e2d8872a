/*
 * Lists navigation destinations, with the user's current location inserted as the first row. The
 * constructor keeps the caller's list by reference. If that list is non-empty and does not already
 * start with a current-location entry, the constructor builds one, either from the given
 * LocationInfo or from the application's cached MapBean, and records its coordinates and city as
 * the route start. Tapping a destination row splits its "lat,lng" location and passes start and
 * end to MapNavigator. The call is onBaiduClientNav when viewType equals VIEW_TYPE_NAVIGATION and
 * openBaiduMapClientRoute otherwise.
 */
package com.obvefen.fenlatec.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvefen.fenlatec.BaseApplication;
import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.constants.AppConstants;
import com.obvefen.fenlatec.beans.MapBean;
import com.obvefen.fenlatec.beans.NavigationBean;
import com.obvefen.fenlatec.utils.ListUtils;
import com.obvefen.fenlatec.utils.MapNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：导航
 */
public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.NavigationViewHolder> {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Fixed at construction and separate from RecyclerView's per-item view type, which
     * onCreateViewHolder ignores. It picks the row icon and decides which MapNavigator call a tap
     * makes.
     */
    private int viewType;

    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    private List<NavigationBean.DestinationBean> mListData = new ArrayList<>();

    public NavigationBean.DestinationBean getItem(int position) {
        if (mListData != null && position >= 0 && position < getCount()) {
            return mListData.get(position);
        }
        return null;
    }

    /**
     * These are filled by setCurrentLatLong during construction. They stay null and 0.0 when no
     * current-location row is added: for an empty list, a list whose first entry is already
     * current, or no LocationInfo and no cached MapBean.
     */
    private String startCity;
    private  double startLat ;
    private  double startLong;

    @Override
    public long getItemId(int position) {
        return position;
    }

    public NavigationAdapter(Context context, List<NavigationBean.DestinationBean> list, NavigationBean.LocationInfo locationInfo ,int viewType) {
        mInflater = LayoutInflater.from(context);
        this.mListData = list;
        this.context = context;
        this.viewType = viewType;
        initSourceData(locationInfo);
    }

    /**
     * 第一条数据为当前位置
     */
    private void initSourceData(NavigationBean.LocationInfo locationInfo) {
        // An empty list gets no current-location row. A list that already starts with a current
        // entry is left alone, which prevents a second current-location row.
        if( !ListUtils.isEmpty(mListData) && !mListData.get(0).isCurrentLoction()){
            NavigationBean.DestinationBean destinationBean = new NavigationBean.DestinationBean();
            if (locationInfo != null){
                destinationBean.setName(locationInfo.getName());
                destinationBean.setAddress(locationInfo.getAddress());
                destinationBean.setLocation(locationInfo.getLocation());
                destinationBean.setCity(locationInfo.getCity());
            }else{
                // 获取缓存 “当前位置”
                MapBean mapBean = BaseApplication.getInstance().getMapBean();
                // With no LocationInfo and no cached MapBean, the method returns before adding the
                // row or setting the start, so the list is shown as given.
                if (mapBean == null) return;
                // The cached coordinates are joined into the same "lat,lng" form that destinations
                // use, so setCurrentLatLong and the click handler split both the same way.
                String currentLatLng = mapBean.getLatitude() + "," + mapBean.getLongitude();
                destinationBean.setLocation(currentLatLng);
                destinationBean.setName(mapBean.getStreet());
                destinationBean.setAddress(mapBean.getAddress());
                destinationBean.setCity(mapBean.getCity());
            }
            destinationBean.setCurrentLoction(true);
            // 保存起来
            setCurrentLatLong(destinationBean.getLocation(),destinationBean.getCity());
            // 第一个
            mListData.add(0,destinationBean);
        }
    }

    /**
     * Parses "lat,lng", so "39.9,116.4" gives startLat 39.9 and startLong 116.4. An empty string
     * leaves both at their previous values (0 at first), and the city is set either way.
     */
    private void setCurrentLatLong(String latLongString ,String city) {
        if (!TextUtils.isEmpty(latLongString)){
            String[] latLngParts = latLongString.split(",");
            startLat = Double.parseDouble(latLngParts[0]);
            startLong = Double.parseDouble(latLngParts[1]);
        }
        startCity = city;
    }


    @Override
    public NavigationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NavigationViewHolder(mInflater.inflate(R.layout.adapter_chating_navigation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NavigationViewHolder holder, int position) {
        final NavigationBean.DestinationBean item = getItem(position);

        holder.tvName.setText(item.getName());
        holder.tvAddress.setText(item.getAddress());

        // The current-location entry that initSourceData placed first is not clickable, with no
        // distance and no navigation icon; a destination row shows them again on a reused holder.
        if (item.isCurrentLoction()) {
            holder.view.setClickable(false);
            holder.tvDistance.setVisibility(View.GONE);
            holder.ivNavigation.setVisibility(View.GONE);
            holder.ivLocation.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_spot_1));
        } else {
            holder.view.setClickable(true);
            holder.tvDistance.setVisibility(View.VISIBLE);
            holder.ivNavigation.setVisibility(View.VISIBLE);
            holder.ivLocation.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_spot_2));
            holder.tvDistance.setText(item.getDistance());
        }


        // viewType is constant for the adapter, so every row gets the same icon. The icon is still
        // set on each bind, because the first branch above hides it only for the current-location
        // row.
        if(AppConstants.VIEW_TYPE_NAVIGATION == viewType){
            holder.ivNavigation.setImageResource(R.drawable.ic_location_arrow);
        }else{
            holder.ivNavigation.setImageResource(R.drawable.src_card_icon_lx);
        }
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public void loadData(List<NavigationBean.DestinationBean> list) {
        this.mListData.addAll(list);
        notifyDataSetChanged();
    }

    class NavigationViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvAddress;
        private TextView tvDistance;
        private TextView tvLocation;
        private ImageView ivNavigation;
        private ImageView ivLocation;
        private  View view;
        NavigationViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            ivLocation = (ImageView) itemView.findViewById(R.id.iv_location);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            ivNavigation = (ImageView) itemView.findViewById(R.id.iv_navigation);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up at tap time from the holder's position. Any exception
                    // from the lookup, the coordinate parsing or MapNavigator is caught below and
                    // printed. The current-location row was made non-clickable during bind, so
                    // taps come from destination rows.
                    NavigationBean.DestinationBean item = getItem(getPosition());


                    try {
                        MapNavigator mapNavigator = new MapNavigator(context);
                        String latLng = item.getLocation();



                        if (AppConstants.VIEW_TYPE_NAVIGATION == viewType){
                            // 添加百度导航
                            if (!TextUtils.isEmpty(latLng)){
                                // For example, "31.23,121.47" gives a destination latitude of
                                // 31.23 and a longitude of 121.47. An empty location skips the
                                // call, so the tap does nothing.
                                String[] latLngParts = latLng.split(",");
                                mapNavigator.onBaiduClientNav(startLat,startLong,startCity,Double.parseDouble(latLngParts[0]),Double.parseDouble(latLngParts[1]),item.getAddress(),item.getCity());
                            }
                        }else{
                            if (!TextUtils.isEmpty(latLng)){
                                String[] latLngParts = latLng.split(",");
                                mapNavigator.openBaiduMapClientRoute(startLat,startLong,startCity,Double.parseDouble(latLngParts[0]),Double.parseDouble(latLngParts[1]),item.getAddress(),item.getCity());
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }
}
