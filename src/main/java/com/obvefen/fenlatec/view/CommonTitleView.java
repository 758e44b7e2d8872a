/*
 * Title row that inflates view_common_title into itself and takes its text from the titleText XML
 * attribute or from setTitle.
 */
package com.obvefen.fenlatec.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvefen.fenlatec.R;

public class CommonTitleView extends LinearLayout {

	private Context context;
	private TextView tvTitle;

	public CommonTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflated with this view as the root, so tv_title is found inside it.
		View view = View.inflate(context,R.layout.view_common_title,this);

		tvTitle = (TextView) view.findViewById(R.id.tv_title);

		// 获取自定义以及原生属性的事例
		TypedArray typedArray = context.obtainStyledAttributes(attrs,	R.styleable.CommonTitleView);
		// Empty or missing text keeps the layout's own title.
		CharSequence titleText = typedArray.getText(R.styleable.CommonTitleView_titleText);
		if(!TextUtils.isEmpty(titleText)){
			setTitle(titleText.toString());
		}
	}

	/**
	 * 设置标题内容
	 */
	public void setTitle(String titleText){
		tvTitle.setText(titleText);
	}

	/**
	 * 设置标题内容
	 */
	public void setTitle(int textId){
		// textId is a string resource id that the TextView looks up itself.
		tvTitle.setText(textId);
	}
}
