/*
 * Adds nothing to CustViewGroup except a constructor that XML layouts can inflate.
 */
package com.obvefen.fenlatec.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 一行排不下就换行的标签（如导演、主演）
 */
public class FlowTextView extends CustViewGroup {

	public FlowTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
