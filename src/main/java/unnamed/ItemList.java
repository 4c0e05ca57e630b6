/*
 * Draws a list of entries inside its bounds, scrolled down by top pixels; each entry is a stack of
 * text items with padding above and below. Keys and taps change the selected index and fire event
 * 10 to the listener. paint, tap and setSelectedIndex all measure entries through entryHeight, so
 * each entry's height must be set by ListEntry.layout before the entry is drawn or selected.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A list of entries, the selected one drawn in the selection colour. Up and down move the
 * selection; select, or a tap on an entry, fires event 10.
 */
public class ItemList extends Widget {

    final Vector entries;
    private final int selectColor;
    private final int padding;
    private final MainCanvas host;
    private final int background;
    private int selected;
    /**
     * How many pixels the list is scrolled down; paint draws the first entry at bounds.top - top.
     */
    private int top;
    private boolean scrollable;

    /** entries: the list's entries, or null for none yet; host: the screen, whose content area the list shows in. */
    public ItemList(int id, ClickListener listener, int selected, int selectColor, int padding, int x, int y, int width, int height,
            Vector entries, MainCanvas host, int background) {
        super(id, listener, new Rect(x, y, x + width - 1, y + height - 1));
        this.selected = selected;
        this.selectColor = selectColor;
        this.padding = padding;
        // A given vector is kept as it is, so later changes to it show in the list.
        this.entries = entries != null ? entries : new Vector();
        this.host = host;
        this.background = background;
    }

    /** Whether the list moves to keep the selected entry in sight. */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void clear() {
        entries.removeAllElements();
        selected = 0;
        top = 0;
    }

    public void addEntry(ListEntry entry) {
        entries.addElement(entry);
    }

    public ListEntry itemAt(int index) {
        return (ListEntry) entries.elementAt(index);
    }

    public void setSelectedIndex(int index) {
        selected = index;
        if (!scrollable) {
            return;
        }
        // y becomes the offset of the entry's top from the start of the list, the sum of the
        // heights above it.
        int y = 0;
        for (int i = 0; i < index; i++) {
            y += entryHeight(i);
        }
        // The visible height: the list's bounds, cut off at the bottom of the host's content area.
        int shown = Math.min(bounds.bottom, host.contentBounds.bottom) - bounds.top + 1;
        // Scrolls up when the entry starts above the view, or just enough down to show its bottom;
        // e.g. entries 30 high, shown 100, top 0, index 4: y 120, 150 > 100, so top becomes 50.
        if (y < top) {
            top = y;
        } else if (y + entryHeight(index) > top + shown) {
            top = y + entryHeight(index) - shown;
        }
    }

    public int selectedIndex() {
        return selected;
    }

    private int entryHeight(int index) {
        return itemAt(index).height + 2 * padding;
    }

    void paint(Graphics g) {
        // The old clip is saved here and restored at the end, so that widgets drawn later are not
        // cut to this list.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.clipRect(bounds.left, bounds.top, bounds.width(), bounds.height());
        g.setColor(background);
        g.fillRect(bounds.left, bounds.top, bounds.width(), bounds.height());
        int y = bounds.top - top;
        for (int i = 0; i < entries.size(); i++) {
            if (i == selected) {
                g.setColor(selectColor);
                g.fillRect(bounds.left, y, bounds.width(), entryHeight(i));
            }
            int lineY = y + padding;
            MenuContainer content = itemAt(i).getContent();
            for (int j = 0; j < content.size(); j++) {
                if (content.elementAt(j) instanceof TextItem) {
                    TextItem item = (TextItem) content.elementAt(j);
                    g.setFont(item.font);
                    // Text of the selected entry takes the background colour so it stands out on
                    // the selection colour.
                    g.setColor(i == selected ? background : item.color);
                    Vector lines = item.renderer().lines;
                    for (int k = 0; k < lines.size(); k++) {
                        g.drawString((String) lines.elementAt(k), bounds.left + padding, lineY, Graphics.TOP | Graphics.LEFT);
                        // Lines advance by the font height, the same measure ListEntry.layout
                        // sums, so the drawn text fits entryHeight.
                        lineY += item.font.getHeight();
                    }
                }
            }
            y += entryHeight(i);
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    boolean handleKey(int key) {
        if (entries.size() == 0) {
            return false;
        }
        if (key == 1 || key == 6) {
            // up and down
            setSelectedIndex(Math.max(0, Math.min(entries.size() - 1, selected + (key == 1 ? -1 : 1))));
        } else if (key == 16) {
            fire(10);
        } else {
            return false;
        }
        return true;
    }

    void tap(int x, int y) {
        // Walks the bottoms of the entries and selects the first one that ends below the tap; x is
        // not checked, and a tap below the last entry selects nothing.
        int bottom = bounds.top - top;
        for (int i = 0; i < entries.size(); i++) {
            bottom += entryHeight(i);
            if (y < bottom) {
                selected = i;
                fire(10);
                return;
            }
        }
    }
}
