package unnamed;

/** A text in a colour and font, with the renderer that lays it out in lines. */
public class TextItem {

    private final String text;
    final int color;
    final javax.microedition.lcdui.Font font;
    private final ItemRenderer renderer = new ItemRenderer();

    public TextItem(String text, int color, int style, javax.microedition.lcdui.Font font) {
        this.text = text;
        this.color = color;
        this.font = font;
    }

    public String text() {
        return text;
    }

    public ItemRenderer renderer() {
        return renderer;
    }
}
