/*
 * Binds TraceItem records to item_trace rows: time and location share one text view and content
 * fills another. When a record carries an error, the content turns red and the error is appended
 * in full-width parentheses.
 */
package com.obvefen.fenlatec.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvefen.fenlatec.R;

import java.util.List;

/**
 * 快递跟踪记录：时间、地点和内容，出错的记录用红字并附上错误
 */
class TraceAdapter extends ArrayAdapter<TraceItem> {
	private ExpressActivity activity;
	private List<TraceItem> traces;

	TraceAdapter(ExpressActivity context, ExpressActivity activity, List<TraceItem> traces) {
		super(context, 0, traces);
		this.activity = activity;
		this.traces = traces;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_trace, parent, false);
		}
		TraceItem trace = traces.get(position);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(trace.time + "  " + trace.location);
		TextView contentView = (TextView) convertView.findViewById(R.id.tv_content);
		// A record counts as failed when its error string is non-empty, and error must not be
		// null. Example: content Delivered with error timeout shows Delivered（timeout） in red.
		boolean failed = trace.error.length() > 0;
		contentView.setText(failed ? trace.content + "（" + trace.error + "）" : trace.content);
		contentView.setTextColor(failed ? Color.RED : Color.BLACK);
		return convertView;
	}
}
