/*
 * Fetches translations and music search results over HTTP and feeds them into the chat as
 * ServiceResult items. getBaiduTrans posts the query, parses the first translated text, stores it
 * with the raw reply, passes the item to IndexActivity.handleChatingItem and then speaks the text.
 * searchMusic fills the keyword into a search URL and parses up to six songs. Each HTTP error or
 * unusable reply ends in indexActivity.fail("").
 */
package com.obvefen.fenlatec.manager;

import com.obvefen.fenlatec.BaseApplication;
import com.obvefen.fenlatec.IndexActivity;
import com.obvefen.fenlatec.beans.MusicBean;
import com.obvefen.fenlatec.beans.ServiceResult;
import com.obvefen.fenlatec.beans.TranslationBean;
import com.obvefen.fenlatec.utils.CommonUtils;
import com.obvefen.fenlatec.utils.ListUtils;
import com.obvefen.fenlatec.third.image.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdPartyManager {
	private static final String BAIDU_TRANS_URL = "http://fanyi.baidu.com/v2transapi";
	private static final String EN = "en";
	private static final String LANGUAGE_EN = "英文";
	private static final String LANGUAGE_ZH = "中文";
	private static final String ZH = "zh";
	private static ThirdPartyManager thirdPartyManager;

	public static ThirdPartyManager getInstance() {
		if (thirdPartyManager == null)
			thirdPartyManager = new ThirdPartyManager();
		return thirdPartyManager;
	}

	private String SPLITER = "@";

	public void getBaiduTrans(String query, String from, String to, final ServiceResult indexBean, final IndexActivity indexActivity) {
		Map<String, String> hashMap = new HashMap<>();
		hashMap.put("from", from);
		hashMap.put("to", to);
		hashMap.put("simple_means_flag", "3");
		hashMap.put("query", query);
		hashMap.put("transtype", "realtime");
		HttpUtils.sendHttpPost(BAIDU_TRANS_URL, hashMap, new HttpUtils.ResponseCallback() {
			@Override
			public void onResulstSuccess(JSONObject jsonObject, String string) {
				TranslationBean translationBean = baiduTransJsonToBean(string);
				// A null bean means the reply could not be parsed; it is sent to onErrorResponse
				// so that parse failures and HTTP errors end the same way.
				if (translationBean != null) {
					indexBean.settBean(translationBean);
					indexBean.setThirdPartyJson(string);
					indexActivity.handleChatingItem(indexBean);

					// Speech starts only after the item has been handed to the activity. The text
					// may be empty when the reply had no data entries.
					BaseApplication.getInstance().ttsVoice(translationBean.getText());

				} else {
					onErrorResponse("");
				}
			}

			@Override
			public void onErrorResponse(String error) {
				indexActivity.fail("");
			}
		}, true);
	}

	/**
	 * Reads trans_result.data[0].dst, e.g. {"trans_result":{"data":[{"dst":"hello"}]}} gives text
	 * "hello". A missing or empty data array still returns a bean, with its text unset.
	 * Unparseable JSON or a missing trans_result object makes the chained calls throw, and the
	 * method returns null.
	 */
	public TranslationBean baiduTransJsonToBean(String json) {
		TranslationBean translationBean = new TranslationBean();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject trans_result_jsonObj = jsonObject.optJSONObject("trans_result");
			JSONArray dataJsonArray = trans_result_jsonObj.optJSONArray("data");
			if (dataJsonArray != null && dataJsonArray.length() > 0) {
				JSONObject destText_json = dataJsonArray.optJSONObject(0);
				String destText = destText_json.optString("dst");
				translationBean.setText(destText);
			}
		} catch (Exception e) {
			translationBean = null;
			e.printStackTrace();
		}
		return translationBean;
	}

	public void searchMusic(MusicBean musicBean, final ServiceResult indexBean, final IndexActivity indexActivity) {
		String keyword = musicBean.getKeyword();
		String musicUrl = "http://i.y.qq.com/s.music/fcgi-bin/search_for_qq_cp?g_tk=YOUR_G_TK&uin=YOUR_UIN&format=json&inCharset=utf-8&outCharset=utf-8&notice=0&platform=h5&needNewCode=1&w=#####&zhidaqu=1&catZhida=1&t=0&flag=1&ie=utf-8&sem=1&aggr=0&perpage=20&n=20&p=1&remoteplace=txt.mqq.all&_=1466406189954&jsonpCallback=json";
		// The keyword is passed through urlEncodeUTF8 before substitution, and the result is
		// inserted into the URL as it is.
		keyword = CommonUtils.urlEncodeUTF8(keyword);
		// The placeholder occurs once in the template, so only that slot is filled; all other
		// query values stay fixed.
		musicUrl = musicUrl.replace("#####", keyword);
		HttpUtils.sendHttpGet(musicUrl, new HttpUtils.ResponseCallback() {
			@Override
			public void onResulstSuccess(JSONObject jsonObject, String result) {
				// The try also covers handleChatingItem, so an exception thrown there is reported
				// as a failure too.
				try {
					List<MusicBean> musicBeanList = musicJsonToBean(result);
					if (!ListUtils.isEmpty(musicBeanList)) {
						indexBean.settBean(musicBeanList);
						indexBean.setThirdPartyJson(result);
						indexActivity.handleChatingItem(indexBean);
					} else {
						onErrorResponse("");
					}
				} catch (Exception e) {
					e.printStackTrace();
					onErrorResponse("");
				}
			}

			@Override
			public void onErrorResponse(String result) {
				indexActivity.fail("");
			}
		}, true);
	}

	/**
	 * Follows data.song.list and turns each song's songmid, songname and albumname into a
	 * MusicBean. Its play URL is the fixed prefix plus the songmid. A missing or empty list
	 * returns null rather than an empty list. A missing data or song object, or a list entry that
	 * is not an object, also makes the method return null.
	 */
	public List<MusicBean> musicJsonToBean(String json) {
		String playUrlPrefix = "http://i.y.qq.com/v8/playsong.html?songmid=";
		List<MusicBean> musicBeanList = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject jsonObjectData = jsonObject.optJSONObject("data");
			JSONObject jsonObjectsong = jsonObjectData.optJSONObject("song");
			JSONArray jsonArrayList = jsonObjectsong.optJSONArray("list");
			if (jsonArrayList == null || jsonArrayList.length() == 0) {
				musicBeanList = null;
			} else {
				int jsonArrayLength = jsonArrayList.length();
				for (int i = 0; i < jsonArrayLength; i++) {
					// 最多取6首
					if (i >= 6)
						break;
					JSONObject songJson = jsonArrayList.getJSONObject(i);
					String songMid = songJson.optString("songmid");
					String name = songJson.optString("songname");
					String album = songJson.optString("albumname");
					String playUrl = playUrlPrefix + songMid;
					MusicBean musicBean = new MusicBean();
					musicBean.setPlayUrl(playUrl);
					musicBean.setMusicName(name);
					musicBean.setAlbum(album);
					musicBeanList.add(musicBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			musicBeanList = null;
		}
		return musicBeanList;
	}
}
