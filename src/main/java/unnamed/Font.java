package unnamed;

/** A font of the phone, chosen by its id (0 medium, 1 small, 2 large) and its style bits. */
public class Font {

    private static final int[] SIZES = {
        javax.microedition.lcdui.Font.SIZE_MEDIUM,
        javax.microedition.lcdui.Font.SIZE_SMALL,
        javax.microedition.lcdui.Font.SIZE_LARGE
    };

    public final byte fontId;
    private final javax.microedition.lcdui.Font font;

    public Font(byte fontId, byte style) {
        this.fontId = fontId;
        // bold, italic and underlined are the phone's styles; other bits are left out
        font = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_PROPORTIONAL, style & 7, SIZES[fontId]);
    }

    public int height() {
        return font.getHeight();
    }

    /** The distance between two lines of text. */
    public int lineHeight() {
        return font.getHeight() + 2;
    }

    public int stringWidth(String s) {
        return font.stringWidth(s);
    }

    public javax.microedition.lcdui.Font handle() {
        return font;
    }
}
