package unnamed;

/** An entry of an ItemList: its text items, one under another. */
public class ListEntry {

    private final MenuContainer content = new MenuContainer();
    /** The height of the entry's text, set by layout(). */
    int height;

    public ListEntry(int id, Sprite icon, String link, int parent, boolean open, int count, boolean enabled, boolean checked) {
    }

    public MenuContainer getContent() {
        return content;
    }

    public void layout() {
        height = 0;
        for (int i = 0; i < content.size(); i++) {
            if (content.elementAt(i) instanceof TextItem) {
                TextItem item = (TextItem) content.elementAt(i);
                height += item.renderer().lines.size() * item.font.getHeight();
            }
        }
    }
}
