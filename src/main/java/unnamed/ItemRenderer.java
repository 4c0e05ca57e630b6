package unnamed;

import java.util.Vector;

/** Lays a text out in lines that fit a width, breaking at spaces where it can. */
public class ItemRenderer {

    final Vector lines = new Vector();

    /** Lays out the text from index start on; without wrap it stays one line. */
    public void render(String text, Font font, int start, boolean wrap, int width) {
        lines.removeAllElements();
        text = text.substring(start);
        while (text.length() > 0) {
            int end = text.length();
            while (wrap && end > 1 && font.stringWidth(text.substring(0, end)) > width) {
                int space = text.lastIndexOf(' ', end - 1);
                end = space > 0 ? space : end - 1;
            }
            lines.addElement(text.substring(0, end));
            text = text.substring(end).trim();
        }
    }
}
