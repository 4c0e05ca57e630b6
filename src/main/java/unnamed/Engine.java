package unnamed;

/** The phone's services: the screen painter, the store and the MIDlet. */
public final class Engine {

    static Painter painter;
    private static final Storage storage = new Storage();

    public static Painter painter() {
        return painter;
    }

    public static Storage storage() {
        return storage;
    }

    public static MainMidlet midlet() {
        return MainMidlet.get();
    }
}
