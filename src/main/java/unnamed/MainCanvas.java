package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The phone's screen. At each tick it has the current screen and its widgets drawn into the
 * Painter's buffer when asked for, and shows the buffer; it hands the screen and the widgets the
 * keys, taps, swipes and size changes. It is the screens' UI host too.
 */
public class MainCanvas extends Canvas implements Runnable {

    /** Milliseconds between two ticks. */
    private static final int TICK = 50;

    /** The part of the screen that the screen's content takes. */
    Rect contentBounds;
    private volatile boolean running = true;
    private int pressX;
    private int pressY;
    private boolean swiped;

    MainCanvas() {
        setFullScreenMode(true);
        Engine.painter = new Painter();
        Engine.painter.resize(getWidth(), getHeight());
    }

    public void setContentBounds(Rect bounds) {
        contentBounds = bounds;
    }

    /** The screens draw their own soft keys, so the host shows no menu of its own. */
    public void addMenuItem(MenuItem item, boolean enabled) {
    }

    private static BaseScreen screen() {
        return App.get().screen;
    }

    /**
     * The keys reach the screens as 17 and 18 for the left and right soft keys, 16 for select,
     * the game action for the arrows, and the keypad's own codes.
     */
    protected synchronized void keyPressed(int code) {
        int key = code == -6 ? 17 : code == -7 ? 18 : code > 0 ? code : getGameAction(code) == FIRE ? 16 : getGameAction(code);
        if (!screen().handleSearchKey(key) && !screen().handleKey(key)) {
            App.get().widgets().handleKey(key);
        }
        Engine.painter.requestRepaint(false);
    }

    protected synchronized void pointerPressed(int x, int y) {
        pressX = x;
        pressY = y;
        swiped = false;
        screen().onPointerPressed(x, y);
    }

    protected synchronized void pointerDragged(int x, int y) {
        swiped |= screen().handleSwipe(x, y, pressX, pressY);
    }

    /** A release that ends no swipe is a tap on the widget there. */
    protected synchronized void pointerReleased(int x, int y) {
        if (!screen().onPointerReleased(x, y) && !swiped) {
            App.get().widgets().tap(x, y);
        }
        Engine.painter.requestRepaint(false);
    }

    protected synchronized void sizeChanged(int width, int height) {
        Engine.painter.resize(width, height);
        screen().layoutWidgets(width, height);
        Engine.painter.requestRepaint(true);
    }

    protected void showNotify() {
        screen().onShow();
        Engine.painter.requestRepaint(true);
    }

    protected void hideNotify() {
        screen().onHide();
    }

    protected void paint(Graphics g) {
        g.drawImage(Engine.painter.buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public void run() {
        long last = System.currentTimeMillis();
        while (running) {
            long now = System.currentTimeMillis();
            synchronized (this) {
                screen().onTick(now - last);
                Painter painter = Engine.painter;
                if (painter.dirty) {
                    painter.dirty = false;
                    painter.reset();
                    screen().paint();
                    App.get().widgets().paint(painter.g);
                    repaint();
                }
            }
            last = now;
            try {
                Thread.sleep(TICK);
            } catch (InterruptedException e) {
            }
        }
    }

    void stop() {
        running = false;
    }
}
