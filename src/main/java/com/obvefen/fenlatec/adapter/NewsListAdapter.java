/*
 * Shows entertainment news in two layouts: items with a non-empty image URL use the picture
 * layout, and all others use the text layout. getItemViewType picks the type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder sends both types to convertEventView. That
 * method fills the time, title, source and an optional summary, and loads the image for picture
 * items. Tapping a row opens WebViewActivity on the news URL with its title. The constructor's
 * list is held by reference, and the adapter has no method that changes it.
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
import com.obvefen.fenlatec.activity.WebViewActivity;
import com.obvefen.fenlatec.beans.NewsBean;
import com.obvefen.fenlatec.third.image.ImageLoader;
import com.obvefen.fenlatec.utils.ListUtils;

import java.util.List;

/**
 * 描述：娱乐头条
 */
public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater layoutInflater;
    private Context mContext;
    /**
     * These ids are what getItemViewType returns. RecyclerView reuses a holder only for the same
     * type, so a picture holder is always rebound with isPic true.
     */
    private static final int TYPE_EVENT_INDEX_PIC = 1;
    private static final int TYPE_EVENT_INDEX_TEXT = 2;
    private List<NewsBean.News> mData = null;

    public NewsListAdapter(Context context, List<NewsBean.News> list) {
        this.mContext = context;
        this.mData = list;

        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        try {


            // Both known types return from inside the switch. An unknown type, or an exception
            // during inflation, falls through to the text layout below.
            switch (viewType) {
                case TYPE_EVENT_INDEX_PIC:
                    return new NewsViewHolder(layoutInflater.inflate(R.layout.adapter_news_list_event_item, parent, false));
                case TYPE_EVENT_INDEX_TEXT:
                    return new NewsViewHolder(layoutInflater.inflate(R.layout.adapter_news_list_text_item, parent, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new NewsViewHolder(layoutInflater.inflate(R.layout.adapter_news_list_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
            // The type is recomputed from the same data, so the bind path matches the layout
            // chosen at creation as long as the item's image URL has not changed.
            int viewType = getItemViewType(position);
            NewsBean.News news = getItem(position);
            switch (viewType) {
                case TYPE_EVENT_INDEX_PIC:
                    convertEventView(newsViewHolder, news, true);
                    break;
                case TYPE_EVENT_INDEX_TEXT:
                    convertEventView(newsViewHolder, news, false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemViewType(int position) {
        // Text is the default; an exception while reading the item is printed and the text type is
        // returned.
        int type = TYPE_EVENT_INDEX_TEXT;
        try {
            NewsBean.News news = mData.get(position);

            if (!TextUtils.isEmpty(news.getImgUrl()))
                type = TYPE_EVENT_INDEX_PIC;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    private class NewsViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView summary;
        private TextView time;
        private TextView source;
        private ImageView ivImage;

        public NewsViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.siv_image);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            summary = (TextView) itemView.findViewById(R.id.tv_summary);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            source = (TextView) itemView.findViewById(R.id.tv_source);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up at tap time from the holder's current position; a null
                    // entry opens nothing.
                    NewsBean.News news = mData.get(getPosition());
                    if(null != news){
                        WebViewActivity.start(mContext, news.getUrl(),news.getTitle());
                    }
                }
            });
        }

    }
    private void convertEventView(NewsViewHolder holder, NewsBean.News news, boolean isPic) throws Exception {

            holder.time.setText(news.getTime());

            // An empty or null summary hides the view. Otherwise the summary is trimmed and shown
            // again, which matters when a holder that hid its summary is reused.
            if (!TextUtils.isEmpty(news.getSummary())) {
                holder.summary.setText(news.getSummary().trim());
                holder.summary.setVisibility(View.VISIBLE);
            } else {
                holder.summary.setVisibility(View.GONE);
            }
            holder.title.setText(news.getTitle());
            holder.source.setText(news.getSource());


            // Only picture items touch the image view; text items leave it as their own layout
            // defines it.
            if (isPic) {
                holder.ivImage.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(holder.ivImage, 0,news.getImgUrl());
            }

    }

    /**
     * Returns null for a null or empty list and for any exception, such as an out-of-range
     * position, which is printed.
     */
    public NewsBean.News getItem(int position){
        NewsBean.News item = null;
        try {
            if (!ListUtils.isEmpty(mData)){
                item = mData.get(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

}
