/*
 * Shows a single movie answer. The inherited header and source views are filled through
 * renderMovieInfo and renderSource, and the plot is set on the ExpandableTextView found at
 * expand_text_view.
 */
package com.obvefen.fenlatec.holder;

import android.view.View;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.beans.MovieBean;
import com.obvefen.fenlatec.view.ExpandableTextView;

public class MovieHolder extends MovieBaseHolder<MovieBean> {

    private ExpandableTextView etvText;

    public MovieHolder(View itemView) {
        super(itemView);
        etvText = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
    }

    @Override
    public void refreshData(MovieBean movieBean, int position, String keyword) {
        super.refreshData(movieBean, position, keyword);
        renderMovieInfo(movieBean.getMovieId(),movieBean.getName(),
                movieBean.getRate(),movieBean.getReleaseTime(),linearInfo);
        renderSource(movieBean.getSources(),linearSource,linearSourceParent);
        etvText.setText(movieBean.getPlot());
    }

}
