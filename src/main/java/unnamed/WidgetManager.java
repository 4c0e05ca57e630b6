package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The widgets on the screen. They draw in the order they were added; a key goes to the focused
 * widget, then to the others, the last added first, until one takes it; so does a tap.
 */
public class WidgetManager extends FocusManager {

    final Vector widgets = new Vector();

    public void add(Widget widget, boolean first) {
        if (first) {
            widgets.insertElementAt(widget, 0);
        } else {
            widgets.addElement(widget);
        }
    }

    public void remove(Widget widget) {
        widgets.removeElement(widget);
    }

    void paint(Graphics g) {
        for (int i = 0; i < widgets.size(); i++) {
            Widget widget = (Widget) widgets.elementAt(i);
            if (widget.isActive()) {
                widget.paint(g);
            }
        }
    }

    boolean handleKey(int key) {
        if (focus != null && focus.isActive() && focus.handleKey(key)) {
            return true;
        }
        for (int i = widgets.size() - 1; i >= 0; i--) {
            Widget widget = (Widget) widgets.elementAt(i);
            if (widget.isActive() && widget.handleKey(key)) {
                return true;
            }
        }
        return false;
    }

    void tap(int x, int y) {
        for (int i = widgets.size() - 1; i >= 0; i--) {
            Widget widget = (Widget) widgets.elementAt(i);
            if (widget.isActive() && widget.bounds().contains(x, y)) {
                widget.tap(x, y);
                return;
            }
        }
    }
}
