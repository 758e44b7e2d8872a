/*
 * A row of tappable date tabs, each a third of the display width, with a cursor image that slides
 * under the tapped tab. addListDates builds the tabs once from a list of date strings and
 * highlights the first. A tap recolors the tabs, moves the cursor and passes the index and date to
 * the listener. currIndex holds the tab the cursor last moved to and is the start point of the
 * next animation.
 */
package com.obvefen.fenlatec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.utils.DisplayUtils;
import com.obvefen.fenlatec.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieTicketDateLayout extends LinearLayout{

	private LinearLayout linearTabDate ;
	private OnDatePageSelectedListener listener;
	private ImageView iv_cursor;
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private List<String > mListDates = new ArrayList<String>();
	public MovieTicketDateLayout(Context context) {
		super(context);
		init();
	}
 
	public MovieTicketDateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init ();
	}
	private void init (){
		LayoutInflater.from(getContext()).inflate(R.layout.view_movie_ticket_date, this);
		linearTabDate = (LinearLayout) findViewById(R.id.linear_tab_date);
		iv_cursor = (ImageView) findViewById(R.id.iv_cursor);
	}
	public void addListDates(List<String> listDates){
		this.mListDates = listDates;
		// Tabs are built only while the row is empty, so a later list replaces mListDates but
		// leaves the existing tabs and the dates they captured unchanged.
		if(linearTabDate.getChildCount()    == 0){
			addDateTextItem();
		}
	}
	public void setOnTabChangeListener(OnDatePageSelectedListener listener){
		this.listener = listener ;
	}
	private void addDateTextItem() {
		if (!ListUtils.isEmpty(mListDates)) {
			// Each tab and the cursor get a third of the display width, so three tabs span the
			// display.
			float width = DisplayUtils.getDispalyWidth(getContext()) / 3;
			// The cast requires iv_cursor to sit inside a RelativeLayout in the inflated layout.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_cursor
					.getLayoutParams();
			lp.width = (int) width;
			iv_cursor.setLayoutParams(lp);
			int size = mListDates.size();
			for (int i = 0; i < size; i++) {
				TextView tv = new TextView(getContext());
				tv.setLayoutParams(new RelativeLayout.LayoutParams((int) width,
						RelativeLayout.LayoutParams.MATCH_PARENT));
				// Captured as finals so each click listener keeps its own index and date.
				final String dateStr = mListDates.get(i);
				tv.setText(dateStr);
				final int index = i;
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// itemCursorChangeAnimation reads currIndex as the old slot before
						// overwriting it, so nothing else may change currIndex before it runs.
						setResetDateTextColor();
						selectPostion(index);
						itemCursorChangeAnimation(index);
						if (listener != null) {
							listener.onPageSelected(index, dateStr);
						}
					}
				});
				tv.setTextColor(getResources().getColor(
						R.color.cinema_ticket_tab_color_normal));
				tv.setTextSize(14f);
				tv.setGravity(Gravity.CENTER);
				linearTabDate.addView(tv);
			}
			// The first tab starts highlighted, matching currIndex's initial 0.
			selectPostion(0);
		}
	}
	public void selectPostion(int position) {
		if (linearTabDate.getChildCount() == 0
				&& linearTabDate.getChildCount() <= position) {
			return;
		}
		// Every child is assumed to be a TextView; the chosen tab gets the selected color and all
		// others the normal one, so a position past the last tab leaves every tab normal.
		for (int i = 0; i < linearTabDate.getChildCount(); i++) {
			TextView tv = (TextView) linearTabDate.getChildAt(i);
			if (i == position) {
				tv.setTextColor(getResources().getColor(
						R.color.cinema_ticket_tab_color_selected));
			} else {
				tv.setTextColor(getResources().getColor(
						R.color.cinema_ticket_tab_color_normal));
			}
		}
	} 
	private void setResetDateTextColor() {
		if (linearTabDate.getChildCount() == 0) {
			return;
		}
		for (int i = 0; i < linearTabDate.getChildCount(); i++) {
			TextView tv = (TextView) linearTabDate.getChildAt(i);
			tv.setTextColor(getResources().getColor(
					R.color.cinema_ticket_tab_color_normal));
		}
	}
	/**
	 * Animates only between positions 0, 1 and 2. With a 1080 px screen and offset 0, secondTabX =
	 * 360 and thirdTabX = 720. Other positions, or a tap on the current tab, produce no animation,
	 * but currIndex still moves to the new position.
	 */
	public void itemCursorChangeAnimation(int position){
		//将屏幕划分成了三个页面，所以除以3，得到页卡宽度
		int tabWidth = (int) DisplayUtils.getDispalyWidth(getContext())/3;
		// offset is never reassigned here, so secondTabX equals tabWidth and thirdTabX is two tab
		// widths.
		int secondTabX = offset * 2 + tabWidth;// 页卡1 -> 页卡2 偏移量
		int thirdTabX = secondTabX * 2;// 页卡1 -> 页卡3 偏移量
		Animation animation = null;
		switch (position) {
		case 0:
			if (currIndex == 1) {
				// TranslateAnimation offsets are relative to the cursor's laid-out spot, the first
				// slot, so each animation runs from the old slot's x to the new one's.
				animation = new TranslateAnimation(secondTabX, 0, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(thirdTabX, 0, 0, 0);
			}
			break;
		case 1:
			if (currIndex == 0) {
				animation = new TranslateAnimation(offset, secondTabX, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(thirdTabX, secondTabX, 0, 0);
			}
			break;
		case 2:
			if (currIndex == 0) {
				animation = new TranslateAnimation(offset, thirdTabX, 0, 0);
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(secondTabX, thirdTabX, 0, 0);
			}
			break;
		}
		// Updated even when no animation was made, so after a tap at position 3, a later tap on 0,
		// 1 or 2 matches no case and also gets no animation.
		currIndex = position;
		if (animation != null) {
			// Fill-after keeps the cursor drawn at its end offset, because the animation never
			// moves its real layout position.
			animation.setFillAfter(true);
			animation.setDuration(300);
			iv_cursor.startAnimation(animation);
		}
	}
	public interface OnDatePageSelectedListener {

		// 页卡顶部点击回调
		void onPageSelected(int position, String date);

	}
}
