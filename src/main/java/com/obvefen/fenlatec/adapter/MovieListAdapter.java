/*
 * Shows movies in a vertical RecyclerView from a list the caller passes in and the adapter keeps
 * by reference. onBindViewHolder turns each MovieItemBean into the row's texts, hiding optional
 * fields that are empty, and formats rate, duration, release time and country. Each holder's click
 * listener, set once when the holder is made, looks up the movie for its current position and
 * opens the details screen with that movie's id.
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

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.activity.MovieDetailsActivity;
import com.obvefen.fenlatec.beans.MovieListBean;
import com.obvefen.fenlatec.third.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MovieListAdapter
 * @Description: 影片列表项
 */
public class MovieListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String TAG=MovieListAdapter.class.getName();

    /**
     * The row click handler opens the details from this adapter's own context.
     */
    private Context mContext; //上下文
    private LayoutInflater mInflater;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference, not copied; a null list shows no rows.
     */
    private List<MovieListBean.MovieItemBean> mListData; //列表数据


    /**
     * Changes the caller later makes to listData show only after a notify on this adapter.
     */
    public MovieListAdapter(Context context, List<MovieListBean.MovieItemBean> listData){
        mListData=listData;
        mInflater=LayoutInflater.from(context);
        mContext=context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MovieListViewHolder(mLayoutInflater.inflate(R.layout.adapter_movie_item_vertical, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {

        // getItem can return null; the NullPointerException on the first use below is caught with
        // any other bind error and printed.
        MovieListBean.MovieItemBean movieItem=getItem(position);

        try{
            MovieListViewHolder viewHolder=(MovieListViewHolder)holder;

            viewHolder.tvName.setText(movieItem.getName());
            ImageLoader.loadImage(viewHolder.sivImage, 0, movieItem.getLogoUrl());

            // Both branches set visibility because a recycled holder may still have the view
            // hidden from an earlier movie.
            if (TextUtils.isEmpty(movieItem.getReleaseType())) {
                viewHolder.tvReleaseType.setVisibility(View.GONE);
            } else {
                viewHolder.tvReleaseType.setText(movieItem.getReleaseType());
                viewHolder.tvReleaseType.setVisibility(View.VISIBLE);
            }

            // Rate rules: empty hides the view; "0" or any text containing "-1", such as "-1.0",
            // shows 暂无; anything else, such as "7.5", is shown as given.
            if (TextUtils.isEmpty(movieItem.getRate())) {
                viewHolder.tvRate.setVisibility(View.GONE);
            } else {
                viewHolder.tvRate.setVisibility(View.VISIBLE);
                if ("0".equals(movieItem.getRate()) || movieItem.getRate().contains("-1")) {
                    viewHolder.tvRate.setText("暂无");
                } else {
                    viewHolder.tvRate.setText(movieItem.getRate());
                }
            }

            viewHolder.tvMovieType.setText(movieItem.getMovieType());

            // Duration and release time are collected only when non-empty, then joined with " | ":
            // both present gives "A | B", one gives just that value with no separator, none gives
            // empty text.
            List<String> flagList = new ArrayList<>();
            if (!TextUtils.isEmpty(movieItem.getPlayDuration())) {
                flagList.add(movieItem.getPlayDuration());
            }
            if (!TextUtils.isEmpty(movieItem.getReleaseTime())) {
                flagList.add(movieItem.getReleaseTime());
            }

            StringBuilder flagString = new StringBuilder();
            for (int i = 0; i < flagList.size(); i++) {
                flagString.append((i == 0 ? "" : " | ") + flagList.get(i));
            }
            viewHolder.tvTypeDurationTime.setText(flagString);

            // The country is wrapped in parentheses, so "X" shows as "(X)", and the view is hidden
            // when the country is empty.
            if (!TextUtils.isEmpty(movieItem.getCountry())) {
                viewHolder.tvCountry.setText("(" + movieItem.getCountry() + ")");
                viewHolder.tvCountry.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvCountry.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, matching the null check in getItem.
        return mListData==null?0:mListData.size();
    }

    /***
     * 根据索引获取电影列表项数据
     * @param position
     * @return
     */
    public MovieListBean.MovieItemBean getItem(int position){
        // Returns null when the list is null or the index is out of range, such as -1 for a row
        // tapped while the list changes.
        return mListData==null||position<0||position>=mListData.size()?null:mListData.get(position);
    }

    /**
     * Finds the row's views once per holder so binding only sets values.
     */
    private class MovieListViewHolder extends RecyclerView.ViewHolder{
        private ImageView sivImage;
        private TextView tvName;
        private TextView tvReleaseType;
        private TextView tvRate;
        private TextView tvMovieType;
        private TextView tvTypeDurationTime;
        private TextView tvCountry;

        MovieListViewHolder(View view){
            super(view);
            tvName=(TextView)view.findViewById(R.id.tv_name);
            sivImage=(ImageView)view.findViewById(R.id.siv_image);
            tvReleaseType = (TextView) view.findViewById(R.id.tv_release_type);
            tvRate=(TextView)view.findViewById(R.id.tv_rate);
            tvTypeDurationTime=(TextView)view.findViewById(R.id.tv_type_duration_time);
            tvMovieType=(TextView)view.findViewById(R.id.tv_movie_type);
            tvCountry=(TextView)view.findViewById(R.id.tv_country);

            // One listener per holder, set at creation; it resolves the position at tap time, so a
            // recycled holder opens the movie it currently shows, and a null from getItem skips
            // the tap.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MovieListBean.MovieItemBean bean = getItem(getPosition());
                    if (bean != null) {
                        MovieDetailsActivity.start(mContext,bean.getMovieId());
                    }
                }
            });
        }
    }
}
