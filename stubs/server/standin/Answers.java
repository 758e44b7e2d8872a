/*
 * Turns a query into a JSON answer in two steps. First, viewType checks word groups in a fixed
 * order, and the first match wins: a query holding both 翻译 and 附近 gets 20. Then answer fills that
 * type's content from the data files and the query's own words. Whenever that content step gives
 * null, it falls back to view type 1 with an apology text. The type label and the spoken sentence
 * are derived from the final view type and its content. Days and times use the Asia/Shanghai zone,
 * and 明天 or 后天 moves the day forward one or two days.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Part of the stand-in server (see StandIn): a plain stand-in for the assistant's query
 * understanding. The view type is chosen from the words of the query; the content is filled from
 * the data files and from the query itself.
 */
final class Answers {

    static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private Answers() {
    }

    static int viewType(String q) throws Exception {
        if (has(q, "翻译", "英语怎么说", "英文怎么说", "用英语")) return 20;
        if (has(q, "打电话", "呼叫", "拨打")) return 16;
        if (has(q, "发短信", "发信息")) return 17;
        if (has(q, "附近")) return 18;
        if (has(q, "导航")) return 13;
        if (has(q, "怎么走", "怎么去", "路线")) return 19;
        if (has(q, "天气", "气温", "下雨", "下雪")) return has(q, "几天", "一周", "未来", "这周") ? 6 : 5;
        if (has(q, "火车", "高铁", "机票", "航班", "飞机")) return 22;
        if (movie(q) != null) {
            if (has(q, "演员", "主演", "导演", "阵容")) return 8;
            if (has(q, "获奖", "奖项")) return 9;
            if (has(q, "剧照")) return 10;
            if (has(q, "影评", "评价")) return 11;
            if (has(q, "影院", "买票", "电影票", "场次", "哪里看")) return 12;
            return 7;
        }
        if (has(q, "电影", "影片")) return 4;
        if (has(q, "听", "播放", "歌")) return 15;
        if (has(q, "新闻", "资讯", "头条")) return 3;
        if (has(q, "在哪", "位置", "地址")) return 14;
        if (has(q, "官网", "网址")) return 2;
        if (has(q, "百科", "是谁", "是什么", "介绍")) return 21;
        return 1;
    }

    /** {viewType, type, speech, content} for the view type, or a text answer when no data fits. */
    static JSONObject answer(int vt, String q) throws Exception {
        JSONObject c = content(vt, q);
        if (c == null) {
            vt = 1;
            c = new JSONObject().put("text", "抱歉，没有找到“" + q + "”的相关结果，换个问法试试吧。");
        }
        String type = vt >= 4 && vt <= 12 && vt != 5 && vt != 6 ? "movie" : vt == 20 ? "translation"
                : vt == 5 || vt == 6 || vt == 13 || vt == 14 || vt == 18 || vt == 19 || vt == 22 ? "time_space" : "query";
        String speech = vt == 1 ? c.getString("text") : speech(vt, c);
        return new JSONObject().put("viewType", vt).put("type", type).put("speech", speech).put("content", c);
    }

    private static JSONObject content(int vt, String q) throws Exception {
        JSONObject movie = movie(q);
        Calendar day = day(q);
        switch (vt) {
            case 2: {
                JSONObject b = baike(q);
                return b == null ? null : new JSONObject().put("name", b.getString("name") + "官网").put("desc", b.getString("summary")).put("url", b.getString("url"));
            }
            case 3: {
                String key = strip(q, "今天的", "最新的", "最新", "新闻", "资讯", "头条", "的", "有什么", "看看");
                List<JSONObject> all = Data.list(Data.array("news.json"));
                JSONArray news = new JSONArray();
                for (JSONObject n : all) {
                    if (!key.isEmpty() && (n.getString("title") + n.getString("summary") + n.getString("category")).contains(key)) news.put(n);
                }
                return new JSONObject().put("news", news.length() > 0 ? news : new JSONArray(all));
            }
            case 4: {
                JSONArray list = new JSONArray();
                JSONArray all = new JSONArray();
                for (JSONObject m : Data.list(Data.array("movies.json"))) {
                    JSONObject item = pick(m, "movieId", "name", "logoUrl", "releaseType", "rate", "movieType", "playDuration", "releaseTime", "country");
                    all.put(item);
                    for (String genre : m.getString("movieType").split("/")) {
                        if (q.contains(genre)) {
                            list.put(item);
                            break;
                        }
                    }
                }
                return new JSONObject().put("movieList", list.length() > 0 ? list : all).put("sources", new JSONArray().put("影讯"));
            }
            case 5: {
                JSONObject city = city(q);
                int i = (int) ((day.getTimeInMillis() - day(null).getTimeInMillis()) / 86400000L);
                JSONObject w = weather(city, i, day);
                int aqi = city.getInt("aqi") + i * 7;
                // the day's card shows the temperatures as they come; the forecast list adds ℃ itself
                return w.put("tempLow", w.getString("tempLow") + "℃").put("tempHigh", w.getString("tempHigh") + "℃")
                        .put("area", city.getString("city")).put("indexAQINum", String.valueOf(aqi))
                        .put("indexAQI", aqi <= 50 ? "优" : aqi <= 100 ? "良" : "轻度污染")
                        .put("tempRealtime", (city.getInt("low") + city.getInt("high")) / 2 + "℃").put("sources", new JSONArray().put("天气网"));
            }
            case 6: {
                JSONObject city = city(q);
                JSONArray list = new JSONArray();
                Calendar d = day(null);
                for (int i = 0; i < 7; i++) {
                    list.put(weather(city, i, d));
                    d.add(Calendar.DAY_OF_MONTH, 1);
                }
                return new JSONObject().put("list", list).put("sources", new JSONArray().put("天气网").put(city.getString("city")));
            }
            case 7:
                return movie == null ? null : pick(movie, "movieId", "name", "rate", "releaseTime", "plot", "sources");
            case 8:
                return movie == null ? null : pick(movie, "movieId", "name", "rate", "releaseTime")
                        .put("staffs", new JSONArray(MovieService.staffs(movie))).put("sourceList", movie.getJSONArray("sources"));
            case 9: {
                if (movie == null) return null;
                JSONArray records = new JSONArray();
                for (JSONObject group : Data.list(movie.getJSONArray("winRecord"))) {
                    for (JSONObject item : Data.list(group.getJSONArray("content"))) records.put(item);
                }
                return pick(movie, "movieId", "name", "rate", "releaseTime", "sources").put("winRecord", records);
            }
            case 10:
                return movie == null ? null : pick(movie, "movieId", "name", "rate", "releaseTime", "sources").put("stills", new JSONArray(MovieService.stills(movie)));
            case 11:
                return movie == null ? null : pick(movie, "movieId", "name", "rate", "releaseTime")
                        .put("criticList", new JSONArray(MovieService.critics(movie))).put("sourceList", movie.getJSONArray("sources"));
            case 12: {
                if (movie == null || movie.getJSONArray("cinemas").length() == 0) return null;
                JSONArray cinemas = new JSONArray();
                for (JSONObject cinema : MovieService.cinemas(movie)) {
                    cinemas.put(pick(cinema, "cinemaName", "address", "distance", "tag").put("perCapita", String.valueOf(cinema.getInt("price")))
                            .put("logoUrl", Images.url("cinema", cinema.getString("id")))
                            .put("url", "http://ticket.service.example/" + cinema.getString("id") + "?movieId=" + movie.getString("movieId")));
                }
                return new JSONObject().put("cinema", cinemas).put("sources", new JSONArray().put("影讯"));
            }
            case 13:
            case 19: {
                String[] ends = q.split("到|去", 2);
                JSONObject source = q.startsWith("从") && ends.length == 2 ? place(ends[0].substring(1)) : null;
                String key = strip(ends.length == 2 ? ends[1] : q, "导航", "怎么走", "怎么去", "的路线", "路线", "到", "去");
                JSONArray dests = new JSONArray();
                for (JSONObject p : Data.list(Data.array("places.json"))) {
                    if (!key.isEmpty() && (p.getString("name").contains(key) || key.contains(p.getString("name")) || p.getString("address").contains(key)) && dests.length() < 6) {
                        JSONObject d = pick(p, "name", "address", "location", "city");
                        if (source != null) d.put("distance", distance(source.getString("location"), p.getString("location")));
                        dests.put(d);
                    }
                }
                if (dests.length() == 0) return null;
                JSONObject c = new JSONObject().put("destList", dests);
                return source == null ? c : c.put("source", source);
            }
            case 14: {
                JSONObject p = place(strip(q, "在哪里", "在哪儿", "在哪", "的位置", "位置", "的地址", "地址"));
                return p == null ? null : pick(p, "name", "address");
            }
            case 15:
                return new JSONObject().put("keyword", strip(q, "我想听", "我要听", "来一首", "播放", "听一下", "听", "一首", "的歌曲", "的歌", "歌曲", "音乐"));
            case 16:
            case 17:
                return new JSONObject().put("name", strip(q, "打电话给", "给", "打电话", "拨打", "呼叫", "发短信", "发信息", "的电话"))
                        .put("originalText", q);
            case 18:
                return new JSONObject().put("location", city(q).getString("location"))
                        .put("category", strip(q, city(q).getString("city"), "附近的", "附近", "有什么", "哪里有", "有没有", "在哪", "吗", "的"));
            case 20: {
                String term = strip(q, "翻译一下", "翻译", "用英语怎么说", "英语怎么说", "用英文怎么说", "英文怎么说", "怎么说", "：", ":");
                boolean zh = term.codePoints().anyMatch(ch -> Character.UnicodeScript.of(ch) == Character.UnicodeScript.HAN);
                return term.isEmpty() ? null : new JSONObject().put("term", term).put("from", zh ? "zh" : "en").put("to", zh ? "en" : "zh");
            }
            case 21: {
                JSONObject b = baike(q);
                return b == null ? null : pick(b, "name", "summary", "pic", "url", "sources");
            }
            case 22: {
                List<String> cities = new ArrayList<>();
                for (JSONObject city : Data.list(Data.array("cities.json"))) {
                    if (q.contains(city.getString("city"))) cities.add(city.getString("city"));
                }
                if (cities.size() < 2) return null;
                cities.sort((a, b) -> q.indexOf(a) - q.indexOf(b));
                String date = format("yyyy-MM-dd", day);
                return new JSONObject().put("from", cities.get(0)).put("to", cities.get(1)).put("date", date)
                        .put("week", WEEK[day.get(Calendar.DAY_OF_WEEK) - 1])
                        .put("trafficType", has(q, "机票", "航班", "飞机") ? "飞机" : "火车")
                        .put("url", "http://trip.service.example/search?from=" + cities.get(0) + "&to=" + cities.get(1) + "&date=" + date)
                        .put("sources", new JSONArray().put("出行"));
            }
            default:
                return new JSONObject().put("text", text(q));
        }
    }

    private static String text(String q) throws Exception {
        if (has(q, "几点", "时间", "几号", "日期", "星期几")) {
            Calendar now = Calendar.getInstance(ZONE, Locale.CHINA);
            return "现在是" + format("yyyy年M月d日 ", now) + WEEK[now.get(Calendar.DAY_OF_WEEK) - 1] + format(" HH:mm", now);
        }
        for (JSONObject a : Data.list(Data.array("answers.json"))) {
            JSONArray keys = a.getJSONArray("keys");
            for (int i = 0; i < keys.length(); i++) {
                if (q.contains(keys.getString(i))) return a.getString("text");
            }
        }
        return "抱歉，我暂时无法回答“" + q + "”，换个问法试试吧。";
    }

    private static String speech(int vt, JSONObject c) throws Exception {
        switch (vt) {
            case 3: return "为您找到" + c.getJSONArray("news").length() + "条新闻";
            case 4: return "为您找到" + c.getJSONArray("movieList").length() + "部电影";
            case 5: return c.getString("area") + c.getString("week") + c.getString("weather") + "，" + c.getString("tempLow") + "到" + c.getString("tempHigh");
            case 6: return "为您找到未来一周的天气";
            case 8: return c.getString("name") + "的演职人员如下";
            case 9: return c.getString("name") + "的获奖记录如下";
            case 10: return c.getString("name") + "的剧照如下";
            case 11: return c.getString("name") + "的影评如下";
            case 12: return "以下影院正在上映";
            case 13: case 19: return "为您找到" + c.getJSONArray("destList").length() + "个目的地";
            case 15: return "为您找到" + c.getString("keyword") + "的相关歌曲";
            case 16: return "正在为您查找" + c.getString("name") + "的电话";
            case 17: return "正在为您查找" + c.getString("name") + "的号码";
            case 18: return "为您查找附近的" + c.getString("category");
            case 20: return "翻译结果如下";
            case 22: return c.getString("from") + "到" + c.getString("to") + "的" + c.getString("trafficType") + "信息如下";
            default: return "为您找到" + c.optString("name", "相关结果");
        }
    }

    private static JSONObject weather(JSONObject city, int i, Calendar d) throws Exception {
        String w = city.getJSONArray("weather").getString(((i % 7) + 7) % 7);
        String icon = w.contains("雪") ? "xue" : w.contains("雨") ? "yu" : w.contains("雾") ? "wu" : w.contains("阴") ? "yin" : w.contains("云") ? "duoyun" : "qing";
        return new JSONObject().put("week", WEEK[d.get(Calendar.DAY_OF_WEEK) - 1]).put("date", format("MM/dd", d))
                .put("tempLow", String.valueOf(city.getInt("low") + i % 3)).put("tempHigh", String.valueOf(city.getInt("high") + i % 3))
                .put("weather", w).put("weatherIcon", icon).put("windDirct", city.getString("wind"));
    }

    /** The city named in the query; the first of the data file when none is. */
    static JSONObject city(String q) throws Exception {
        List<JSONObject> cities = Data.list(Data.array("cities.json"));
        for (JSONObject city : cities) {
            if (q.contains(city.getString("city"))) return city;
        }
        return cities.get(0);
    }

    static JSONObject movie(String q) throws Exception {
        for (JSONObject m : Data.list(Data.array("movies.json"))) {
            if (q.contains(m.getString("name"))) return m;
        }
        return null;
    }

    private static JSONObject place(String key) throws Exception {
        for (JSONObject p : Data.list(Data.array("places.json"))) {
            if (!key.isEmpty() && (p.getString("name").contains(key) || key.contains(p.getString("name")))) return p;
        }
        return null;
    }

    private static JSONObject baike(String q) throws Exception {
        for (JSONObject b : Data.list(Data.array("baike.json"))) {
            if (q.contains(b.getString("name"))) return b;
        }
        return null;
    }

    /** Today, or tomorrow / the day after when the query says so. */
    private static Calendar day(String q) {
        Calendar d = Calendar.getInstance(ZONE, Locale.CHINA);
        d.set(Calendar.HOUR_OF_DAY, 0);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        d.add(Calendar.DAY_OF_MONTH, q == null ? 0 : q.contains("后天") ? 2 : q.contains("明天") ? 1 : 0);
        return d;
    }

    static String format(String pattern, Calendar c) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(ZONE);
        return f.format(c.getTime());
    }

    /** Great-circle distance between two "lat,lng" points, e.g. "12.3公里". */
    private static String distance(String a, String b) {
        String[] p = a.split(",");
        String[] r = b.split(",");
        double lat1 = Math.toRadians(Double.parseDouble(p[0]));
        double lat2 = Math.toRadians(Double.parseDouble(r[0]));
        double dLng = Math.toRadians(Double.parseDouble(r[1]) - Double.parseDouble(p[1]));
        double km = 6371 * Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        return String.format(Locale.US, "%.1f公里", km);
    }

    static JSONObject pick(JSONObject from, String... keys) throws Exception {
        JSONObject to = new JSONObject();
        for (String k : keys) to.put(k, from.get(k));
        return to;
    }

    private static boolean has(String q, String... words) {
        for (String w : words) {
            if (q.contains(w)) return true;
        }
        return false;
    }

    /** The query without the given words (and without punctuation at its ends). */
    private static String strip(String q, String... words) {
        for (String w : words) q = q.replace(w, "");
        return q.replaceAll("^[\\p{P}\\s]+|[\\p{P}\\s]+$", "");
    }
}
