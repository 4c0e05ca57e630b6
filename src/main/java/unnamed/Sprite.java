package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** An image to draw. */
public class Sprite {

    final Image image;

    public Sprite(Image image) {
        this.image = image;
    }

    public int width() {
        return image.getWidth();
    }

    public int height() {
        return image.getHeight();
    }

    /**
     * A new sprite of the given size (0: this sprite's own) covered with this one repeated,
     * the first copy starting at (-x, -y).
     */
    public Sprite tile(int x, int width, int y, int height) {
        int w = width > 0 ? width : width();
        int h = height > 0 ? height : height();
        Image out = Image.createImage(w, h);
        Graphics g = out.getGraphics();
        for (int i = -x; i < w; i += width()) {
            for (int j = -y; j < h; j += height()) {
                g.drawImage(image, i, j, Graphics.TOP | Graphics.LEFT);
            }
        }
        return new Sprite(out);
    }
}
