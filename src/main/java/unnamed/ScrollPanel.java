/*
 * Fills its whole bounds with one colour each time it is painted, and overrides no key or tap
 * handling.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** The bar beside a list that can scroll. */
public class ScrollPanel extends Widget {

    private final int color;

    public ScrollPanel(int id, ClickListener listener, Rect bounds, int color) {
        super(id, listener, bounds);
        this.color = color;
    }

    void paint(Graphics g) {
        g.setColor(color);
        g.fillRect(bounds.left, bounds.top, bounds.width(), bounds.height());
    }
}
