/*
 * Lists cinemas as RecyclerView rows: onBindViewHolder tags each clickable view with the row's
 * CinemaItemBean and registers this adapter as its click listener, and onClick reads that tag back
 * to open a web page with the cinema's url and name. Rows come from refreshData, which replaces
 * the contents, or loadData, which appends; both end in loadData's notify, while addListData swaps
 * the list reference without notifying.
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
import com.obvefen.fenlatec.beans.MovieCinemaBean;
import com.obvefen.fenlatec.third.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MovieCinemaAdapter
 * @Description: 电影院列表
 */
public class MovieCinemaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private LayoutInflater mInflater;
    private Context context;

    public MovieCinemaAdapter(Context context){
        mInflater=LayoutInflater.from(context);
        this.context=context;
    }

    /**
     * Starts empty, so getItemCount is 0 until data is loaded.
     */
    private List<MovieCinemaBean.CinemaItemBean> mListData=new ArrayList<>();

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts whenever rows are inserted or removed above.
        return position;
    }

    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    public MovieCinemaBean.CinemaItemBean getItem(int position) {
        // Returns null for a negative or too-large index instead of throwing.
        return mListData != null && position >= 0 && position < getCount() ? mListData.get(position) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder=null;
        try{
            viewHolder=new MovieCinemaViewHolder(
                    mInflater.inflate(R.layout.adapter_chating_movie_cinema_item, parent, false));
        }catch (Exception e){
        }
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        // The tag was set in onBindViewHolder, so the name, address, price, distance, logo and
        // action views of one row all open that row's page.
        MovieCinemaBean.CinemaItemBean itemBean = (MovieCinemaBean.CinemaItemBean) v.getTag();
        WebViewActivity.start(context,itemBean.getUrl(),itemBean.getCinemaName());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MovieCinemaBean.CinemaItemBean cinemaItemBean = getItem(position);
        MovieCinemaViewHolder viewHolder = (MovieCinemaViewHolder) holder;
        viewHolder.tvName.setTag(cinemaItemBean);
        viewHolder.tvName.setOnClickListener(this);
        viewHolder.tvName.setText(cinemaItemBean.getCinemaName());

        // Each optional field sets visibility in both branches because holders are recycled: a
        // view hidden for one cinema must be shown again when the holder is bound to a cinema that
        // has the value.
        if(TextUtils.isEmpty(cinemaItemBean.getAddress())){
            viewHolder.tvAddress.setVisibility(View.GONE);
        }else{
            viewHolder.tvAddress.setText(cinemaItemBean.getAddress());
            viewHolder.tvAddress.setVisibility(View.VISIBLE);
            viewHolder.tvAddress.setTag(cinemaItemBean);
            viewHolder.tvAddress.setOnClickListener(this);
        }
        if(TextUtils.isEmpty(cinemaItemBean.getPerCapita())){
            viewHolder.tvPercapita.setVisibility(View.GONE);
        }else{
            viewHolder.tvPercapita.setTag(cinemaItemBean);
            // For example a per-capita value "35" shows as "¥35起".
            viewHolder.tvPercapita.setText("¥"+cinemaItemBean.getPerCapita()+"起");
            viewHolder.tvPercapita.setVisibility(View.VISIBLE);
            viewHolder.tvPercapita.setOnClickListener(this);
        }
        viewHolder.tvDistance.setText(cinemaItemBean.getDistance());
        viewHolder.tvDistance.setTag(cinemaItemBean);
        viewHolder.tvDistance.setOnClickListener(this);

        ImageLoader.loadImage(viewHolder.ivImage, 0, cinemaItemBean.getLogoUrl());
        viewHolder.ivImage.setTag(cinemaItemBean);
        viewHolder.ivImage.setOnClickListener(this);
        viewHolder.tvAction.setTag(cinemaItemBean);
        viewHolder.tvAction.setOnClickListener(this);

        if(TextUtils.isEmpty(cinemaItemBean.getTag())){
            viewHolder.tvTag.setVisibility(View.GONE);
        }else{
            viewHolder.tvTag.setVisibility(View.VISIBLE);
            viewHolder.tvTag.setText(cinemaItemBean.getTag());
        }
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public void refreshData(List<MovieCinemaBean.CinemaItemBean> list){
        // Clearing and then reusing loadData gives one notify for the whole replacement; the list
        // must be non-null, since addAll throws on null after the old rows are already cleared.
        mListData.clear();
        loadData(list);
    }

    public void loadData(List<MovieCinemaBean.CinemaItemBean> list){
        // Appends after the existing rows and redraws the whole list.
        mListData.addAll(list);
        notifyDataSetChanged();
    }

    public void addListData(List<MovieCinemaBean.CinemaItemBean> listData) {
        // Keeps the caller's list object rather than copying it, so later refreshData or loadData
        // calls clear and add to that same object; nothing is redrawn until a notify.
        if (listData != null) {
            mListData = listData;
        }
    }

    /**
     * Looks up the row's views once per holder; tvTag is the view with id tv_nearest.
     */
    public class MovieCinemaViewHolder extends RecyclerView.ViewHolder{

        ImageView ivImage;
        TextView tvName;
        TextView tvDistance;
        TextView tvAddress;
        TextView tvPercapita;
        TextView tvAction;
        TextView tvTag;

        MovieCinemaViewHolder(View view){
            super(view);
            ivImage=(ImageView)view.findViewById(R.id.siv_image);
            tvDistance=(TextView)view.findViewById(R.id.tv_distance);
            tvName=(TextView)view.findViewById(R.id.tv_name);
            tvPercapita=(TextView)view.findViewById(R.id.tv_percapita);
            tvAddress=(TextView)view.findViewById(R.id.tv_address);
            tvAction=(TextView)view.findViewById(R.id.tv_action);
            tvTag=(TextView)view.findViewById(R.id.tv_nearest);
        }
    }
}
