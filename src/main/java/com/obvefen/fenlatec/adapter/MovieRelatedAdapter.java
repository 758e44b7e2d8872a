/*
 * Shows related search results in a RecyclerView, each row with a poster, a name and a release
 * type that are hidden when their value is empty. Data lives in mListData; refreshData replaces
 * its contents and loadData appends to it, and both then notify the view. Tapping a row opens
 * MovieDetailsActivity for that result's movie id, and long presses are left unconsumed.
 */
package com.obvefen.fenlatec.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.activity.MovieDetailsActivity;
import com.obvefen.fenlatec.beans.MovieBean;
import com.obvefen.fenlatec.third.image.ImageLoader;
import com.obvefen.fenlatec.utils.LogUtils;
import com.obvefen.fenlatec.view.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class MovieRelatedAdapter extends RecyclerView.Adapter<MovieRelatedAdapter.RelatedViewHolder> {

  private List<MovieBean.RelatedSearchBean> mListData = new ArrayList<>();
  private LayoutInflater mInflater;
  private Context        mContext;

  public MovieRelatedAdapter (Context context) {

    this.mInflater = LayoutInflater.from(context);
    this.mContext = context;
  }

  public int getCount () {
    return mListData != null ? mListData.size() : 0;
  }

  /**
   * Returns null for a null list or for any position outside it.
   */
  public MovieBean.RelatedSearchBean getItem (int position) {
    if (mListData != null && position >= 0 && position < getCount()) {
      return mListData.get(position);
    }
    return null;
  }

  @Override
  public long getItemId (int position) {
    return position;
  }

  @Override
  public RelatedViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
    RelatedViewHolder viewHolder = null;
    try {
      viewHolder = new RelatedViewHolder(mInflater.inflate(R.layout.adapter_movie_related, parent, false));
    } catch (Exception e) {
      LogUtils.e("异常", e.getMessage());
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder (RelatedViewHolder holder, int position) {

    MovieBean.RelatedSearchBean bean = getItem(position);

    // Each field is hidden when empty and shown again otherwise, because holders are recycled
    // across rows.
    if (TextUtils.isEmpty(bean.getName())) {
      holder.tvName.setVisibility(View.GONE);
    } else {
      holder.tvName.setVisibility(View.VISIBLE);
      holder.tvName.setText(bean.getName());
    }

    if (TextUtils.isEmpty(bean.getReleaseType())) {
      holder.tvReleaseType.setVisibility(View.GONE);
    } else {
      holder.tvReleaseType.setVisibility(View.VISIBLE);
      holder.tvReleaseType.setText(bean.getReleaseType());
    }

    // The poster is requested only when a logo URL exists; otherwise the image view is hidden, so
    // no poster from a recycled row stays visible.
    if (TextUtils.isEmpty(bean.getLogoUrl())) {
      holder.ivImage.setVisibility(View.GONE);
    } else {
      holder.ivImage.setVisibility(View.VISIBLE);
      ImageLoader.loadImage(holder.ivImage, 0, bean.getLogoUrl());
    }

  }

  @Override
  public int getItemCount () {
    return mListData == null ? 0 : mListData.size();
  }

  public class RelatedViewHolder extends RecyclerView.ViewHolder {

    public ScaleImageView ivImage;
    public TextView       tvName;
    TextView tvReleaseType;

    RelatedViewHolder (View itemView) {
      super(itemView);

      ivImage = (ScaleImageView) itemView.findViewById(R.id.iv_poster);
      tvName = (TextView) itemView.findViewById(R.id.tv_name);
      tvReleaseType = (TextView) itemView.findViewById(R.id.tv_release_type);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick (View view) {
          // The position is read when the tap happens, so the item follows the row's current place
          // in the list.
          MovieBean.RelatedSearchBean item = getItem(getPosition());
          MovieDetailsActivity.start(mContext, item.getMovieId());
        }
      });

      // Returning false leaves the long press unconsumed, so it is not treated as handled here.
      itemView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick (View view) {
          return false;
        }
      });
    }
  }

  /**
   * Clears and then appends, so the list becomes exactly the given one.
   */
  public void refreshData (List<MovieBean.RelatedSearchBean> list) {
    mListData.clear();
    loadData(list);
  }

  /**
   * The list must be non-null because addAll is called on it directly; refreshData passes its
   * argument straight through, so the same holds for it.
   */
  public void loadData (List<MovieBean.RelatedSearchBean> list) {
    mListData.addAll(list);
    notifyDataSetChanged();
  }

  private View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick (View view) {
      String id = (String) view.getTag();

     MovieDetailsActivity.start(mContext, id);
    }
  };

}
