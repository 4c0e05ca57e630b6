/*
 * Shows a page's text items as a scrolling list between two bars cut from one tiled image, with
 * the page name centred in the top bar and a Back button in the bottom bar. init builds the
 * widgets and adds them to the focus manager, and release removes them. paint draws only the bars
 * and the title; the widgets draw over them. Back pops the navigator and shows a new search
 * screen.
 */
package unnamed;

/** Shows a page: its name as the title, its text items in a list, and a Back soft key to the search screen. */
public class PageScreen extends BaseScreen {

    private static final int LIST = 1;
    private static final int BACK = 2;

    private final Page page;
    private ItemList list;
    private Button backButton;
    private Sprite tileImage;
    private Font font;

    public PageScreen(Page page) {
        this.page = page;
    }

    public void init() {
        Painter painter = Engine.painter();
        int width = painter.width();
        int height = painter.height();
        font = App.get().skin().theme().menuFont;
        // The tile is as long as the larger side of the screen.
        tileImage = painter.loadSprite("/wag1-22_htile.png").tile(0, Math.max(width, height), 0, 0);
        int bar = tileImage.height();
        App.get().uiHost().setContentBounds(new Rect(0, bar, width - 1, height - bar - 1));
        // The list fills the space between the two bars, with half a font height of padding.
        list = new ItemList(LIST, this, 0, 13553358, font.height() / 2, 0, bar, width, height - 2 * bar, null, App.get().uiHost(), 197379);
        list.setScrollable(true);
        MenuContainer items = page.getContent();
        for (int i = 0; i < items.size(); i++) {
            // Every item of the page must be a TextItem, or this cast throws.
            TextItem item = (TextItem) items.elementAt(i);
            // Wrapping leaves one font height of width, about the list's padding on both sides.
            item.renderer().render(item.text(), font, 0, true, width - font.height());
            ListEntry entry = new ListEntry(0, null, null, -1, false, -1, true, false);
            entry.getContent().addItem(item);
            entry.layout();
            list.addEntry(entry);
        }
        String back = App.get().strings().get("_back_button").toString();
        // Align 1 keeps the label's right edge; y centres it in the bottom bar: height - bar +
        // (bar - fontHeight) / 2.
        backButton = new Button(BACK, 18, this, back, 0xFFFFFF, font, width - font.stringWidth(back) - bar / 4,
                height - (bar + font.height()) / 2, 0, 0, 1);
        App.get().widgets().add(list, false);
        App.get().widgets().add(backButton, false);
        App.get().widgets().setFocus(list);
    }

    public void release() {
        App.get().widgets().remove(list);
        App.get().widgets().remove(backButton);
    }

    public boolean paint() {
        Painter painter = Engine.painter();
        painter.drawSprite(tileImage, 0, 0);
        painter.drawSprite(tileImage, 0, painter.height() - tileImage.height());
        painter.setFont(font);
        painter.setColor(0xFFFFFF);
        painter.drawString(page.name, (painter.width() - font.stringWidth(page.name)) / 2, (tileImage.height() - font.height()) / 2);
        return true;
    }

    public void handleAction(int id, int event) {
        if (id == BACK) {
            App.get().navigator().pop();
            App.get().show(new SearchScreen());
        }
    }
}
