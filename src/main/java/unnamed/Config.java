package unnamed;

/** The properties of the application descriptor (JAD). */
public final class Config {

    public static String get(String key) {
        return MainMidlet.get().getAppProperty(key);
    }
}
