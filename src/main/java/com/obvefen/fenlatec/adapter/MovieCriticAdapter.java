/*
 * Shows movie critic reviews in a RecyclerView, each row with a bold title and content, plus a
 * reviewer and a time that are hidden when empty. Rows come from mListData: refreshData replaces
 * its contents and loadData appends to it, and both notify the view. addListData swaps in the
 * caller's list without notifying. Tapping a row opens MovieCriticDetailsActivity with the review
 * id under "criticId". The isHome flag picks each row's background when its holder is created.
 */
package com.obvefen.fenlatec.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.activity.MovieCriticDetailsActivity;
import com.obvefen.fenlatec.beans.MovieBean;

import java.util.ArrayList;
import java.util.List;

public class MovieCriticAdapter extends RecyclerView.Adapter<MovieCriticAdapter.CriticViewHolder> {

  private Context                   mContext;
  private List<MovieBean.MovieCritic> mListData = new ArrayList<>();
  private LayoutInflater mInflater;
  /**
   * Only the two-argument constructor sets this flag, so it is false otherwise; it is read when
   * each holder is created.
   */
  private boolean        isHome;


  public MovieCriticAdapter (Context context) {

    mContext = context;
    this.mInflater = LayoutInflater.from(context);

  }

  public MovieCriticAdapter (Context context, boolean isHome) {

    mContext = context;
    this.mInflater = LayoutInflater.from(context);
    this.isHome = isHome;
  }

  /**
   * Gives the same count as getItemCount and serves as the bound in getItem.
   */
  public int getCount () {
    return mListData != null ? mListData.size() : 0;
  }

  /**
   * Returns null for any position outside the list, which the row click handler checks for.
   */
  public MovieBean.MovieCritic getItem (int position) {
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
  public CriticViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
    CriticViewHolder viewHolder = null;
    try {
      viewHolder = new CriticViewHolder(mInflater.inflate(R.layout.adapter_movie_critic, parent, false));
    } catch (Exception e) {
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder (CriticViewHolder holder, int position) {

    MovieBean.MovieCritic bean = getItem(position);

    holder.tvTitle.setText(bean.getTitle());
    // Bold comes from the text paint and is applied on every bind, so no bold font is needed.
    holder.tvTitle.getPaint().setFakeBoldText(true);
    holder.tvContent.setText(bean.getContent());

    // Each optional field is hidden when empty and made visible again otherwise, since a recycled
    // holder may have hidden it for an earlier row.
    if (TextUtils.isEmpty(bean.getCriticMan())) {
      holder.tvCriticMan.setVisibility(View.GONE);
    } else {
      holder.tvCriticMan.setVisibility(View.VISIBLE);
      holder.tvCriticMan.setText(bean.getCriticMan());
    }

    if (TextUtils.isEmpty(bean.getCriticTime())) {
      holder.tvCriticTime.setVisibility(View.GONE);
    } else {
      holder.tvCriticTime.setVisibility(View.VISIBLE);
      holder.tvCriticTime.setText(bean.getCriticTime());
    }
  }

  @Override
  public int getItemCount () {
    return mListData == null ? 0 : mListData.size();
  }

  public class CriticViewHolder extends RecyclerView.ViewHolder {

    private TextView tvCriticMan;
    private TextView tvContent;
    private TextView tvCriticTime;
    private TextView tvTitle;

    CriticViewHolder (View itemView) {
      super(itemView);

      tvCriticMan = (TextView) itemView.findViewById(R.id.tv_criticmen);
      tvContent = (TextView) itemView.findViewById(R.id.tv_content);
      tvCriticTime = (TextView) itemView.findViewById(R.id.tv_critic_time);
      tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick (View view) {
          // The position is read at tap time, so the item matches the row's current place in the
          // list.
          MovieBean.MovieCritic item = getItem(getPosition());
          if (item != null) {
            Intent intent = new Intent(view.getContext(), MovieCriticDetailsActivity.class);
            intent.putExtra("criticId", item.getId());
            mContext.startActivity(intent);
          }
        }
      });

      // The background is set once here rather than on bind, so all holders of this adapter share
      // the colour chosen by isHome.
      if (isHome) {
        itemView.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_color));
      } else {
        itemView.setBackgroundColor(mContext.getResources().getColor(R.color.other_white));
      }
    }
  }

  /**
   * Clears and then appends, so the shown list becomes exactly the given one; a null list leaves
   * it empty and sends no notify.
   */
  public void refreshData (List<MovieBean.MovieCritic> list) {
    mListData.clear();
    loadData(list);
  }

  public void loadData (List<MovieBean.MovieCritic> list) {
    if (list != null) {
      mListData.addAll(list);
      notifyDataSetChanged();
    }
  }

  /**
   * From here on the adapter holds the caller's own list, so later refreshData or loadData calls
   * clear or append into that list. No notify is sent, so the caller must trigger one for the view
   * to update.
   */
  public void addListData (List<MovieBean.MovieCritic> list) {
    if (list != null) {
      mListData = list;
    }
  }
}
