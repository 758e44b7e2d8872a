/*
 * Holds one trace record's text fields, read directly by TraceAdapter, where an empty error marks
 * a normal step.
 */
package com.obvefen.fenlatec.activity;

/**
 * 快递的一条跟踪记录
 */
class TraceItem {
	String content;
	String location;
	String time;
	String error;

	TraceItem(ExpressActivity activity, String content, String location, String time, String error) {
		this.content = content;
		this.location = location;
		this.time = time;
		this.error = error;
	}
}
