/*
 * Binds a travel entry: origin, destination, date with weekday, joined source names, and an icon
 * chosen from the travel type. It then makes the row open the entry's URL in the web view screen.
 * All binding runs inside one try block, so an exception skips the remaining steps and is only
 * printed.
 */
package com.obvefen.fenlatec.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.activity.WebViewActivity;
import com.obvefen.fenlatec.beans.TrafficBean;
import com.obvefen.fenlatec.utils.ListUtils;

import java.util.List;

public class TrafficHolder extends BaseHolder<TrafficBean> {
    private TextView tvFrom;
    private TextView tvDate;
    private TextView tvTo;
    private TextView tvSources;
    private ImageView ivTrafficType;

    /**
     * Kept so that refreshData can attach the click listener to the whole row.
     */
    private View rootView;

    public TrafficHolder(View itemView) {
        super(itemView);
        tvFrom = (TextView) itemView.findViewById(R.id.tv_from);
        tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        tvTo = (TextView) itemView.findViewById(R.id.tv_to);
        tvSources = (TextView) itemView.findViewById(R.id.tv_source);
        ivTrafficType = (ImageView) itemView.findViewById(R.id.iv_traffice_type);
        this.rootView = itemView;

    }

    @Override
    public void refreshData(final TrafficBean trafficBean, int position, String keyword) {
        super.refreshData(trafficBean, position, keyword);
        try {
            tvFrom.setText(trafficBean.getFrom());
            tvTo.setText(trafficBean.getTo());
            // Date and weekday are joined by a single space.
            tvDate.setText(trafficBean.getDate() + " " + trafficBean.getWeek());
            List<String> sources = trafficBean.getSources();
            // Each source is followed by a space, so ["A","B"] shows "A B ". When the list is null
            // or empty, tvSources is not updated.
            if (!ListUtils.isEmpty(sources)) {
                StringBuilder builder = new StringBuilder();
                for (String s : sources) {
                    builder.append(s + " ");
                }
                tvSources.setText(builder);
            }


            // The travel type is matched exactly: 飞机 gives the airplane icon and 火车 gives the
            // train icon. Any other value, including null, gets the bus icon.
            if ("飞机".equals(trafficBean.getTrafficType())) {
                ivTrafficType.setImageResource(R.drawable.ic_airplane);
            } else if ("火车".equals(trafficBean.getTrafficType())) {
                ivTrafficType.setImageResource(R.drawable.ic_train);
            } else {
                ivTrafficType.setImageResource(R.drawable.ic_bus);
            }
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page title is the origin, then 到, then the destination, read from the
                    // bean captured at bind time.
                    WebViewActivity.start(mContext, trafficBean.getUrl(), trafficBean.getFrom() + "到" + trafficBean.getTo());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
