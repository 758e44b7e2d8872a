/*
 * Keeps an in-memory map from contact name to that name's phone numbers and matches a spoken name
 * or number against it. A content observer on the contacts provider clears the map on each change,
 * and updateContacts reloads it on a background thread and refills it on the main thread.
 * findAllMatchResult splits the query and each stored name into bigrams plus single characters,
 * keeps names with a non-zero jaccardSimilarity and then narrows them by substring rules.
 * getContactInfoResult turns the matches into ContactInfoBean entries on the ServiceResult and
 * hands it to IndexActivity, or reports a not-found message.
 */
package com.obvefen.fenlatec.base;

import android.content.Context;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.obvefen.fenlatec.IndexActivity;
import com.obvefen.fenlatec.beans.ContactInfoBean;
import com.obvefen.fenlatec.beans.ServiceResult;
import com.obvefen.fenlatec.third.image.JsonUtils;
import com.obvefen.fenlatec.utils.CommonUtils;
import com.obvefen.fenlatec.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 联系人索引管理类, 使用单例模式
 */
public class ContactIndexManager {
	private static ContactIndexManager instance = null;

	/**
	 * 构造私有化
	 */
	private ContactIndexManager() {
	}

	/**
	 * Set once by the first getInstance call; contexts passed later are ignored.
	 */
	private static Context mContext;

	/**
	 * Keyed by the exact name string; each list keeps numbers in insertion order, duplicates
	 * included.
	 */
	private static Map<String, List<String>> contactNumbers = new HashMap<String, List<String>>();

	public static ContactIndexManager getInstance(Context context) {

		if (null == instance) {
			synchronized (ContactIndexManager.class) {
				// The observer is registered once, with the first context. The instance is built
				// on the calling thread, whose Looper backs the observer's Handler, so the first
				// call needs a thread with a Looper.
				if (null == instance) {
					instance = new ContactIndexManager();

					mContext = context;

					instance.registerContentObserver();
				}
			}
		}
		return instance;
	}

	/**
	 * 注册联系人变化事件
	 */
	public void registerContentObserver() {
		if (null != mContext) {
			mContext.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mObserver);
		}
	}

	/**
	 * 反注册联系人变化事件
	 */
	public void unregisterContentObserver() {
		if (null != mContext) {
			mContext.getContentResolver().unregisterContentObserver(mObserver);
		}
	}

	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private boolean isPermission = true;

	public boolean isPermission() {
		return isPermission;
	}

	public void setPermission(boolean isPermission) {
		this.isPermission = isPermission;
	}

	/**
	 * 联系人变化监听
	 */
	private ContentObserver mObserver = new ContentObserver(new Handler()) {

		@Override
		public void onChange(boolean selfChange) {
			// The map is cleared at once; the reload below refills it.
			if(null != contactNumbers){
				contactNumbers.clear();
			}
			LogUtils.logDebug("admin", "selfChange==" + selfChange);
			updateContacts();
			
		}
	};

	public void addContacts(List<ContactInfoBean> contacts) {

		if ((null != contacts) && (!contacts.isEmpty())) {
			for (int i = 0; i < contacts.size(); i++) {
				String name = contacts.get(i).name;
				String number = contacts.get(i).telNum;
				insert(name, number);

			}
		}

	}

	/**
	 * 添加各项索引内容
	 */
	public void insert(String name, String number) {
		// A repeated name appends its number to the existing list, so two contacts sharing a name
		// merge into one entry.
		if (contactNumbers.containsKey(name)) {
			List<String> list = contactNumbers.get(name);
			list.add(number);

			contactNumbers.put(name, list);

		} else {
			List<String> list = new ArrayList<String>();
			list.add(number);
			contactNumbers.put(name, list);
		}
	}

	public Map<String, List<String>> findAllMatchResult(String name,
			String number) {

		if (TextUtils.isEmpty(number)) {
			number = "";
		}
		if (TextUtils.isEmpty(name)) {
			name = "";
		}

		// Applied to the query only; stored names are compared as they were inserted.
		name = CommonUtils.ToDBC(name);

		number = CommonUtils.ToDBC(number);

		Map<String, List<String>> resultMap = new HashMap<String, List<String>>();
		String sentence = "";
		int maxLen = 0;
		boolean isNumberFind = false;
		// An empty name switches to number mode. If both are empty the token list is empty, every
		// score is 0 and the result is empty.
		if (TextUtils.isEmpty(name)) {
			sentence = getNGramStr(number, 2, " ");
			isNumberFind = true;
		} else {
			sentence = getNGramStr(name, 2, " ");
		}
		String[] sentenceArr = sentence.split(" ");
		List<String> sentenceContent = new ArrayList<String>();

		for (String con : sentenceArr) {
			sentenceContent.add(con);
		}

		List<String> matchContent = new ArrayList<String>();
		for (Map.Entry<String, List<String>> entry : contactNumbers.entrySet()) {
			matchContent.clear();
			// For example "abc" gives ab, bc, a, b, c, so one shared character is enough for a
			// non-zero score; the substring checks below do the real filtering.
			sentenceArr = getNGramStr(entry.getKey(), 2, " ").split(" ");
			for (String con : sentenceArr) {
				matchContent.add(con);
			}
			double score = jaccardSimilarity(sentenceContent, matchContent);
			if (score > 0) {
				if (isNumberFind) {

					String key = entry.getKey();
					// Number mode keeps only the longest stored name contained in the number; a
					// later name of equal length does not replace it, and since HashMap order is
					// unspecified, ties go to whichever is seen first.
					if (number.contains(key)) {
						if (key.length() > maxLen) {
							resultMap.clear();
							maxLen = key.length();
							resultMap.put(key, entry.getValue());

						}
					}
				} else {
					String key = entry.getKey();

					// An exact name match clears earlier partial matches and stops the scan, so it
					// is returned alone; otherwise every name that contains the query, or is
					// contained in it, is kept.
					if (name.equals(key)) {
						resultMap.clear();
						resultMap.put(key, entry.getValue());
						break;
					}

					if (key.length() > name.length()) {
						if (key.contains(name)) {
							resultMap.put(key, entry.getValue());
						}
					} else {
						if (name.contains(key)) {
							resultMap.put(key, entry.getValue());
						}
					}
				}
			}
		}

		return resultMap;
	}

	public static String getSingleWord(String str, String split) {
		StringBuilder sb = new StringBuilder();
		int len = str.length();
		for (int i = 0; i < len; i++) {
			// Each character is followed by the separator, e.g. "ab" with " " gives "a b ".
			sb.append(str.charAt(i) + split);
		}
		return sb.toString();
	}

	/**
	 * ngram
	 */
	public String getNGramStr(String str, int gram, String split) {
		StringBuilder sb = new StringBuilder();

		String words = getSingleWord(str, " ");
		try {
			String[] arr = words.split(" ");
			int start = -1;

			// Traced for "abc" with gram 2: i=0 and i=1 append a and b; at i=2 the index resets to
			// 0, a separator is added and gram grows to 3, so i=1 and i=2 append b and c and the
			// loop ends with "ab bc". The single characters are then appended, giving "ab bc a b c
			// ".
			for (int i = 0; i < arr.length; i++) {
				String word = arr[i];

				if (i < gram) {
					sb.append(word);
				} else {
					// 窗口右移一位, 从下一个起点重新拼接
					i = start + 1;
					sb.append(split);
					gram++;
					start = i;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return sb.toString() + split + words;
	}

	/**
	 * Divides shared tokens by the union size, and the 0.01 keeps an empty pair from dividing by
	 * zero. For example, 3 shared tokens out of 3 and 5 tokens gives 3 / 5.01, about 0.6. Repeated
	 * tokens in content1 count each time.
	 */
	public double jaccardSimilarity(List<String> content1, List<String> content2) {
		double union = 0;
		double similarity = 0.0;
		try {

			int shared = 0;

			Iterator<String> iterator = content1.iterator();
			String key = null;
			while (iterator.hasNext()) {
				key = iterator.next();

				if (content2.contains(key)) {
					shared++;

				}

			}
			union = content1.size() + content2.size() - shared + 0.01;

			similarity = shared / union;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return similarity;
	}

	public void updateContacts() {
		LogUtils.logDebug("admin", "updateContacts");
		// Contacts are read off the main thread; the map is refilled on the main thread, where
		// lookups and onChange use it.
		new AsyncTask<Void, Void, List<ContactInfoBean>>() {

			@Override
			protected List<ContactInfoBean> doInBackground(Void... params) {
				return CommonUtils.initContactInfos(mContext);
			}

			@Override
			protected void onPostExecute(List<ContactInfoBean> contactInfos) {
				// Cleared again because onChange can start more than one reload; each refill
				// starts from empty so numbers are not doubled. A null contact list leaves the map
				// empty.
				contactNumbers.clear();
				addContacts(contactInfos);
			}
		}.execute();
	}

	public void getContactInfoResult(String name, String phoneNum, ServiceResult serviceResult,
			IndexActivity activity) {
		try {
			List<ContactInfoBean> result = new ArrayList<ContactInfoBean>();
			Map<String, List<String>> contactInfoResultMap = findAllMatchResult(name, phoneNum);

			if (null != contactInfoResultMap && !contactInfoResultMap.isEmpty()) {
				// Each number of each matched name becomes its own ContactInfoBean, so a name with
				// two numbers yields two entries.
				for (Map.Entry<String, List<String>> entry : contactInfoResultMap.entrySet()) {
					String nameKey = entry.getKey();
					List<String> nums = entry.getValue();
					for (String num : nums) {
						ContactInfoBean contactBean = new ContactInfoBean();
						contactBean.setName(nameKey);
						contactBean.setTelNum(num);
						result.add(contactBean);
					}
				}
				// The beans are stored both as objects and as JSON from JsonUtils.array2json
				// before the activity handles the result.
				serviceResult.settBean(result);
				String thirdJson = JsonUtils.array2json(result);

				serviceResult.setThirdPartyJson(thirdJson);

				activity.handleChatingItem(serviceResult);

			} else {
				
				activity.fail("很抱歉，没有找到该联系人，请换一个联系人试试");
			}
		} catch (Exception e) {
			// Any exception during matching or handling gives the same not-found message as an
			// empty match.
			e.printStackTrace();
			activity.fail("很抱歉，没有找到该联系人，请换一个联系人试试");
		}
	}

	public void getContactInfoResult(ServiceResult serviceResult, IndexActivity activity) {
		// Skips matching and passes the result through unchanged.
		activity.handleChatingItem(serviceResult);
	}

}
