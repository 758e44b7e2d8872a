/*
 * Lists nearby points of interest with name, address and a distance from the location kept in
 * BaseApplication's map bean, and tapping a row hands that point to BaiduNearbyManager to show its
 * details. The distance label is worked out again on every bind, with a fixed fallback when no
 * location is known or the calculation fails.
 */
package com.obvefen.fenlatec.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.obvefen.fenlatec.BaseApplication;
import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.beans.MapBean;
import com.obvefen.fenlatec.manager.BaiduNearbyManager;

import java.math.BigDecimal;
import java.util.List;

public class NearbyPoiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private String TAG = NearbyPoiAdapter.class.getName();

	private List<PoiInfo> mListData;

	private static Context mContext;
	private LayoutInflater mLayoutInflater;

	public NearbyPoiAdapter(Context context, List<PoiInfo> listBeans) {
		mListData = listBeans;
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		return new PoiViewHolder(mLayoutInflater.inflate(R.layout.adapter_chating_nearby_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		PoiViewHolder viewHolder = (PoiViewHolder) holder;
		PoiInfo poiInfo = getItem(position);
		viewHolder.tvName.setText(poiInfo.name);
		viewHolder.tvAddress.setText(poiInfo.address);

		// Recomputed at each bind, so rows follow whatever location BaseApplication holds when
		// they are rebound.
		viewHolder.tvDistance.setText(getDistance(poiInfo));
	}

	// Distance from the current location, in km above 1 km, otherwise in m
	private String getDistance(PoiInfo poiInfo) {
		String distance;
		try {
			MapBean mapBean = BaseApplication.getInstance().getMapBean();
			if (mapBean == null) {
				// With no location held yet, a fixed "1m" is shown instead of an empty label.
				distance = "1m";
			}else {
				double curLatitude = mapBean.getLatitude();
				double curLongitude = mapBean.getLongitude();
				double distanceNum = DistanceUtil.getDistance(new LatLng(curLatitude, curLongitude), poiInfo.location);
				// The distance, taken in metres, is turned into kilometres and then rounded half
				// up to two places, so 2500 m gives 2.5 and shows "2.5km".
				distanceNum = distanceNum / 1000.0;
				BigDecimal bigDecimal = new BigDecimal(distanceNum);
				distanceNum = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				// Only values strictly above 1.0 km get the km label; 250 m gives 0.25 and shows
				// "250.0m", and exactly 1000 m gives 1.0 and shows "1000.0m".
				distance = distanceNum > 1.0 ? distanceNum + "km" : distanceNum*1000.0+"m";
			}
		} catch (Exception e) {
			// Any failure in the lookup or calculation falls back to the same "1m" label.
			distance = "1m";
			e.printStackTrace();
		}

		return distance;
	}

	@Override
	public int getItemCount() {
		return mListData == null ? 0 : mListData.size();
	}

	public PoiInfo getItem(int position) {
		return mListData == null ? null : mListData.get(position);
	}

	private class PoiViewHolder extends RecyclerView.ViewHolder {
		private TextView tvName;
		private TextView tvAddress;
		private TextView tvDistance;

		PoiViewHolder(View itemView) {
			super(itemView);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
			tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
			tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PoiInfo poiInfo = getItem(getPosition());
					// The point is taken from the tapped row's current position; which detail view
					// opens is decided by BaiduNearbyManager.
					BaiduNearbyManager.getInstance(mContext).toPoiDetail(poiInfo);
				}
			});
		}
	}

}
