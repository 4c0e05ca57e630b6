package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A box of text in a language, written left to right. Events: 10 on select, 40 on a tap,
 * 50 on a keypad key; the right soft key deletes the last character.
 */
public class EditField extends Widget {

    /** The languages written right to left, which the field can't show. */
    private static final String RIGHT_TO_LEFT = " ar fa he ur yi ";

    private final int lines;
    private final Font font;
    private final ItemRenderer renderer = new ItemRenderer();
    private int color;
    private String text = "";
    private String language = "";

    public EditField(int id, ClickListener listener, int x, int y, int width, int lines, Font font) {
        super(id, listener, new Rect(x, y, x + width - 1, y + lines * font.lineHeight() + 3));
        this.lines = lines;
        this.font = font;
    }

    public static boolean isSupported(String language) {
        return RIGHT_TO_LEFT.indexOf(" " + language + " ") < 0;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /** The colour of the frame and of the language's code. */
    public void setColor(int color) {
        this.color = color;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(bounds.left, bounds.top, bounds.width(), bounds.height());
        g.setColor(color);
        g.drawRect(bounds.left, bounds.top, bounds.width() - 1, bounds.height() - 1);
        g.setFont(font.handle());
        g.drawString(language, bounds.right - 2, bounds.top + 2, Graphics.TOP | Graphics.RIGHT);
        // the last lines of the text show
        renderer.render(text, font, 0, true, bounds.width() - 10 - font.stringWidth(language));
        int first = Math.max(0, renderer.lines.size() - lines);
        g.setColor(0);
        for (int i = first; i < renderer.lines.size(); i++) {
            g.drawString((String) renderer.lines.elementAt(i), bounds.left + 3, bounds.top + 2 + (i - first) * font.lineHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    boolean handleKey(int key) {
        if (key == 18) {
            if (text.length() == 0) {
                return false;
            }
            text = text.substring(0, text.length() - 1);
        } else if (key == 16) {
            fire(10);
        } else if (key >= '0' && key <= '9' || key == '*') {
            fire(50);
        } else {
            return false;
        }
        return true;
    }

    void tap(int x, int y) {
        fire(40);
    }
}
