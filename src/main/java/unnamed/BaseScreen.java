package unnamed;

/**
 * A screen of the program, shown by MainCanvas: it draws itself, then its widgets draw over it.
 * It listens to its widgets; a screen overrides the calls it answers.
 */
public abstract class BaseScreen implements ClickListener {

    /** Builds the screen when it is shown. */
    public abstract void init();

    /** Lets go of the screen's widgets when another screen is shown. */
    public abstract void release();

    /** Draws the screen; true when it drew. */
    public abstract boolean paint();

    /** A key for the screen before its widgets; true when it took it. */
    public boolean handleKey(int key) {
        return false;
    }

    /** A key for the screen's search before handleKey; true when it took it. */
    public boolean handleSearchKey(int key) {
        return false;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onTick(long deltaMs) {
    }

    /** Has the whole screen drawn again. */
    public void invalidate() {
    }

    public void handleAction(int id, int event) {
    }

    /** The pointer dragged from (fromX, fromY) to (toX, toY); true when the screen took it as a swipe. */
    public boolean handleSwipe(int toX, int toY, int fromX, int fromY) {
        return false;
    }

    public boolean onPointerPressed(int x, int y) {
        return false;
    }

    /** True when the screen took the release, so that it is no tap on a widget. */
    public boolean onPointerReleased(int x, int y) {
        return false;
    }

    /** Lays the screen out again for a new size. */
    public boolean layoutWidgets(int width, int height) {
        return false;
    }
}
