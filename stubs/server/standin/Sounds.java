package standin;

/**
 * Part of the stand-in server (see StandIn): stands in for the dictionary's sound host (the
 * pronunciation of a word, the reading of an example sentence). Every sound is silent MPEG-1
 * Layer III audio, about a quarter of a second a word of its text.
 */
final class Sounds {

    static final String HOST = "tts.search.example";

    private Sounds() {
    }

    static void register() {
        StandIn.route(HOST, r -> mp3(r.param("text")));
    }

    /** The sound of a text: http://tts.search.example/<lan>/<id>.mp3?text=<text>. */
    static String url(String lan, String id, String text) throws Exception {
        return "http://" + HOST + "/" + lan + "/" + id + ".mp3?text=" + java.net.URLEncoder.encode(text, "UTF-8");
    }

    /** Silent frames of 128 kbit/s, 44.1 kHz, mono: 417 bytes (26 ms) each, 10 a word. */
    private static byte[] mp3(String text) {
        int frames = 10 * Math.max(1, text.trim().split("\\s+").length);
        byte[] out = new byte[417 * frames];
        for (int i = 0; i < out.length; i += 417) {
            out[i] = (byte) 0xFF;
            out[i + 1] = (byte) 0xFB;
            out[i + 2] = (byte) 0x90;
            out[i + 3] = (byte) 0xC4;
        }
        return out;
    }
}
