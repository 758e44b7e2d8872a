package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Part of the stand-in server (see StandIn): reads the small data files under standin/ on the class path. */
final class Data {

    private static final Map<String, String> TEXTS = new ConcurrentHashMap<>();

    private Data() {
    }

    static String text(String name) {
        return TEXTS.computeIfAbsent(name, n -> {
            try (InputStream in = Data.class.getResourceAsStream("/standin/" + n)) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int r; (r = in.read(buf)) > 0; ) {
                    bos.write(buf, 0, r);
                }
                return new String(bos.toByteArray(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new IllegalStateException(n, e);
            }
        });
    }

    static JSONArray array(String name) throws Exception {
        return new JSONArray(text(name));
    }

    static JSONObject object(String name) throws Exception {
        return new JSONObject(text(name));
    }

    static List<JSONObject> list(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    /** The items of one page (pages start at 1; a page below 1 counts as 1). */
    static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = Math.max(0, (Math.max(pageNum, 1) - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + pageSize));
    }
}
