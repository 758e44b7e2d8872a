/*
 * Formats and parses dates for display, converting between epoch seconds, epoch milliseconds,
 * `Date` objects and pattern strings, mostly with the `Locale.CHINA` locale. Several helpers
 * multiply seconds by 1000 before building a `Date`, while `parseShowStr`, `parseTime` and
 * `timeLogic` take milliseconds directly. Relative text such as "5分钟前" comes from
 * `parseShowStr(long)`, which `dateSkip` reuses when both strings fall on the same day. The fixed
 * display formats live in static fields shared by every caller, while pattern-based methods build
 * a new `SimpleDateFormat` on each call.
 */
package com.obvefen.fenlatec.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具类
 * 
 */
public class DateUtils {
	/**
	 * Durations in milliseconds, so they can be compared directly with differences of
	 * `System.currentTimeMillis()` values.
	 */
	private static long ONE_SECS = 1000;
	private static long ONE_MIN = ONE_SECS * 60;
	private static long ONE_HOUR = ONE_MIN * 60;
	private static long TEN_MIN = ONE_MIN * 10;
	private static long ONE_DAY = ONE_HOUR * 24;
	/**
	 * One formatter instance per display pattern, created once and reused by every call of the
	 * methods that format with it.
	 */
	private static DateFormat format_show_date = new SimpleDateFormat("M-dd",
			Locale.CHINA);
	private static final DateFormat FORMAT_SHOW_DATE2 = new SimpleDateFormat(
			"MM月dd日", Locale.CHINA);
	private static final DateFormat FORMAT_SHOW_DATE3 = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	private static DateFormat format_show_date_minute = new SimpleDateFormat(
			"HH:mm", Locale.CHINA);
	private static DateFormat format_date = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm", Locale.CHINA);
	private static DateFormat format_time = new SimpleDateFormat(
			"MM-dd HH:mm", Locale.CHINA);
	/**
	 * Type codes selecting a pattern in `dateToStr(Date, int)`; the trailing comment gives the
	 * pattern each maps to.
	 */
	public static final int DEFAULT = 0; // yyyy/MM/dd
	public static final int YM = 1; // yyyy/MM
	public static final int NO_SLASH = 2; // yyyyMMdd
	public static final int YM_NO_SLASH = 3; // yyyyMM
	public static final int DATE_TIME = 4; // yyyy/MM/dd HH:mm:ss
	public static final int DATE_TIME_NO_SLASH = 5; // yyyyMMddHHmmss
	public static final int DATE_HM = 6; // yyyy/MM/dd HH:mm
	public static final int TIME = 7; // HH:mm:ss
	public static final int HM = 8; // HH:mm
	public static final int LONG_TIME = 9; // HHmmss
	public static final int SHORT_TIME = 10; // HHmm
	public static final int YMR_SLASH = 11; // yyyy-MM-dd
	public static final int DATE_TIME_LINE = 12; // yyyy-MM-dd HH:mm:ss
	private static final String DATE_FORMATE_EN_YMD = "yyyy-MM-dd";
	private static final String DATE_FORMATE_EN_YMDHHMMSS = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE_FORMATE_EN_MD = "MM-dd";

	/**
	 * 获取当前时间之后n秒的时间
	 * 
	 * @param seconds
	 * @return
	 */
	public static Date getOffsetSecends(int seconds) {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		// A negative count moves the time backwards, e.g. -60 gives one minute ago.
		calendar.add(Calendar.SECOND, seconds);
		return calendar.getTime();
	}

	/*
	 * 把秒数转换为分展示的yyyy-MM-dd HH:mm格式
	 */
	public static String parseTimeToDate(long seconds) {
		// Input is epoch seconds, so 1,500 seconds becomes 1,500,000 ms.
		long mills = seconds * 1000;
		Date date = new Date(mills);
		return format_date.format(date);
	}

	/**
	 * 时间秒数转成显示时间的格式（M-dd）
	 * 
	 * @param seconds 传入的是秒数，记得*1000
	 * @return
	 */
	public static String parseShowTime(long seconds) {
		long mills = seconds * 1000;
		Date date = new Date(mills);
		return format_show_date.format(date);
	}

	/**
	 * 判断显示时间格式
	 * 
	 * @param dateStr yyyy-MM-dd HH:mm:ss格式的时间串
	 * @return
	 */
	public static String parseShowStr(String dateStr) {
		// Parsing uses `yyyy-MM-dd HH:mm:ss`, and the result's milliseconds feed the `long`
		// overload.
		Date date = dateStr2Date(dateStr, DATE_FORMATE_EN_YMDHHMMSS);
		return parseShowStr(date.getTime());
	}

	public static String parseShowStr(long time) {
		String str;
		long mills = System.currentTimeMillis();
		// time is in milliseconds, since it is compared with currentTimeMillis. Times in the
		// future, equal to now, or in another year skip the relative text and show
		// yyyy-MM-dd HH:mm:ss.
		if (mills > time && isSameYear(new Date(time), new Date())) {
			long disMils = mills - time;
			// Each branch needs a strictly larger gap, so exactly 24 hours still shows "24小时前".
			// For example, 90 minutes is 5,400,000 ms, which is over `ONE_HOUR`, and 5,400,000 /
			// 3,600,000 = 1 gives "1小时前".
			if (disMils > ONE_DAY) {
				long day = disMils / ONE_DAY;
				// Gaps over 30 days but in the same year switch from a day count to the `MM月dd日`
				// date.
				if (day <= 30) {
					str = day + "天前";
				} else {
					Date date = new Date(time);
					str = FORMAT_SHOW_DATE2.format(date);
				}
			} else if (disMils > ONE_HOUR) {
				long hour = disMils / ONE_HOUR;
				str = hour + "小时前";
			} else if (disMils > ONE_MIN) {
				long min = disMils / ONE_MIN;
				str = min + "分钟前";
			} else {
				long second = disMils / ONE_SECS;
				str = second + "秒前";
			}
		} else {
			Date date = new Date(time);
			str = FORMAT_SHOW_DATE3.format(date);
		}
		return str;
	}

	/**
	 * 字符型日期转为date型日期
	 * 
	 * @param strDate 字符日期串
	 * @param pattern 日期型样式 例：yyyyMMdd
	 * @return 成功返回日期型，失败返回null
	 */
	public static Date dateStr2Date(String strDate, String pattern) {
		Date d = null;
		try {
			// A new formatter per call lets any pattern be used. A string that does not match
			// makes `parse` throw, and the catch leaves the result null.
			SimpleDateFormat dateformat = new SimpleDateFormat(pattern, Locale.CHINA);
			d = dateformat.parse(strDate);
		} catch (ParseException pe) {
			pe.printStackTrace();
		}
		return d;
	}

	/**
	 * date型日期转为字符型日期
	 * 
	 * @param date 日期
	 * @param pattern 日期型样式 例：yyyyMMdd
	 * @return 日期型字符串
	 */
	public static String date2DateStr(Date date, String pattern) {
		SimpleDateFormat dateformat = new SimpleDateFormat(pattern, Locale.CHINA);
		return dateformat.format(date);
	}

	public static String parseTimeToMinute(long seconds) {
		long mills = seconds * 1000;
		Date date = new Date(mills);
		return format_time.format(date);
	}

	/*
	 * 把毫秒数转换为分展示的MM-dd HH:mm格式
	 */
	public static String parseTime(long mills) {
		Date date = new Date(mills);
		return format_time.format(date);
	}

	/**
	 * 计算两个日期之间的天数
	 * 
	 * @param d1
	 * @param d2
	 * @return d2-d1的天数
	 */
	public static int daysOfTwo(Date d1, Date d2) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d1);
		// Only `DAY_OF_YEAR` is compared, so the result is the difference of day numbers within
		// each date's own year; day 10 minus day 3 gives 7.
		int day1 = calendar.get(Calendar.DAY_OF_YEAR);
		calendar.setTime(d2);
		int day2 = calendar.get(Calendar.DAY_OF_YEAR);
		return day2 - day1;
	}

	/**
	 * 日期类型转换为字符串。 格式为 pattern
	 * 
	 * @param date 日期类型变量。
	 * @param pattern 转换格式
	 * @return 转化结果
	 */
	public static String dateToStr(Date date, String pattern) {
		if (date == null || date.equals("")) {
			return null;
		}

		SimpleDateFormat dateformat = new SimpleDateFormat(pattern, Locale.CHINA);
		return dateformat.format(date);
	}

	/**
	 * 日期类型转换为字符串。 格式为 yyyy/MM/dd
	 * 
	 * @param date 日期类型变量。
	 * @return 转化结果
	 */
	public static String dateToStr(Date date) {
		// Goes through the pattern overload, so a null date still returns null.
		return dateToStr(date, "yyyy/MM/dd");
	}

	/**
	 * 本地date按转换类型转换成显示字符串
	 * 
	 * @param date 本地日期类型
	 * @param type 转换类型
	 * @return String 转换后字符串
	 */
	public static String dateToStr(Date date, int type) {
		// An undefined type throws.
		switch (type) {
		case DEFAULT:
			return dateToStr(date);
		case YM:
			return dateToStr(date, "yyyy/MM");
		case NO_SLASH:
			return dateToStr(date, "yyyyMMdd");
		case YM_NO_SLASH:
			return dateToStr(date, "yyyyMM");
		case DATE_TIME:
			return dateToStr(date, "yyyy/MM/dd HH:mm:ss");
		case DATE_TIME_NO_SLASH:
			return dateToStr(date, "yyyyMMddHHmmss");
		case DATE_HM:
			return dateToStr(date, "yyyy/MM/dd HH:mm");
		case TIME:
			return dateToStr(date, "HH:mm:ss");
		case HM:
			return dateToStr(date, "HH:mm");
		case LONG_TIME:
			return dateToStr(date, "HHmmss");
		case SHORT_TIME:
			return dateToStr(date, "HHmm");
		case YMR_SLASH:
			return dateToStr(date, "yyyy-MM-dd");
		case DATE_TIME_LINE:
			return dateToStr(date, "yyyy-MM-dd HH:mm:ss");
		default:
			throw new IllegalArgumentException("Type undefined : " + type);
		}
	}

	/**
	 * 根据birthDay来判断年龄,以当前日期作为参考。
	 * 
	 * @param birthDay int类型的生日
	 * @return 年龄
	 */
	public static int getAgeByBirthday(int birthDay) {
		Calendar calNow = Calendar.getInstance();
		if (calNow.before(birthDay)) {
			throw new IllegalArgumentException(
					"The birthDay is before Now.It's unbelievable!");
		}
		// `birthDay` is read as the digits yyyyMMdd: /10000 gives the year, /100 % 100 the month,
		// % 100 the day.
		int yearBirth = birthDay / 10000;
		int monBirth = birthDay / 100 % 100;
		int dayBirth = birthDay % 100;
		int yearNow = calNow.get(Calendar.YEAR);
		int monNow = calNow.get(Calendar.MONTH) + 1; // 注意此处，Calendar.MONTH的返回值是0~11
		int dayNow = calNow.get(Calendar.DAY_OF_MONTH);
		int age = yearNow - yearBirth; // 计算整岁数
		// The age drops by one if this year's birthday has not come yet: an earlier month, or the
		// same month with an earlier day. If the current month is 3 and the birth month is 5, the
		// year difference is reduced by one.
		if (monNow <= monBirth) {
			if (monNow == monBirth) {
				if (dayNow < dayBirth)
					age--; // 当前日期在生日之前，年龄减一
			} else {
				age--; // 当前月份在生日之前，年龄减一
			}
		}
		return age;
	}

	/**
	 * 判断两个时间是否是相同年
	 * <p>
	 * Title: isSameYear
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isSameYear(Date date1, Date date2) {
		// One `Calendar` is reused: the year of `date1` is saved before the time is reset to
		// `date2`.
		Calendar calDateA = Calendar.getInstance(Locale.CHINA);
		calDateA.setTime(date1);

		int saveYear = calDateA.get(Calendar.YEAR);

		calDateA.setTime(date2);

		if (calDateA.get(Calendar.YEAR) == saveYear) {
			return true;
		}

		return false;
	}

	// 创建一个时间轴显示
	public static String dateSkip(String s1, String s2) {
		String skip = "";
		// Parsing with `yyyy-MM-dd` reads only the leading date part, because `parse` ignores
		// trailing text such as a time. Both values therefore compare at day precision.
		Date d1 = dateStr2Date(s1, DATE_FORMATE_EN_YMD);
		Date d2 = dateStr2Date(s2, DATE_FORMATE_EN_YMD);
		if (d1.equals(d2)) {
			// The same-day case reparses `s2` with its time part, so the relative text reflects
			// the exact moment.
			Date date = dateStr2Date(s2, DATE_FORMATE_EN_YMDHHMMSS);
			skip = parseShowStr(date.getTime());
		} else {
			Date nowDate = new Date();
			// The year is dropped only when both days are in the current year; otherwise both ends
			// show the full date.
			if (isSameYear(d1, nowDate) && isSameYear(d2, nowDate)) {
				s1 = dateToStr(d1, DATE_FORMATE_EN_MD);
				s2 = dateToStr(d2, DATE_FORMATE_EN_MD);
			} else {
				s1 = dateToStr(d1, DATE_FORMATE_EN_YMD);
				s2 = dateToStr(d2, DATE_FORMATE_EN_YMD);
			}
			skip = s1 + " ~ " + s2;
		}
		return skip;
	}

	/**
	 * date对象转换为long类型
	 * 
	 * @param date
	 * @return
	 */
	public static long dateTolong(Date date) {
		// A null date maps to 0 instead of throwing.
		if (date == null) {
			return 0;
		}
		return date.getTime();
	}

	/**
	 * 时间表现逻辑：一天内显示 HH:mm，较早的显示 MM-dd HH:mm，约15天以上显示 yyyy-MM-dd HH:mm
	 * 
	 * @param date
	 * @return
	 */
	public static String timeLogic(long date) {
		StringBuffer sb = new StringBuffer();
		Date value = new Date(date);
		// 本地时间
		Date now = new Date();
		// `time` is the age in seconds: 86,400 is one day, 172,800 is two days, and 1,314,000 is
		// about 15.2 days. A future value gives a negative `time`, which falls to the final `MM-dd
		// HH:mm` branch. For example, three days ago is 259,200 seconds, which lands in that same
		// branch.
		long time = (now.getTime() - date) / 1000;
		if (time >= 0 && time < 86400) {
			sb.append(dateToStr(value, "HH:mm"));
		} else if (time >= 86400 && time < 172800) {
			sb.append(dateToStr(value, "MM-dd HH:mm"));
		} else if (time >= 1314000) {
			sb.append(dateToStr(value, "yyyy-MM-dd HH:mm"));
		} else {
			sb.append(dateToStr(value, "MM-dd HH:mm"));
		}
		return sb.toString();
	}

	/**
	 * 按format格式解析日期字符串，再按同一格式输出
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String dateToString(String date, String format) {
		Date date2 = strToDate(date, format);
		// An empty or malformed date gives null, as dateToStr does for a null date.
		if (date2 == null) {
			return null;
		}
		// Reformatting with the parse pattern normalizes the text, e.g. digits padded or trimmed
		// to the pattern's widths. This formatter uses the default locale, not `Locale.CHINA`.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date2);
	}

	/**
	 * String 类型日期按format格式转Date
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static Date strToDate(String date, String format) {
		Date date2 = null;
		// 判断日期是否为空，如果不为空则进行转换，否则不进行转换
		if (!TextUtils.isEmpty(date)) {

			DateFormat df = new SimpleDateFormat(format);
			try {
				date2 = df.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date2;
	}

	public static void main(String[] args) {
		// The time text in both strings is ignored by the day parse, and the two days differ, so a
		// "~" range is printed.
		String rtString = DateUtils.dateSkip("2016-12-18 17:30:00", "2016-12-28 17:30:00");
		System.out.println(rtString);
	}
}
