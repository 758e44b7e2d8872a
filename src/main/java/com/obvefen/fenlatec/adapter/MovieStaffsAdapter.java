/*
 * Shows a movie's cast and directors in a RecyclerView. Each row gets a photo, the real name and a
 * second label. That label reads "导演" for entries whose position is that string; otherwise it
 * shows the role played, or the real name again when no role is given. refreshData replaces the
 * rows and loadData appends them, each keeping at most twenty entries from the list passed in and
 * then notifying a full change. addListData swaps in the caller's list without notifying.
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
import com.obvefen.fenlatec.beans.MovieBean;
import com.obvefen.fenlatec.third.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：演员、导演
 */
public class MovieStaffsAdapter extends RecyclerView.Adapter<MovieStaffsAdapter.StaffViewHolder> {
    private LayoutInflater mInflater;
    private Context context;
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    private List<MovieBean.Staff> mListData = new ArrayList<>();

    /**
     * Returns null for a negative or out-of-range position instead of throwing, so callers get
     * null rather than an IndexOutOfBoundsException.
     */
    public MovieBean.Staff getItem(int position) {
        if (mListData != null && position >= 0 && position < getCount()) {
            return mListData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public MovieStaffsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public StaffViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StaffViewHolder holder = null;
        try {
            holder = new StaffViewHolder(mInflater.inflate(R.layout.adapter_movie_staffs, parent, false));
        } catch (Exception e) {
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(StaffViewHolder holder, int position) {
        MovieBean.Staff item = getItem(position);

        //设置显示的图片
        ImageLoader.loadImage(holder.ivImage, 0, item.getPic());
        holder.tvRealName.setText(item.getRealName());
        // Putting the constant first keeps a null position on the else branch. Both branches set
        // the text colour, so a reused holder never keeps the colour from its previous row.
        if("导演".equals(item.getPosition())){
            holder.tvActorName.setText("导演");
            holder.tvActorName.setTextColor(context.getResources().getColor(R.color.sub_text_color2));
        }else{
            holder.tvActorName.setTextColor(context.getResources().getColor(R.color.sub_text_color1));
            // An empty or null role name falls back to the real name, so the label is never left
            // blank by a missing role.
            if (!TextUtils.isEmpty(item.getActorName())) {
                holder.tvActorName.setText(item.getActorName());  //饰演的角色
            } else {
                holder.tvActorName.setText(item.getRealName());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public void refreshData(List<MovieBean.Staff> list) {
        // Clearing before loadData makes this a full replacement; the same 20-entry cap then
        // applies to the new list.
        this.mListData.clear();
        this.loadData(list);
    }

    public void loadData(List<MovieBean.Staff> list) {

        // Only the first 20 entries of each incoming list are kept. For example, 35 staff give 20
        // rows, and the other 15 are dropped. subList is a view of the caller's list, and addAll
        // copies its elements into mListData.
        if(20 < list.size()){
            list = list.subList(0,20);
        }
        this.mListData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list itself rather than copying it, so later changes to that list show
     * up in the adapter. No notify is sent here, and a null argument leaves the current data in
     * place.
     */
    public void addListData(List<MovieBean.Staff> list) {
        if (list != null) {
            mListData = list;
        }
    }

    public class StaffViewHolder extends RecyclerView.ViewHolder {
        public TextView tvActorName;
        public TextView tvRealName;
        public TextView tvRole;
        public ImageView ivImage;

        StaffViewHolder(View itemView) {
            super(itemView);

            ivImage = (ImageView) itemView.findViewById(R.id.siv_image);
            tvActorName = (TextView) itemView.findViewById(R.id.tv_actor_name);
            tvRealName = (TextView) itemView.findViewById(R.id.tv_real_name);
            tvRole = (TextView) itemView.findViewById(R.id.tv_role);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Returning false reports the long press as not handled.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                   return false;
                }
            });
        }

    }
}
