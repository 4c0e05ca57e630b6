package unnamed;

import javax.microedition.lcdui.Graphics;

/** A label that answers its key, or a tap, with event 0; it draws the label when enabled. */
public class Button extends Widget {

    private final int key;
    private String label;
    private final int color;
    private final Font font;
    private final int align;

    /** width and height 0 fit the label; align 1 keeps the right edge when the label changes. */
    public Button(int id, int key, ClickListener listener, String label, int color, Font font, int x, int y, int width, int height, int align) {
        super(id, listener, new Rect(x, y, x + (width > 0 ? width : font.stringWidth(label)) - 1,
                y + (height > 0 ? height : font.height()) - 1));
        this.key = key;
        this.label = label;
        this.color = color;
        this.font = font;
        this.align = align;
    }

    public void setLabel(String label) {
        this.label = label;
        layout();
    }

    public String getLabel() {
        return label;
    }

    /** Fits the bounds to the label. */
    public void layout() {
        int width = font.stringWidth(label);
        if (align == 1) {
            bounds.left = bounds.right - width + 1;
        } else {
            bounds.right = bounds.left + width - 1;
        }
        bounds.bottom = bounds.top + font.height() - 1;
    }

    public void setPosition(int x, int y) {
        bounds.setBounds(x, y, x + bounds.width() - 1, y + bounds.height() - 1);
    }

    void paint(Graphics g) {
        if (enabled) {
            g.setColor(color);
            g.setFont(font.handle());
            g.drawString(label, bounds.left, bounds.top, Graphics.TOP | Graphics.LEFT);
        }
    }

    boolean handleKey(int key) {
        if (key != this.key) {
            return false;
        }
        fire(0);
        return true;
    }
}
