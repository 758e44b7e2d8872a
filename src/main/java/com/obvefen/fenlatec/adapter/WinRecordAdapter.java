/*
 * Shows a movie's award records as rows of number, year, organizer with award, and winner, filled
 * from a list the adapter owns. refreshData replaces the whole list and loadMoreData appends
 * another page, each followed by a full redraw.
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
import com.obvefen.fenlatec.beans.ChatingMovieWinRecordBean;

import java.util.ArrayList;
import java.util.List;

public class WinRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter and never null, so the item count needs no null check; it changes only
     * through the two data methods.
     */
    private List<ChatingMovieWinRecordBean.MovieWinRecord> winRecords = new ArrayList<>();

    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public WinRecordAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not show here.
     */
    public void refreshData(List<ChatingMovieWinRecordBean.MovieWinRecord> items) {
        winRecords.clear();
        winRecords.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows with no duplicate check, so a page delivered twice shows
     * twice.
     */
    public void loadMoreData(List<ChatingMovieWinRecordBean.MovieWinRecord> items) {
        winRecords.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WinRecordViewHolder(mLayoutInflater.inflate(R.layout.adapter_chating_movie_winrecord_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WinRecordViewHolder viewHolder = (WinRecordViewHolder) holder;
        ChatingMovieWinRecordBean.MovieWinRecord item = winRecords.get(position);
        viewHolder.tvNumber.setText(item.getNumber());
        // A year of 2001 reads "(2001) - ".
        viewHolder.tvYear.setText("(" + item.getYear() + ") - ");
        // Organizer and award are joined with " - ", so both parts always appear in one view.
        viewHolder.tvOrganizerAward.setText(item.getOrganizer() + " - " + item.getAward());
        // An empty winner hides the winner view.
        viewHolder.tvWinner.setVisibility(TextUtils.isEmpty(item.getWinner()) ? View.GONE : View.VISIBLE);
        // The text is set even when the view is hidden, so a recycled row never carries over an
        // earlier winner.
        viewHolder.tvWinner.setText(item.getWinner());
    }

    @Override
    public int getItemCount() {
        return winRecords.size();
    }

    public class WinRecordViewHolder extends RecyclerView.ViewHolder {

        private TextView tvNumber;
        private TextView tvOrganizerAward;
        private TextView tvYear;
        private TextView tvWinner;

        WinRecordViewHolder(View itemView) {
            super(itemView);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            tvOrganizerAward = (TextView) itemView.findViewById(R.id.tv_organizer_award);
            tvYear = (TextView) itemView.findViewById(R.id.tv_year);
            tvWinner = (TextView) itemView.findViewById(R.id.tv_winner);
        }
    }

}
