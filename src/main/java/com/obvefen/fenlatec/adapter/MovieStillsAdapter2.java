/*
 * Shows movie stills in a RecyclerView. Each image's height is scaled from the still's own width
 * and height so that it spans a third of the screen width at the same aspect ratio. loadData
 * appends stills and, in the same pass, appends each still's URL and source to two parallel lists;
 * refreshData clears all three lists first. Tapping a still opens ImageBrowserActivity with those
 * parallel lists and the tapped position, so all three lists must stay aligned index for index.
 */
package com.obvefen.fenlatec.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.activity.ImageBrowserActivity;
import com.obvefen.fenlatec.beans.MovieBean;
import com.obvefen.fenlatec.third.image.ImageLoader;
import com.obvefen.fenlatec.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：剧照
 */
public class MovieStillsAdapter2 extends RecyclerView.Adapter<MovieStillsAdapter2.StillViewHolder> {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * These lists are handed to the image browser. They hold an entry for every still, so they
     * line up with mListData's positions.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<String> imageSources = new ArrayList<>();
    /**
     * Screen width, read once in the constructor; every row height is computed from a third of it.
     */
    private float screenWidth =0;
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    private List<MovieBean.MovieStill> mListData = new ArrayList<>();

    public MovieBean.MovieStill getItem(int position) {
        if (mListData != null && position >= 0 && position < getCount()) {
            return mListData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public MovieStillsAdapter2(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        screenWidth = DisplayUtils.getDispalyWidth(context);
    }

    @Override
    public StillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StillViewHolder holder = null;
        try {
            holder = new StillViewHolder(mInflater.inflate(R.layout.adapter_movie_stills_image, parent, false));
        } catch (Exception e) {
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(StillViewHolder holder, final int position) {
        MovieBean.MovieStill item = getItem(position);
        // The height is set on every bind because a holder is reused for stills of different
        // sizes.
        ViewGroup.LayoutParams layoutParams = holder.ivImage.getLayoutParams();
        layoutParams.height = computeImgHeight(item);
        holder.ivImage.setLayoutParams(layoutParams);
        //设置显示的图片
        ImageLoader.loadImage(holder.ivImage, 0, item.getUrl());
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the final parameter captured at bind time. It indexes imageUrls and
                // imageSources, which line up with mListData.
                ImageBrowserActivity.imageBrower(imageUrls,imageSources,position,context);
            }
        });
    }

    // 按屏幕宽度的三分之一等比缩放图片高度
    private int computeImgHeight(MovieBean.MovieStill movieStill) {
        // The result is height × (screenWidth / 3) ÷ width, computed in float and truncated at the
        // end. With screenWidth 1080 and a still 600 wide and 400 high, that is 400 × 360 / 600 =
        // 240. A missing height string makes both sides screenWidth / 3, so the row becomes a
        // 360-pixel square. Only h is tested for emptiness; w is parsed whenever h is present.
        int height = 0;
        int width = 0;
        String h = movieStill.getHeight();
        String w = movieStill.getWidth();

        if (TextUtils.isEmpty(h)){
            height = (int) (screenWidth/3);
            width = (int)(screenWidth/3);
        }else{
            height = Integer.parseInt(h);
            width =  Integer.parseInt(w);
        }

        return (int)(height * (screenWidth / 3) / width);
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public void refreshData(List<MovieBean.MovieStill> list) {
        this.mListData.clear();
        this.imageUrls.clear();
        this.imageSources.clear();
        this.loadData(list);
    }

    public void loadData(List<MovieBean.MovieStill> list) {
        // Each still adds exactly one URL and one source, in list order, before addAll. So index i
        // in both parallel lists matches entry i of mListData, even across several loadData calls.
        for (MovieBean.MovieStill still : list){
            imageUrls .add(still.getUrl());
            imageSources .add(still.getSource());


        }
        this.mListData.addAll(list);
        notifyDataSetChanged();
    }

    public class StillViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;

        StillViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.sv_image);
        }

    }

}
