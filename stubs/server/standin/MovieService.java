package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Part of the stand-in server (see StandIn): the movie endpoints (POST forms), answered from
 * movies.json and cinemas.json: lookup by movie id or critic id, paging by pageNum/pageSize,
 * showtimes and prices by date.
 */
final class MovieService {

    /** Ticket sites; each one further down the list sells 3 yuan dearer. */
    private static final String[] SITES = {"在线购票", "影城官网"};

    private MovieService() {
    }

    static void register() {
        StandIn.route("/getMovieDetailByMovieId", r -> withMovie(r, m -> detail(m)));
        StandIn.route("/getAllMovieByMovieId", r -> withMovie(r, m -> new JSONObject().put("movieList", page(r, videos(m)))));
        StandIn.route("/getWinRecordByMovieId", r -> withMovie(r, m -> new JSONObject().put("winRecord", m.getJSONArray("winRecord"))));
        StandIn.route("/getMovieCriticList", r -> withMovie(r, m -> new JSONObject().put("movieCritic", page(r, critics(m)))));
        StandIn.route("/getStillsByMovieId", r -> withMovie(r, m -> new JSONObject().put("movieStills", page(r, stills(m)))));
        StandIn.route("/getActorByMovieId", r -> withMovie(r, m -> new JSONObject().put("movieStaffs", page(r, staffs(m)))));
        StandIn.route("/getMovieCriticDetail", MovieService::criticDetail);
        StandIn.route("/getCinemaAndEvents", r -> withMovie(r, m -> events(r, m)));
    }

    private interface Answer {
        JSONObject of(JSONObject movie) throws Exception;
    }

    /** Looks the movie up by the movieId field; ret 2 ("no data") when there is none. */
    private static Object withMovie(StandIn.Req r, Answer answer) throws Exception {
        for (JSONObject m : Data.list(Data.array("movies.json"))) {
            if (m.getString("movieId").equals(r.param("movieId"))) {
                return answer.of(m).put("ret", 0);
            }
        }
        return new JSONObject().put("ret", 2).put("msg", "没有该电影");
    }

    private static JSONObject detail(JSONObject m) throws Exception {
        JSONObject d = Answers.pick(m, "movieId", "name", "rate", "releaseTime", "plot", "country", "movieType", "playDuration",
                "releaseType", "logoUrl", "hasTicket", "sources");
        JSONArray director = new JSONArray();
        JSONArray starring = new JSONArray();
        for (JSONObject s : Data.list(m.getJSONArray("staffs"))) {
            ("导演".equals(s.getString("position")) ? director : starring).put(new JSONObject().put("name", s.getString("realName")));
        }
        JSONArray related = new JSONArray();
        for (JSONObject other : Data.list(Data.array("movies.json"))) {
            if (!other.getString("movieId").equals(m.getString("movieId"))) {
                related.put(Answers.pick(other, "movieId", "name", "releaseType", "logoUrl"));
            }
        }
        return d.put("director", director).put("starring", starring).put("movieCriticCount", String.valueOf(critics(m).size()))
                .put("movieCritic", new JSONArray(critics(m))).put("relatedSearch", related).put("movieList", new JSONArray(videos(m)));
    }

    private static Object criticDetail(StandIn.Req r) throws Exception {
        String id = r.param("criticId");
        for (JSONObject m : Data.list(Data.array("movies.json"))) {
            for (JSONObject c : critics(m)) {
                if (c.getString("id").equals(id)) {
                    return c.put("sources", m.getJSONArray("sources")).put("ret", 0);
                }
            }
        }
        return new JSONObject().put("ret", 2).put("msg", "没有该影评");
    }

    /** Cinemas showing the movie on the date asked (the first of the three dates when none), paged. */
    private static JSONObject events(StandIn.Req r, JSONObject m) throws Exception {
        JSONArray dates = new JSONArray();
        Calendar day = Calendar.getInstance(Answers.ZONE, Locale.CHINA);
        Calendar chosen = (Calendar) day.clone();
        for (int i = 0; i < 3; i++) {
            String text = Answers.format("MM月dd日", day);
            dates.put(text);
            if (text.equals(r.param("date"))) {
                chosen = (Calendar) day.clone();
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        int weekend = chosen.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || chosen.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 10 : 0;
        String date = Answers.format("yyyy-MM-dd", chosen);
        JSONArray times = m.getJSONArray("showtimes");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : cinemas(m)) {
            JSONArray sites = new JSONArray();
            for (int s = 0; s < SITES.length; s++) {
                JSONArray prices = new JSONArray();
                for (int t = 0; t < times.length(); t++) {
                    prices.put(new JSONObject().put("time", times.getString(t)).put("price", String.valueOf(c.getInt("price") + weekend + s * 3))
                            .put("url", "http://ticket.service.example/" + c.getString("id") + "?movieId=" + m.getString("movieId")
                                    + "&date=" + date + "&time=" + times.getString(t) + "&site=" + s));
                }
                sites.put(new JSONObject().put("websiteName", SITES[s]).put("priceList", prices));
            }
            list.add(Answers.pick(c, "cinemaName", "address", "distance").put("perCapita", String.valueOf(c.getInt("price") + weekend))
                    .put("recentEvents", times).put("priceSiteList", sites));
        }
        return new JSONObject().put("name", m.getString("name")).put("dateList", dates).put("dataList", page(r, list));
    }

    private static JSONArray page(StandIn.Req r, List<JSONObject> all) {
        int pageNum = r.param("pageNum").isEmpty() ? 1 : Integer.parseInt(r.param("pageNum"));
        int pageSize = r.param("pageSize").isEmpty() ? 20 : Integer.parseInt(r.param("pageSize"));
        return new JSONArray(Data.page(all, pageNum, pageSize));
    }

    static List<JSONObject> cinemas(JSONObject m) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray ids = m.getJSONArray("cinemas");
        for (JSONObject c : Data.list(Data.array("cinemas.json"))) {
            for (int i = 0; i < ids.length(); i++) {
                if (ids.getString(i).equals(c.getString("id"))) list.add(c);
            }
        }
        return list;
    }

    /** Critics with their ids ("movieId-n"). */
    static List<JSONObject> critics(JSONObject m) throws Exception {
        List<JSONObject> list = Data.list(new JSONArray(m.getJSONArray("critics").toString()));
        for (int i = 0; i < list.size(); i++) {
            list.get(i).put("id", m.getString("movieId") + "-" + (i + 1));
        }
        return list;
    }

    static List<JSONObject> staffs(JSONObject m) throws Exception {
        List<JSONObject> list = Data.list(new JSONArray(m.getJSONArray("staffs").toString()));
        for (int i = 0; i < list.size(); i++) {
            list.get(i).put("pic", Images.url("staff", m.getString("movieId") + "-" + (i + 1)));
        }
        return list;
    }

    /** The movie's stills: "stills" pictures, portrait every third one. */
    static List<JSONObject> stills(JSONObject m) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 1; i <= m.getInt("stills"); i++) {
            boolean portrait = i % 3 == 0;
            list.add(new JSONObject().put("url", Images.url("still", m.getString("movieId") + "-" + i)).put("source", "剧照")
                    .put("width", portrait ? "400" : "600").put("height", portrait ? "600" : "400"));
        }
        return list;
    }

    static List<JSONObject> videos(JSONObject m) throws Exception {
        List<JSONObject> list = Data.list(new JSONArray(m.getJSONArray("videos").toString()));
        for (int i = 0; i < list.size(); i++) {
            String id = m.getString("movieId") + "-" + (i + 1);
            list.get(i).put("screenshot", Images.url("video", id)).put("linkUrl", "http://video.service.example/" + id + ".html").put("source", "视频");
        }
        return list;
    }
}
