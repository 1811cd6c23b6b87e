// Stand-in for the Weather Underground service, for this app's runs and tests:
// placeholder images (one solid shape each, no maps or text) drawn in code as PNG bytes.
package weatherserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Locale;
import javax.imageio.ImageIO;

final class Png {
    private Png() { }

    /** Condition icon: a filled circle whose colour tells the kind of weather. */
    static byte[] icon(String name, int size) {
        String n = name.toLowerCase(Locale.ROOT);
        Color c;
        if (n.contains("tstorm")) c = new Color(128, 0, 160);                                   // purple
        else if (n.contains("snow") || n.contains("flurries") || n.contains("sleet")) c = new Color(205, 230, 255); // white-ish blue
        else if (n.contains("rain")) c = new Color(30, 90, 220);                                // blue
        else if (n.contains("cloudy") || n.contains("fog") || n.contains("hazy")) c = Color.GRAY;
        else if (n.contains("sunny") || n.contains("clear")) c = new Color(255, 210, 0);        // yellow
        else c = Color.MAGENTA;                                                                  // unknown icon
        return shape(size, size, c, null, true);
    }

    static byte[] radar(int w, int h) { return shape(w, h, new Color(0, 170, 0), null, true); }            // green ellipse

    static byte[] satellite(int w, int h) { return shape(w, h, new Color(0, 0, 110), null, false); }       // dark-blue rectangle

    static byte[] webcam(int w, int h) { return shape(w, h, new Color(170, 90, 30), Color.WHITE, false); } // brown rectangle

    private static byte[] shape(int w, int h, Color fill, Color background, boolean ellipse) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        if (background != null) {
            g.setColor(background);
            g.fillRect(0, 0, w, h);
        }
        g.setColor(fill);
        int mx = w / 10, my = h / 10;
        if (ellipse) g.fillOval(mx, my, w - 2 * mx, h - 2 * my);
        else g.fillRect(mx, my, w - 2 * mx, h - 2 * my);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
