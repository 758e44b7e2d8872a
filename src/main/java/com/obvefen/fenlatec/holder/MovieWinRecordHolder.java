/*
 * Shows the award records for a movie. The header is drawn by renderMovieInfo, up to six records
 * go into a vertical list through WinRecordAdapter, and a tv_click_more view opens
 * MovieWinRecordActivity with the movie id. The holder looks up its own tvClickMore in the
 * constructor and binds the sources through renderSource last.
 */
package com.obvefen.fenlatec.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.activity.MovieWinRecordActivity;
import com.obvefen.fenlatec.adapter.WinRecordAdapter;
import com.obvefen.fenlatec.beans.ChatingMovieWinRecordBean;

import java.util.List;

public class MovieWinRecordHolder extends MovieBaseHolder<ChatingMovieWinRecordBean> {

    private WinRecordAdapter winRecordAdapter;
    private RecyclerView rcvWinRecord;
    private TextView tvClickMore;

    public MovieWinRecordHolder(View itemView) {
        super(itemView);
        rcvWinRecord  = (RecyclerView) itemView.findViewById(R.id.rcv_winrecord);
        tvClickMore = (TextView) itemView.findViewById(R.id.tv_click_more);
    }

    @Override
    public void refreshData(final ChatingMovieWinRecordBean chatingMovieBean, int position, String keyword) {
        super.refreshData(chatingMovieBean, position, keyword);
        // The listener is replaced on every bind, so a click uses the movie id of the bean bound
        // last.
        tvClickMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatingMovieBean != null){
                    MovieWinRecordActivity.start(mContext, chatingMovieBean.getMovieId());
                }
            }
        });
        renderMovieInfo(chatingMovieBean.getMovieId(),chatingMovieBean.getName(),
                chatingMovieBean.getRate(),chatingMovieBean.getReleaseTime(),linearInfo);

        // The layout manager is set only on the first bind, while winRecordAdapter is still null.
        if (winRecordAdapter == null){
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rcvWinRecord.setLayoutManager(manager);
        }
        winRecordAdapter = new WinRecordAdapter(mContext);
        rcvWinRecord.setAdapter(winRecordAdapter);
        // show at most six records here, the rest behind "more"
        List winRecord = chatingMovieBean.getWinRecord();
        // With eight records, the "more" view is shown and subList keeps the first six; with six
        // or fewer, it is hidden and every record is passed on.
        tvClickMore.setVisibility(winRecord.size()>6 ? View.VISIBLE : View.GONE);
        if (winRecord.size()>6){
            winRecord = winRecord.subList(0, 6);
        }

        winRecordAdapter.refreshData(winRecord);
        renderSource(chatingMovieBean.getSources(),linearSource,linearSourceParent);
    }

}
