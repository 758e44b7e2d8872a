/*
 * Imitates Baidu translate and QQ music search with lookups in words.json and songs.json. It
 * translates only the words listed there and searches only the songs listed there, not a live
 * catalog.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Part of the stand-in server (see StandIn): stands in for the third-party services the chat uses.
 * Baidu translate (v2transapi) translates word by word from words.json, keeping unknown words;
 * QQ music search answers the songs of songs.json that match the keyword.
 */
final class ThirdPartyService {

    private ThirdPartyService() {
    }

    static void register() {
        StandIn.route("fanyi.baidu.com/v2transapi", ThirdPartyService::translate);
        StandIn.route("i.y.qq.com/s.music/fcgi-bin/search_for_qq_cp", ThirdPartyService::music);
        Images.register();
    }

    private static Object translate(StandIn.Req r) throws Exception {
        String query = r.param("query").trim();
        if (query.isEmpty()) {
            return new JSONObject().put("error", 997).put("msg", "query is empty");
        }
        JSONObject words = Data.object("words.json");
        StringBuilder dst = new StringBuilder();
        if ("zh".equals(r.param("from"))) {
            // longest known word first, one character at a time otherwise
            for (int i = 0; i < query.length(); ) {
                int end = query.length();
                while (end > i + 1 && !words.has(query.substring(i, end))) {
                    end--;
                }
                String word = query.substring(i, end);
                String en = words.optString(word, word);
                if (dst.length() > 0 && !word.trim().isEmpty() && !en.equals(word)) {
                    dst.append(' ');
                }
                dst.append(en);
                i = end;
            }
        } else {
            // English words are joined without spaces, and each becomes the last key whose value
            // matches it ignoring case.
            for (String word : query.split("\\s+")) {
                String zh = word;
                for (Iterator<String> keys = words.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (words.getString(key).equalsIgnoreCase(word)) {
                        zh = key;
                    }
                }
                dst.append(zh);
            }
        }
        JSONArray data = new JSONArray().put(new JSONObject().put("dst", dst.toString().trim()).put("src", query));
        return new JSONObject().put("trans_result", new JSONObject().put("from", r.param("from")).put("to", r.param("to")).put("data", data));
    }

    private static Object music(StandIn.Req r) throws Exception {
        String w = r.param("w").trim();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject s : Data.list(Data.array("songs.json"))) {
            String all = s.getString("songname") + s.getString("singer") + s.getString("albumname");
            if (all.contains(w) || (!w.isEmpty() && w.contains(s.getString("singer")))) {
                found.add(Answers.pick(s, "songmid", "songname", "albumname").put("singer",
                        new JSONArray().put(new JSONObject().put("name", s.getString("singer")))));
            }
        }
        int n = r.param("n").isEmpty() ? 20 : Integer.parseInt(r.param("n"));
        int p = r.param("p").isEmpty() ? 1 : Integer.parseInt(r.param("p"));
        JSONObject song = new JSONObject().put("curnum", Data.page(found, p, n).size()).put("curpage", p)
                .put("totalnum", found.size()).put("list", new JSONArray(Data.page(found, p, n)));
        return new JSONObject().put("code", 0).put("data", new JSONObject().put("keyword", w).put("song", song));
    }
}
