/*
 * Styles a movie action TextView and wires its click target by channel type: for channel 1 the
 * view's current text picks either the movie video screen or the cinema ticket screen, each
 * started with the view's tag as a string, and other channel types get a plain background and no
 * clicks.
 */
package com.obvefen.fenlatec.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.activity.CinemaTicketActivity;
import com.obvefen.fenlatec.activity.MovieVideoActivity;

/**
 * 电影行为渲染器
 */
public class MovieActionRenderer {
    /**
     * The Context of the screen that asked for this renderer; its click listeners start screens
     * from it.
     */
    private Context mContext;

    public static MovieActionRenderer getInstance(Context context) {
        // Builds a new renderer on every call rather than caching one.
        MovieActionRenderer instance = new MovieActionRenderer();
        instance.mContext = context;
        return instance;
    }

    public void renderMovieAction(int channelType, final TextView tvAction) {
        if (1 == channelType) {
            // Compares the text already on the view, so the text must be set before rendering.
            if (mContext.getString(R.string.tips_movie_action_1).equals(tvAction.getText())) {
                tvAction.setBackgroundResource(R.drawable.btn_bg_color1_selector);
                tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag is read at click time, so changing it after rendering changes
                        // the target; a null tag is sent as "null".
                        MovieVideoActivity.start(mContext, String.valueOf(tvAction.getTag()));
                    }
                });
            } else {
                tvAction.setBackgroundResource(R.drawable.btn_bg_color2_selector);
                tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CinemaTicketActivity.start(mContext, String.valueOf(tvAction.getTag()));
                    }
                });
            }
            tvAction.setClickable(true);
        } else {
            tvAction.setBackgroundColor(mContext.getResources().getColor(R.color.btn_bg_color4_normal));
            // A listener set by an earlier render stays on the view but does not fire while the
            // view is not clickable.
            tvAction.setClickable(false);
        }
    }
}
