package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

/**
 * Part of the stand-in server (see StandIn): the assistant's own endpoints (query understanding,
 * detail, suggestions, version, feedback, image text recognition). Plain stand-ins: the view type
 * comes from the words of the query (Answers), the data from the files beside this one.
 */
final class ChatService {

    private static final AtomicInteger DIALOGS = new AtomicInteger();
    /** Feedback received, kept in memory. */
    static final List<JSONObject> FEEDBACK = Collections.synchronizedList(new ArrayList<JSONObject>());
    private static volatile JSONObject release;

    private ChatService() {
    }

    static void register() {
        StandIn.route("/getServiceTypeParseData", ChatService::parse);
        StandIn.route("/getDetailDataByServiceType", ChatService::detail);
        StandIn.route("/getSuggest", ChatService::suggest);
        StandIn.route("/getLastVersion", r -> release().toString());
        StandIn.route("/addFeedback", ChatService::feedback);
        StandIn.route("/analysisImage", ChatService::analysis);
    }

    /** The reply to a question: view type, content, speech, the dialog it belongs to and its services. */
    private static Object parse(StandIn.Req r) throws Exception {
        String wd = r.param("wd").trim();
        String dialogId = r.param("dialogId");
        if (dialogId.isEmpty()) {
            dialogId = "dialog-" + DIALOGS.incrementAndGet();
        }
        JSONObject reply = Answers.answer(Answers.viewType(wd), wd);
        JSONObject service = new JSONObject().put("type", String.valueOf(reply.getInt("viewType")))
                .put("score", "1.0").put("area", Answers.city(wd).getString("city"))
                .put("parseData", new JSONObject().put("wd", wd).toString()).put("label", reply.getString("type"));
        return reply.put("ret", 0).put("dialogId", dialogId).put("services", new JSONArray().put(service));
    }

    /** The answer of one service of an earlier reply: the view type given, the query from parseData. */
    private static Object detail(StandIn.Req r) throws Exception {
        String wd = new JSONObject(r.param("parseData")).optString("wd");
        return Answers.answer(Integer.parseInt(r.param("type")), wd).put("ret", 0);
    }

    /** Stored questions that contain the typed text; each is "question####category". */
    private static Object suggest(StandIn.Req r) throws Exception {
        String wd = r.param("wd").trim().toLowerCase();
        JSONArray suggests = new JSONArray();
        JSONArray all = Data.array("suggests.json");
        for (int i = 0; i < all.length() && suggests.length() < 10; i++) {
            String item = all.getString(i);
            if (!wd.isEmpty() && item.split("####")[0].toLowerCase().contains(wd)) {
                suggests.put(item);
            }
        }
        return new JSONObject().put("ret", 0).put("suggests", suggests);
    }

    static void publishRelease(int lastVersion, String isForceUpdate) {
        try {
            release = new JSONObject(release().toString()).put("lastVersion", lastVersion).put("isForceUpdate", isForceUpdate);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject release() throws Exception {
        if (release == null) {
            release = Data.object("version.json").put("ret", 0);
        }
        return release;
    }

    private static Object feedback(StandIn.Req r) throws Exception {
        if (r.param("content").trim().isEmpty()) {
            return new JSONObject().put("ret", 1).put("msg", "反馈内容为空");
        }
        FEEDBACK.add(new JSONObject(r.params));
        return new JSONObject().put("ret", 0);
    }

    /** Text recognition stand-in: reports the uploaded picture's size, boxed over the whole picture. */
    private static Object analysis(StandIn.Req r) throws Exception {
        byte[] image = r.files.get("image");
        if (image == null) {
            return new JSONObject().put("ret", 1).put("msg", "没有图片");
        }
        JSONArray content = new JSONArray();
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(image));
        if (picture != null) {
            int w = picture.getWidth();
            int h = picture.getHeight();
            JSONObject box = new JSONObject().put("topLeftX", 0).put("topLeftY", 0).put("topRightX", w).put("topRightY", 0)
                    .put("bottomRightX", w).put("bottomRightY", h).put("bottomLeftX", 0).put("bottomLeftY", h);
            content.put(new JSONObject().put("text", "图片" + w + "x" + h + "，" + image.length + "字节").put("location", box));
        }
        return new JSONObject().put("ret", 0).put("groupNumber", content.length()).put("content", content);
    }
}
