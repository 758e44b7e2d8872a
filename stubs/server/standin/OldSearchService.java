/*
 * Answers the older app's search and entertainment requests from old_search.json instead of live
 * services, matching records by substring of the question. register() binds each route, and each
 * handler finds records, decorates them and wraps them through answer().
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandIn): the older version's hosts appapi.search.example and
 * appapi.example (service type of a question, the services' data, entertainment attributes and
 * comments, people, news, the update package), answered from old_search.json.
 * Every answer has "ret": 0, or "ret": 2 when nothing matches.
 */
final class OldSearchService {

    private static final String SEARCH = "appapi.search.example/", APP = "appapi.example/";

    private OldSearchService() {
    }

    static void register() {
        StandIn.route(SEARCH + "getServiceType", OldSearchService::serviceType);
        StandIn.route(SEARCH + "getWeather", OldSearchService::weather);
        StandIn.route(SEARCH + "getTranslation", OldSearchService::translation);
        StandIn.route(SEARCH + "getEntertainment", OldSearchService::entertainment);
        StandIn.route(SEARCH + "getNews", OldSearchService::news);
        StandIn.route(SEARCH + "getNewsTopic", OldSearchService::newsTopic);
        StandIn.route(SEARCH + "getGeneral", OldSearchService::general);
        StandIn.route(SEARCH + "getPeople", r -> answer(find("people", p -> r.param("wd").contains(p.getString("name")))));
        StandIn.route(SEARCH + "getPeopleById", r -> answer(find("people", p -> r.param("pid").equals(p.getString("pid")))));
        StandIn.route(SEARCH + "getSite", r -> answer(find("express", e -> r.param("wd").contains(e.getString("expressID")))));
        StandIn.route(SEARCH + "getEntBySid", r -> answer(movie(r.param("subjectId"))));
        StandIn.route(SEARCH + "getEntAtrr", OldSearchService::entAttr);
        StandIn.route(SEARCH + "getEntCommentTopFS", OldSearchService::commentTopFS);
        StandIn.route(APP + "getEntFeatureContent", OldSearchService::featureContent);
        StandIn.route("img.example", r -> Images.png(r.path));
        Sounds.register();
        // getLastVersion (ChatService) answers every host; its package is served here
        String apk;
        try {
            apk = Data.object("version.json").getString("url");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The update package is routed by its path alone, with the host stripped, and its body is
        // only a short text naming the URL rather than a real package.
        StandIn.route(apk.replaceFirst("http://[^/]*", ""), r -> ("update package " + apk).getBytes("UTF-8"));
    }

    interface Test {
        boolean test(JSONObject o) throws Exception;
    }

    private static JSONObject data() throws Exception {
        return Data.object("old_search.json");
    }

    private static List<JSONObject> all(String name) throws Exception {
        return Data.list(data().getJSONArray(name));
    }

    private static JSONObject find(String name, Test test) throws Exception {
        for (JSONObject o : all(name)) {
            if (test.test(o)) {
                return o;
            }
        }
        return null;
    }

    /** The word whose term or meaning fits; the sounds of its spellings and examples, its picture. */
    private static String translation(StandIn.Req r) throws Exception {
        JSONObject w = find("words", o -> r.param("wd").equalsIgnoreCase(o.getString("term")) || o.getString("simpleMeans").contains(r.param("wd")));
        if (w != null) {
            String term = w.getString("term");
            // Pronunciation, sentence-reading and picture links are pointed at this process's own
            // hosts, tts.search.example and img.example, rather than any external sound or image
            // server.
            w.put("enAmSpellMp3", Sounds.url("us", term, term)).put("enEnSpellMp3", Sounds.url("uk", term, term))
                    .put("relatedImage", "http://img.example/words/" + term + ".png");
            for (JSONObject sent : Data.list(w.getJSONArray("exampleSent"))) {
                sent.put("tts2nd", Sounds.url("sent", term, sent.getString("sent2nd")));
            }
        }
        return answer(w);
    }

    private static String answer(JSONObject o) throws Exception {
        return o == null ? "{\"ret\":2}" : o.put("ret", 0).toString();
    }

    private static JSONObject movie(String subjectId) throws Exception {
        return find("movies", m -> m.getString("subject_id").equals(subjectId));
    }

    /** The services that fit the question: named movies and people first, then by trigger word; else a plain search. */
    private static String serviceType(StandIn.Req r) throws Exception {
        String q = r.param("wd").trim();
        Map<String, JSONObject> services = new LinkedHashMap<>();
        for (JSONObject m : all("movies")) {
            if (q.contains(m.getString("name"))) {
                add(services, "entertainment", "YuleDetailActivity", "影视", m.getString("name"));
            }
        }
        for (JSONObject p : all("people")) {
            if (q.contains(p.getString("name"))) {
                add(services, "people", "ProfileActivity", "人物", p.getString("name"));
            }
        }
        for (JSONObject s : all("services")) {
            for (String word : strings(s.getJSONArray("words"))) {
                if (q.contains(word)) {
                    String keyword = q.replace(word, "");
                    for (String filler : strings(data().getJSONArray("fillers"))) {
                        keyword = keyword.replace(filler, "");
                    }
                    add(services, s.getString("type"), s.getString("activityId"), s.getString("label"),
                            keyword.trim().isEmpty() ? word : keyword.trim());
                    break;
                }
            }
        }
        if (services.isEmpty()) {
            add(services, "general", "GeneralOpenBaiduActivity", "搜索", q);
        }
        return new JSONObject().put("ret", 0).put("query", q).put("services", new JSONArray(services.values())).toString();
    }

    private static List<String> strings(JSONArray array) throws Exception {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    private static void add(Map<String, JSONObject> services, String type, String activityId, String label, String keyword) throws Exception {
        if (!services.containsKey(activityId)) {
            services.put(activityId, new JSONObject().put("type", type).put("activityId", activityId).put("label", label)
                    .put("keyword", keyword).put("index", services.size()));
        }
    }

    /** Three days from today for the city named in the question. */
    private static String weather(StandIn.Req r) throws Exception {
        JSONObject city = find("cities", c -> r.param("wd").contains(c.getString("area")));
        if (city == null) {
            return answer(null);
        }
        String[] weeks = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
        JSONArray list = new JSONArray();
        for (int i = 0; i < 3; i++) {
            LocalDate day = LocalDate.now().plusDays(i);
            String weather = city.getJSONArray("weather").getString(i);
            // Forecasts are made up from the city's one fixed entry rather than a live feed: day i
            // is today plus i, and highs and lows drop one degree a day, so tempHigh 20 gives 20,
            // 19, 18. The dress, umbrella and humidity indexes come from those values, and AQI is
            // always "良".
            int high = city.getInt("tempHigh") - i, low = city.getInt("tempLow") - i;
            String wind = city.getString("wind") + city.getString("windLevel");
            list.put(new JSONObject().put("date", day.getMonthValue() + "/" + day.getDayOfMonth())
                    .put("day", day.format(DateTimeFormatter.BASIC_ISO_DATE)).put("week", weeks[day.getDayOfWeek().ordinal()])
                    .put("weather", weather).put("weatherDay", weather).put("weatherNight", weather)
                    .put("tempHigh", String.valueOf(high)).put("tempLow", String.valueOf(low))
                    .put("windDay", wind).put("windNight", wind).put("windDirct", city.getString("wind"))
                    .put("indexDress", high < 5 ? "寒冷" : high < 15 ? "较冷" : "舒适")
                    .put("indexUmbrella", weather.contains("雨") || weather.contains("雪") ? "带伞" : "不带伞")
                    .put("indexHumidity", weather.contains("雨") ? "潮湿" : "干燥").put("indexAQI", "良"));
        }
        int hour = LocalDateTime.now().getHour();
        return answer(new JSONObject().put("area", city.getString("area")).put("isNight", String.valueOf(hour >= 18 || hour < 6)).put("list", list));
    }

    /** The movies that fit the keyword (by name, category or person): the first in detail, all in movieList. */
    private static String entertainment(StandIn.Req r) throws Exception {
        String wd = r.param("wd");
        JSONArray movies = new JSONArray();
        for (JSONObject m : all("movies")) {
            String text = m.getString("name") + m.getString("category") + m.getJSONArray("director") + m.getJSONArray("starring");
            if (text.contains(wd) || wd.contains(m.getString("name")) || wd.matches("电影|电视剧|影视")) {
                movies.put(m.put("logo_url", "http://img.example/" + m.getString("subject_id") + ".png"));
            }
        }
        return movies.length() == 0 ? answer(null) : answer(new JSONObject(movies.getJSONObject(0).toString()).put("movieList", movies));
    }

    /** News older than the timestamp cursor, for the keyword and category, newest first, one page; topics among them. */
    private static String news(StandIn.Req r) throws Exception {
        String wd = r.param("wd"), category = r.param("category"), before = r.param("timestamp");
        int perpage = Integer.parseInt(r.param("perpage").isEmpty() ? "20" : r.param("perpage"));
        List<String> categorys = new ArrayList<>(List.of("全部"));
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject n : all("news")) {
            if (!wd.matches("新闻|资讯") && !(n.getString("title") + n.getString("summary")).contains(wd)) {
                continue;
            }
            if (!categorys.contains(n.getString("category"))) {
                categorys.add(n.getString("category"));
            }
            JSONObject item = n.has("topicID") ? find("topics", t -> t.getString("topicID").equals(n.getString("topicID"))) : n;
            String time = item.optString("topicEndTime", item.optString("time")).replaceAll("\\D", "");
            if ((category.isEmpty() || category.equals("全部") || category.equals(n.getString("category")))
                    && (before.isEmpty() || time.compareTo(before) < 0) && !items.toString().contains(item.toString())) {
                items.add(item);
            }
        }
        items.sort((a, b) -> b.optString("topicEndTime", b.optString("time")).compareTo(a.optString("topicEndTime", a.optString("time"))));
        return answer(new JSONObject().put("categorys", new JSONArray(categorys)).put("items", new JSONArray(Data.page(items, 1, perpage))));
    }

    private static String newsTopic(StandIn.Req r) throws Exception {
        JSONObject topic = find("topics", t -> t.getString("topicID").equals(r.param("topicID")));
        if (topic == null) {
            return answer(null);
        }
        JSONArray newlist = new JSONArray();
        for (JSONObject n : all("news")) {
            if (topic.getString("topicID").equals(n.optString("topicID"))) {
                newlist.put(n);
            }
        }
        return answer(new JSONObject().put("topicTitle", topic.getString("title")).put("newlist", newlist));
    }

    /** An encyclopedia or Q&A entry whose title fits the question; "details" holds its text as one paragraph. */
    private static String general(StandIn.Req r) throws Exception {
        JSONObject entry = find("general", g -> r.param("wd").contains(g.getString("title")) || g.getString("title").contains(r.param("wd")));
        return answer(entry == null ? null : entry.put("details", new JSONArray().put(new JSONObject().put("text", entry.getString("text")))));
    }

    /** One attribute (credits, roles, staffs, pics, trailer) of a movie. */
    private static String entAttr(StandIn.Req r) throws Exception {
        JSONObject m = movie(r.param("subjectId"));
        String attr = r.param("sysAttr");
        if (m == null || !m.has(attr)) {
            return answer(null);
        }
        return answer(new JSONObject().put("name", m.getString("name")).put("category", m.getString("category"))
                .put("subject_id", m.getString("subject_id")).put(attr, m.get(attr)));
    }

    /** A movie's comment features: count per feature and polarity, most frequent first, at most limit. */
    private static String commentTopFS(StandIn.Req r) throws Exception {
        JSONObject m = movie(r.param("subjectId"));
        if (m == null) {
            return answer(null);
        }
        Map<String, JSONObject> features = new LinkedHashMap<>();
        int pos = 0, neg = 0;
        for (JSONObject c : Data.list(m.getJSONArray("comments"))) {
            boolean positive = "正面".equals(c.getString("polarity"));
            pos += positive ? 1 : 0;
            neg += positive ? 0 : 1;
            JSONObject f = features.computeIfAbsent(c.getString("feature") + c.getString("polarity"), k -> new JSONObject());
            f.put("feature", c.getString("feature")).put("polarity", c.getString("polarity"))
                    .put("sentiment", positive ? "好评" : "差评").put("count", f.optInt("count") + 1);
        }
        List<JSONObject> topfs = new ArrayList<>(features.values());
        topfs.sort((a, b) -> b.optInt("count") - a.optInt("count"));
        int limit = r.param("limit").isEmpty() ? topfs.size() : Integer.parseInt(r.param("limit"));
        return answer(new JSONObject().put("name", m.getString("name")).put("category", m.getString("category"))
                .put("subject_id", m.getString("subject_id")).put("allPosCnt", pos).put("allNegCnt", neg)
                .put("topfs", new JSONArray(topfs.subList(0, Math.min(limit, topfs.size())))));
    }

    /** The comments of one feature and polarity of a movie, from start, at most limit. */
    private static String featureContent(StandIn.Req r) throws Exception {
        JSONObject m = movie(r.param("subjectId"));
        if (m == null) {
            return answer(null);
        }
        List<JSONObject> comments = new ArrayList<>();
        for (JSONObject c : Data.list(m.getJSONArray("comments"))) {
            if (c.getString("feature").equals(r.param("feature")) && c.getString("polarity").equals(r.param("polarity"))) {
                comments.add(c);
            }
        }
        int start = Integer.parseInt(r.param("start").isEmpty() ? "0" : r.param("start"));
        int limit = Integer.parseInt(r.param("limit").isEmpty() ? "20" : r.param("limit"));
        List<JSONObject> page = comments.subList(Math.min(start, comments.size()), Math.min(start + limit, comments.size()));
        return answer(new JSONObject().put("comments", new JSONArray(page)));
    }
}
