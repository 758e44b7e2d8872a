package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for Umeng share's ShareContent: what is shared to one platform.
 */
public class ShareContent {
	public String mTargetUrl;
	public String mText;
	public UMImage mMedia;
	public String mTitle;
}
