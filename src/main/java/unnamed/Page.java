package unnamed;

/** A page that the navigator keeps: its name and the items it holds. */
public class Page {

    public final String name;
    private final MenuContainer content;

    /** content: the page's items, or null for none yet. */
    public Page(int id, MenuContainer content, String name, byte type) {
        this.content = content != null ? content : new MenuContainer();
        this.name = name;
    }

    public MenuContainer getContent() {
        return content;
    }
}
