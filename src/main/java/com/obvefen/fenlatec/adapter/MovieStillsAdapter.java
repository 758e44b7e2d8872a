/*
 * Shows a movie's stills as image tiles followed by one trailing "more" tile that opens the full
 * stills screen for the movie. Data arrives through refreshData or loadData, which fill the still
 * list plus parallel lists of image URLs and sources, then add an empty still as the more tile.
 * Binding picks the tile kind from the position: the last row is the more tile, and any other row
 * loads its still's image and, when tapped, opens the image browser over the parallel lists at
 * that row's index.
 */
package com.obvefen.fenlatec.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.activity.ImageBrowserActivity;
import com.obvefen.fenlatec.activity.MovieStillsActivity;
import com.obvefen.fenlatec.beans.MovieBean;
import com.obvefen.fenlatec.third.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MovieStillsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Once data is loaded it holds the stills followed by the empty more-tile entry, so its size
     * counts that extra tile.
     */
    private List<MovieBean.MovieStill> mListData = new ArrayList<>();

    private LayoutInflater mInflater;

    /**
     * An entry is added for every still, so these lists line up with mListData's positions.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<String> imageSources = new ArrayList<>();

    private String movieId;
    private Context context;

    /**
     * Returned by getItemViewType and checked in onCreateViewHolder to choose which layout to
     * inflate.
     */
    private int ITEM_TYPE_BODY = 0;
    private int ITEM_TYPE_FOOTER = 1;

    public MovieStillsAdapter(Context context, String movieId) {
        this.movieId = movieId;
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    /**
     * Unlike the other adapters' lookups, an out-of-range position here returns null instead of
     * throwing.
     */
    public MovieBean.MovieStill getItem(int position) {
        return mListData != null && position >= 0 && position < getCount() ? mListData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so a row's id changes when rows before it are added or removed.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        try {
            holder = viewType == ITEM_TYPE_FOOTER ? new MoreViewHolder(mInflater.inflate(R.layout.include_movie_more_btn, parent, false)) : new StillViewHolder(mInflater.inflate(R.layout.adapter_chating_movie_stills_image, parent, false));

        } catch (Exception e) {

        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a body row; otherwise only the last position is the footer. With
        // three stills the count is 4, so positions 0 to 2 are stills and 3 is the more tile.
        return position == 0 ? ITEM_TYPE_BODY : (position == getItemCount() - 1 ? ITEM_TYPE_FOOTER : ITEM_TYPE_BODY);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) == ITEM_TYPE_FOOTER) {
            ((MoreViewHolder) holder).llMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MovieStillsActivity.start(context, movieId);
                }
            });
        } else {
            MovieBean.MovieStill data = getItem(position);
            ImageLoader.loadImage(((StillViewHolder) holder).ivImage, 0, data.getUrl());

            ((StillViewHolder) holder).ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped adapter position is used as the index into imageUrls and
                    // imageSources, which matches because the stills fill the first positions in
                    // the same order.
                    ImageBrowserActivity.imageBrower(imageUrls, imageSources, position, context);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    /**
     * All three lists are cleared together, so the URL and source lists restart in step with the
     * still list before loadData appends.
     */
    public void refreshData(List<MovieBean.MovieStill> list) {
        mListData.clear();
        imageUrls.clear();
        imageSources.clear();
        loadData(list);
    }

    /**
     * Appends to the current rows.
     */
    public void loadData(List<MovieBean.MovieStill> list) {

        for (MovieBean.MovieStill item : list) {

            imageUrls.add(item.getUrl());
            imageSources.add(item.getSource());

        }

        mListData.addAll(list);
        // An empty still at the end is the "more" tile.
        mListData.add(new MovieBean.MovieStill());
        // A full refresh is used because both the new stills and the trailing tile change at once.
        notifyDataSetChanged();
    }

    public class StillViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivImage;

        StillViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.sv_image);
        }
    }

    public class MoreViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llMore;

        MoreViewHolder(View itemView) {
            super(itemView);
            llMore = (LinearLayout) itemView.findViewById(R.id.ll_more);
        }
    }

}
