/*
 * Lists a movie's trailers. Each row shows the title, a duration prefixed by a string resource, a
 * screenshot and the source. Tapping the screenshot opens WebViewActivity on the trailer's link,
 * with its name as the page title. The list comes from the constructor and is held by reference,
 * so rows reflect whatever that list holds at bind time; the adapter has no method that changes
 * it.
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
import com.obvefen.fenlatec.activity.WebViewActivity;
import com.obvefen.fenlatec.beans.MovieBean;
import com.obvefen.fenlatec.third.image.ImageLoader;

import java.util.List;

/**
 * 描述：预告片adapter
 */
public class MovieVideoAdapter extends RecyclerView.Adapter<MovieVideoAdapter.VideoViewHolder> {

    private List<MovieBean.MovieVideoBean> mListData;
    private LayoutInflater mInflater;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String movieId;

    public MovieVideoAdapter(Context context, List<MovieBean.MovieVideoBean> listData, String movieId) {
        mListData = listData;
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.movieId = movieId;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VideoViewHolder holder = null;
        try {
            holder = new VideoViewHolder(mLayoutInflater.inflate(R.layout.adapter_movie_video, parent, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, int position) {
        final MovieBean.MovieVideoBean movieVideoBean = getItem(position);

        // The title is set outside the try, so it is shown even when a later step fails.
        holder.tvTitle.setText(movieVideoBean.getName());  //标题

        final String name = movieVideoBean.getName();
        try {
            // Any exception from here on is printed, and the remaining steps for this row are
            // skipped. Views set before the failure keep their new values; those after it keep
            // whatever the reused holder showed last.
            holder.tvDuration.setText(mContext.getString(R.string.head_video_duration) + movieVideoBean.getPlayDuration());//时长

            ImageLoader.loadImage(holder.svImage, 0, movieVideoBean.getScreenshot());

            // playAddress and name are captured as finals at bind time, so a tap opens the link of
            // the item this holder was last bound to.
            final String playAddress = movieVideoBean.getLinkUrl();
            holder.svImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.start(mContext, playAddress, name);
                }
            });
            holder.tvSource.setText(movieVideoBean.getSource());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDuration;
        public TextView tvTitle;
        TextView tvSource;
        public ImageView svImage;

        VideoViewHolder(View itemView) {
            super(itemView);

            tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            svImage = (ImageView) itemView.findViewById(R.id.siv_image);
            tvSource = (TextView) itemView.findViewById(R.id.tv_source);
        }

    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    /**
     * Unlike the other adapters' getItem, there is no range check. Only a null list returns null;
     * an out-of-range position throws from List.get.
     */
    public MovieBean.MovieVideoBean getItem(int position) {
        return mListData == null ? null : mListData.get(position);
    }
}
