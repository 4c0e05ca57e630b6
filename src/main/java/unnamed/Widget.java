package unnamed;

import javax.microedition.lcdui.Graphics;

/** A part of the screen that draws itself and tells its listener of its events. */
public abstract class Widget {

    private final int id;
    private ClickListener listener;
    protected final Rect bounds;
    private boolean visible = true;
    protected boolean enabled = true;

    protected Widget(int id, ClickListener listener, Rect bounds) {
        this.id = id;
        this.listener = listener;
        this.bounds = bounds;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Whether the widget is shown, and so draws and takes keys and taps. */
    public boolean isActive() {
        return visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Rect bounds() {
        return bounds;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    protected void fire(int event) {
        if (listener != null) {
            listener.handleAction(id, event);
        }
    }

    abstract void paint(Graphics g);

    /** Takes a key; false when the widget has no use for it. */
    boolean handleKey(int key) {
        return false;
    }

    /** A tap inside the widget. */
    void tap(int x, int y) {
        fire(0);
    }
}
