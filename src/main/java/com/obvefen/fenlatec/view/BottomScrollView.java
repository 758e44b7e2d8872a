/*
 * ScrollView that passes its over-scroll events on to a ScrollBottomListener.
 */
package com.obvefen.fenlatec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BottomScrollView extends ScrollView {

	private ScrollBottomListener onScrollToBottom ;

	public BottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BottomScrollView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
	}

	public BottomScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// At the top, scrollY is 0 and nothing is reported. Otherwise the listener gets clampedY,
		// which with scrollY above zero is true when the scroll hit the bottom limit.
		if(scrollY>0){
			if(onScrollToBottom!=null){
				onScrollToBottom.onScrollBottomListener(clampedY);
			}
		}
	}

	public void setOnScrollToBottomLintener(ScrollBottomListener listener){
		this.onScrollToBottom=listener;
	}

	public interface ScrollBottomListener{
		 void onScrollBottomListener(boolean isBottom);
	 }

}
