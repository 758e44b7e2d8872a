/*
 * Lists songs as rows of song and album name, and tapping a row opens the song's play URL in a web
 * view titled with the song name.
 */
package com.obvefen.fenlatec.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.activity.WebViewActivity;
import com.obvefen.fenlatec.beans.MusicBean;

import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private String TAG = MusicAdapter.class.getName();

	private List<MusicBean> mMusics;

	private LayoutInflater mInflater;
	private static Context mContext;
	private LayoutInflater mLayoutInflater;

	public MusicAdapter(Context context, List<MusicBean> musics) {
		mMusics = musics;
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		// Every row inflates the same layout; the type argument is unused.
		return new MusicViewHolder(mLayoutInflater.inflate(R.layout.adapter_music_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MusicBean data = getItem(position);
		MusicViewHolder viewHolder;
		// A null bean or field makes the bind fail inside this try, where it is printed and the
		// row keeps its recycled text.
		try {
			viewHolder = (MusicViewHolder) holder;
			// Both names go through Html.fromHtml, so markup or entities in them are rendered
			// rather than shown as raw text.
			viewHolder.tvAlbumname.setText(Html.fromHtml(data.getAlbum()));
			viewHolder.tvSongname.setText(Html.fromHtml(data.getMusicName()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		return mMusics == null ? 0 : mMusics.size();
	}

	/**
	 * Returns null only when no list was given; positions beyond the list still throw.
	 */
	public MusicBean getItem(int position) {
		return mMusics == null ? null : mMusics.get(position);
	}

	private class MusicViewHolder extends RecyclerView.ViewHolder {

		private TextView tvSongname;
		private TextView tvAlbumname;

		MusicViewHolder(View itemView) {
			super(itemView);
			tvSongname = (TextView) itemView.findViewById(R.id.tv_songname);
			tvAlbumname = (TextView) itemView.findViewById(R.id.tv_albumname);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The current position is looked up on each tap, so a recycled row opens the
					// song it now shows.
					MusicBean music = getItem(getPosition());
					if (music != null) {
						WebViewActivity.start(mContext, music.getPlayUrl(), music.getMusicName());
					}

				}
			});
		}
	}

}
