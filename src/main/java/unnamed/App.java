package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/** The program: its languages and their strings, its settings, pages and widgets, and the screen shown. */
public class App {

    private static App app;

    private final Settings settings = new Settings();
    private final Navigator navigator = new Navigator();
    private final WidgetManager widgets = new WidgetManager();
    private final Skin skin = new Skin();
    /** The strings of each language offered, by the language's code. */
    private final Hashtable strings = new Hashtable();
    private final Vector codes = new Vector();
    private final Vector names = new Vector();
    private String language;
    BaseScreen screen;

    /**
     * Reads the languages offered from /languages.txt: a line "code name" starts a language,
     * its lines "key=text" follow. The phone's language is taken, or else English.
     */
    private App() {
        String text;
        try {
            // The whole file is read before parsing.
            text = readText(getClass().getResourceAsStream("/languages.txt"));
        } catch (IOException e) {
            // Wraps the checked exception, so that App.get() need not declare it.
            throw new RuntimeException(e.toString());
        }
        Hashtable table = null;
        for (int start = 0, end; start < text.length(); start = end + 1) {
            end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end);
            int split = line.indexOf('=');
            // Only a "=" after the first character makes a string line, so a key is never empty.
            if (split > 0) {
                table.put(line.substring(0, split), line.substring(split + 1));
            } else if (line.length() > 0) {
                // A language line needs a space: the code is the text before the first one, and
                // the name is all that follows.
                split = line.indexOf(' ');
                // codes and names are kept in step, so the same index gives a language's code and
                // its name.
                codes.addElement(line.substring(0, split));
                names.addElement(line.substring(split + 1));
                table = new Hashtable();
                strings.put(line.substring(0, split), table);
            }
        }
        // Only the first two letters are compared. For example, "de-DE" picks "de" when that
        // language is offered.
        String locale = System.getProperty("microedition.locale");
        setLanguage(locale != null && locale.length() >= 2 && strings.containsKey(locale.substring(0, 2)) ? locale.substring(0, 2) : "en");
    }

    /**
     * The object is made on the first call, which reads and parses the languages file.
     */
    public static App get() {
        if (app == null) {
            app = new App();
        }
        return app;
    }

    static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The bytes are decoded only after all have been read, so a UTF-8 character split across
        // two buffer reads still comes out whole.
        return new String(out.toByteArray(), "UTF-8");
    }

    public Settings settings() {
        return settings;
    }

    /** The strings of the current language. */
    public Hashtable strings() {
        // This is null when the code that was set has no strings in the file.
        return (Hashtable) strings.get(language);
    }

    public String currentLanguage() {
        return language;
    }

    /**
     * The code is not checked against the languages offered.
     */
    public void setLanguage(String code) {
        language = code;
    }

    public Navigator navigator() {
        return navigator;
    }

    public WidgetManager widgets() {
        return widgets;
    }

    public MainCanvas uiHost() {
        return MainMidlet.get().mainScreen;
    }

    public Skin skin() {
        return skin;
    }

    /** The names of the languages offered. */
    public String[] availableLanguages() {
        String[] result = new String[names.size()];
        names.copyInto(result);
        return result;
    }

    /** The code of the language of that name. */
    public String localize(String name) {
        // A name that is not offered gives index -1, which elementAt rejects with
        // ArrayIndexOutOfBoundsException.
        return (String) codes.elementAt(names.indexOf(name));
    }

    public void requestRedraw() {
        Engine.painter().requestRepaint(false);
    }

    /** Puts the page on the navigator, over the current one or in its place, and shows it. */
    public void navigate(Page page, int anchor, int offset, boolean replace) {
        if (replace) {
            navigator.replace(page);
        } else {
            navigator.push(page);
        }
        show(new PageScreen(page));
    }

    /** Shows the screen in place of the current one. */
    void show(BaseScreen next) {
        // The old screen is hidden and released before the new one is set up. Holding the canvas's
        // lock makes the swap one step for others who lock on it.
        synchronized (uiHost()) {
            if (screen != null) {
                screen.onHide();
                screen.release();
            }
            screen = next;
            next.init();
            next.onShow();
            Engine.painter().requestRepaint(true);
        }
    }
}
