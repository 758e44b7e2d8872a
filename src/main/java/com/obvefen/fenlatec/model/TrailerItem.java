package com.obvefen.fenlatec.model;

/**
 * One trailer of an entertainment subject: its picture, title and play url.
 */
public class TrailerItem {
	public String pic;
	public String title;
	public String url;
}
