package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Draws into the screen's buffer, which keeps what is drawn until it is drawn over. */
public class Painter {

    Image buffer;
    Graphics g;
    /** Set when the screen is to be drawn again at the next tick. */
    boolean dirty;

    void resize(int width, int height) {
        buffer = Image.createImage(width, height);
        g = buffer.getGraphics();
    }

    public Font loadFont(byte id, byte style) {
        return new Font(id, style);
    }

    public Sprite loadSprite(String path) {
        try {
            return new Sprite(Image.createImage(path));
        } catch (IOException e) {
            throw new RuntimeException(path);
        }
    }

    public int width() {
        return buffer.getWidth();
    }

    public int height() {
        return buffer.getHeight();
    }

    /** Fills the whole screen with the colour. */
    public void setBackground(int rgb) {
        reset();
        g.setColor(rgb);
        g.fillRect(0, 0, width(), height());
    }

    /** Asks for the screen to be drawn again; all of it, the screen's background too, when full. */
    public void requestRepaint(boolean full) {
        if (full) {
            App.get().screen.invalidate();
        }
        dirty = true;
    }

    /** Drawing goes to the whole screen again, in black. */
    public void reset() {
        g.setClip(0, 0, width(), height());
        g.setColor(0);
    }

    public void drawSprite(Sprite sprite, int x, int y) {
        g.drawImage(sprite.image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void setColor(int rgb) {
        g.setColor(rgb);
    }

    public void setFont(Font font) {
        g.setFont(font.handle());
    }

    public void drawString(String s, int x, int y) {
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void setClip(int x, int y, int width, int height) {
        g.setClip(x, y, width, height);
    }
}
