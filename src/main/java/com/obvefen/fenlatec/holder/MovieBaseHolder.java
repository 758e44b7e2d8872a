/*
 * Base holder for movie rows. The constructor looks up a "more" label and the info and source
 * containers, and subclasses pass them to renderMovieInfo and renderSource while binding.
 * renderMovieInfo fills in the name, release time and rating inside the info container and makes
 * the container open the details screen for the given id. renderSource rebuilds the row of source
 * labels. Both methods use mContext from BaseHolder, so it must be set before they run.
 */
package com.obvefen.fenlatec.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.activity.MovieDetailsActivity;
import com.obvefen.fenlatec.utils.ListUtils;

import java.util.List;

/**
 * DESC:电影信息 item 的基类
 */
public class MovieBaseHolder<T> extends BaseHolder<T> {

    /**
     * Looked up once per row view; renderMovieInfo does nothing when the info container it is
     * given is null.
     */
    protected TextView tvClickMore;
    protected LinearLayout linearInfo;
    protected LinearLayout linearSource;
    protected LinearLayout linearSourceParent;

    public MovieBaseHolder(View itemView) {
        super(itemView);
        tvClickMore = (TextView) itemView.findViewById(R.id.tv_click_more);
        linearInfo = (LinearLayout) itemView.findViewById(R.id.linear_info);
        linearSource = (LinearLayout) itemView.findViewById(R.id.linear_source);
        linearSourceParent = (LinearLayout) itemView.findViewById(R.id.linear_source_parent);
    }

    /**
     * The parent container is always made visible. The inner list is hidden when sources is null
     * or empty; otherwise it gets one 12sp TextView per string, in list order.
     */
    protected void renderSource(List<String> sources, LinearLayout linearSource, LinearLayout linearSourceParent) {
        linearSourceParent.setVisibility(View.VISIBLE);
        // A recycled row drops the previous movie's sources before adding this one's.
        linearSource.removeAllViews();
        if (!ListUtils.isEmpty(sources)) {
            linearSource.setVisibility(View.VISIBLE);
            TextView tvItem;
            for (String source : sources) {
                // Labels are created in code on every bind, so three sources add three new views
                // after the clear above.
                tvItem = new TextView(mContext);
                tvItem.setPadding(10, 5, 10, 5);
                tvItem.setText(source);
                tvItem.setTextColor(mContext.getResources().getColor(R.color.src_text_color));
                tvItem.setTextSize(12);
                linearSource.addView(tvItem);
            }
        } else {
            linearSource.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the container is null. The three text views are looked up inside the given
     * container on each call, not cached.
     */
    protected void renderMovieInfo(final String id, String name, String rate, String time, LinearLayout linearInfo) {
        if (linearInfo != null) {
            TextView tvRate = (TextView) linearInfo.findViewById(R.id.tv_rate);
            TextView tvName = (TextView) linearInfo.findViewById(R.id.tv_name);
            TextView tvReleaseTime = (TextView) linearInfo.findViewById(R.id.tv_release_time);
            linearInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because id is captured as final, a click opens the movie that was bound in
                    // this call.
                    MovieDetailsActivity.start(mContext, id);
                }
            });

            if (!TextUtils.isEmpty(name)) {
                tvName.setText(name);
            }
            if (!TextUtils.isEmpty(time)) {
                // The release time is wrapped in parentheses; an empty time hides the view
                // instead.
                tvReleaseTime.setText("(" + time + ")");
                tvReleaseTime.setVisibility(View.VISIBLE);
            } else {
                tvReleaseTime.setVisibility(View.GONE);
            }
            // The rating has three cases: empty hides it; "0" or any value containing "-1" shows
            // the placeholder text; anything else, such as "8.1", is shown as given.
            if (TextUtils.isEmpty(rate)) {
                tvRate.setVisibility(View.GONE);
            } else if (!"0".equals(rate) && !rate.contains("-1")) {
                tvRate.setText(rate);
                tvRate.setVisibility(View.VISIBLE);
            } else {
                tvRate.setText("暂无");
                tvRate.setVisibility(View.VISIBLE);
            }
        }
    }

}
