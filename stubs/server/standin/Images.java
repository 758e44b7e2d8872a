package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;

/**
 * Part of the stand-in server (see StandIn): stands in for the image hosts of the answers. Every
 * picture is a small placeholder PNG of one colour, computed from its path.
 */
final class Images {

    static final String HOST = "img.service.example";

    private Images() {
    }

    static void register() {
        StandIn.route(HOST, r -> png(r.path));
    }

    static String url(String kind, String id) {
        return "http://" + HOST + "/" + kind + "/" + id + ".png";
    }

    static byte[] png(String path) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.4f, 0.8f)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
