/*
 * Runs the app's start screen: a search field with its label and artwork, three soft buttons, an
 * options menu list, a language list, and a native TextBox for typing the query. init builds every
 * widget, restores the last query and search language from a two-line store file, and registers
 * the widgets with the widget manager; release undoes that. Widget events arrive in handleAction
 * keyed by the number each widget was built with, and the swipe and pointer handlers drive the
 * same visibility changes. menuOpen, widget visibility and needsRedraw are shared by the handlers
 * and paint, which draws either the menu header or the search view.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class SearchScreen extends BaseScreen implements CommandListener {

    private EditField searchField;
    private Button optionsButton;
    private Button deleteButton;
    private Button okButton;
    private ItemList mainList;
    private ItemList languageList;
    private Sprite globeImage;
    private Sprite jackImage;
    private Font labelFont;
    /**
     * Store file with the last query on its first line and the search language on its second;
     * handleAction writes it and init reads it back.
     */
    private static String LAST_SEARCH_FILE = "lastsearch.kcf";
    /**
     * Vertical offset of the top artwork; init replaces this default with a fifteenth of the
     * screen height, e.g. 21 on a 320-pixel screen.
     */
    private int headerHeight = 20;
    /**
     * True while a list replaces the search view; paint and the back handling branch on it.
     */
    private boolean menuOpen = false;
    private Rect searchBounds;
    /**
     * Narrow strip at the right edge shown beside the language list; while it is active,
     * layoutList narrows the list to leave room for it.
     */
    private ScrollPanel searchPanel;
    private String okText;
    private String cancelText;
    private String deleteText;
    private String optionsText;
    private String exitText;
    private String backText;
    private String changeLanguageText;
    private String enterText;
    private String searchText;
    private String wikipediaText;
    private String languagesText;
    private Font buttonFont;
    /**
     * Compared with the string "true"; when it matches, the main list gets a change-language entry
     * before the exit entry.
     */
    private String multiLanguageEnabled;
    private Rect contentBounds;
    private Sprite tileImage;
    /**
     * Set after every layout or state change; paint draws the static background, images and soft
     * key labels only while it is set, then clears it.
     */
    private boolean needsRedraw;
    private TextBox searchTextBox;
    private Command searchCommand;
    private Command cancelCommand;
    /**
     * Largest fixed-point slope a swipe may have to count as horizontal.
     */
    private int maxSlopeRatio;
    /**
     * Allows at most one recognised swipe per press; onPointerPressed sets it, and release, an
     * out-of-area start or a recognised swipe clears it.
     */
    private boolean gestureActive;

    public SearchScreen() {
        multiLanguageEnabled = Config.get("support_multi_language");
        needsRedraw = true;
        // Holds 1763/10000 in MathUtil fixed point. The numerator is shifted twice, the second
        // time as a long so it cannot overflow int, and dividing by the once-shifted denominator
        // leaves a single shift. With 16 fraction bits this gives 1763*65536/10000 = 11553.
        maxSlopeRatio = (int) (((long) (1763 << MathUtil.shift) << MathUtil.shift) / (10000 << MathUtil.shift));
        gestureActive = true;
    }

    /**
     * Must run before any other method, since they all use the widgets and images built here.
     * Every string key must exist in the table: a missing one makes get return null and toString
     * throw.
     */
    public final void init() {
        Settings settings = App.get().settings();
        Painter painter = Engine.painter();
        Hashtable strings = App.get().strings();
        okText = strings.get("_ok_txt").toString();
        cancelText = strings.get("_cancel_txt").toString();
        deleteText = strings.get("_delete_txt").toString();
        optionsText = strings.get("_options_txt").toString();
        exitText = strings.get("_exit_app_txt").toString();
        backText = strings.get("_back_button").toString();
        changeLanguageText = strings.get("_change_language_txt").toString();
        enterText = strings.get("_enter_txt").toString();
        searchText = strings.get("_search_txt").toString();
        wikipediaText = strings.get("_wikipedia_menu0_txt").toString();
        languagesText = strings.get("_languages_txt").toString();
        // The app's current language is the default search language; a saved language read below
        // replaces it.
        settings.setLanguage(App.get().currentLanguage());
        buttonFont = painter.loadFont((byte) 0, (byte) 1);
        // Artwork size steps with screen width: the smallest set up to 128 pixels, the middle set
        // below 200, the largest from 200 up.
        if (painter.width() <= 128) {
            globeImage = painter.loadSprite("/wdg25-25_globe.png");
            jackImage = painter.loadSprite("/wdg58-49_j1ck.png");
        } else if (painter.width() < 200) {
            globeImage = painter.loadSprite("/wdg50-50_globe.png");
            jackImage = painter.loadSprite("/wdg115-97_j1ck.png");
        } else {
            globeImage = painter.loadSprite("/wdg100-100_globe.png");
            jackImage = painter.loadSprite("/wdg231-195_j1ck.png");
        }
        // The header tile is built from the larger screen dimension. Its height sets the top and
        // bottom bars used by the lists, the content area and the buttons.
        tileImage = painter.loadSprite("/wag1-22_htile.png").tile(0, Math.max(painter.height(), painter.width()), 0, 0);
        labelFont = painter.loadFont((byte) 0, (byte) 1);
        String lastSearch = "";
        // Any failure while opening or reading is ignored. A failure on the first line leaves an
        // empty query; a failure on the second keeps the query but not its language.
        try {
            StoreFile file;
            if ((file = Engine.storage().open(LAST_SEARCH_FILE)) != null) {
                try {
                    lastSearch = file.readLine();
                    String savedLang = file.readLine();
                    settings.setLanguage(savedLang);
                } catch (Exception ex) {
                } finally {
                    // Closing in finally releases the file even when a read throws.
                    file.close();
                }
            }
        } catch (Exception ex) {}
        // The navigator is reset to a single dashboard page before the OPTIONS item is added,
        // because that item goes into whichever page is current.
        Page dashboard = new Page(-1, null, "DASHBOARD", (byte) 0);
        App.get().navigator().clear();
        App.get().navigator().push(dashboard);
        App.get().navigator().replace(dashboard);
        String savedText = lastSearch;
        WidgetManager widgets = App.get().widgets();
        Painter scr;
        Font searchFont = (scr = Engine.painter()).loadFont((byte) 2, (byte) 1);
        int screenWidth = scr.width();
        int screenHeight = scr.height();
        headerHeight = screenHeight / 15;
        // The field is 24 pixels narrower than the screen and centred, with its top two fifths of
        // the height above the bottom. On a 240x320 screen it is 216 wide at x 12, y 192.
        int searchFieldWidth = screenWidth - 4 - 20;
        int searchFieldX = (screenWidth - searchFieldWidth) / 2;
        int searchFieldY = screenHeight - screenHeight * 2 / 5;
        // Only the sixth argument differs: 1 on screens up to 128 wide, 2 otherwise.
        if (scr.width() <= 128) {
            searchField = new EditField(20, this, searchFieldX, searchFieldY, searchFieldWidth, 1, searchFont);
        } else {
            searchField = new EditField(20, this, searchFieldX, searchFieldY, searchFieldWidth, 2, searchFont);
        }
        searchField.setLanguage(App.get().settings().getLanguage());
        searchField.setColor(13290186);
        searchField.setText(savedText);
        contentBounds = new Rect(2, 3, screenWidth, screenHeight);
        int fontHeight = buttonFont.height();
        int labelWidth = buttonFont.stringWidth(deleteText);
        App.get().uiHost().setContentBounds(contentBounds);
        // The bottom bar height is half the tile plus half the font. Delete is right-aligned and
        // options left-aligned, each with a quarter-bar margin, and OK is centred.
        int bottomBarHeight = tileImage.height() / 2 + fontHeight / 2;
        int btnX = screenWidth - labelWidth - bottomBarHeight / 4;
        int btnY = screenHeight - bottomBarHeight;
        int btnX1 = bottomBarHeight / 4;
        int btnY1 = btnY;
        int btnX2 = screenWidth / 2 - buttonFont.stringWidth(okText) / 2;
        optionsButton = new Button(30, 17, this, optionsText, 0, buttonFont, btnX1, btnY, 0, 0, 0);
        deleteButton = new Button(25, 18, this, deleteText, 0, buttonFont, btnX, btnY, 0, 0, 1);
        okButton = new Button(35, 16, this, okText, 0, buttonFont, btnX2, btnY1, 0, 0, 0);
        // All three buttons start disabled, and the delete button is also hidden further down
        // until the menu opens.
        optionsButton.setEnabled(false);
        deleteButton.setEnabled(false);
        okButton.setEnabled(false);
        // Both lists fill the band between the top and bottom tiles and start disabled. Their ids,
        // 40 and 50, are the cases handleAction uses for their events.
        mainList = new ItemList(40, this, 0, 13553358, buttonFont.height() / 2, 0, tileImage.height(), screenWidth, screenHeight - 2 * tileImage.height(), null, App.get().uiHost(), 197379);
        languageList = new ItemList(50, this, 0, 13553358, buttonFont.height() / 2, 0, tileImage.height(), screenWidth, screenHeight - 2 * tileImage.height(), null, App.get().uiHost(), 197379);
        mainList.setScrollable(true);
        languageList.setScrollable(true);
        mainList.setEnabled(false);
        languageList.setEnabled(false);
        MenuItem menuItem = new MenuItem(0, "OPTIONS", false, true);
        ((MenuContainer) App.get().navigator().currentPage().getContent()).addItem(menuItem);
        App.get().uiHost().addMenuItem(menuItem, true);
        // The strip runs from 96 percent of the width plus 2 to the last column (232 to 239 on a
        // 240-pixel screen). Vertically it spans from below the top tile to the content bottom
        // less one tile.
        int searchX = screenWidth * 96 / 100 + 2;
        int searchY = contentBounds.y() + tileImage.height();
        int searchW = screenWidth - 1;
        int searchH = contentBounds.bottom() - tileImage.height();
        searchBounds = new Rect(searchX, searchY, searchW, searchH);
        searchPanel = new ScrollPanel(60, this, searchBounds, 12639981);

        Painter gfx = Engine.painter();
        mainList.clear();
        int listWidth = mainList.bounds().width();
        Theme theme = App.get().skin().theme();
        Font menuFont = gfx.loadFont(theme.menuFont.fontId, (byte) 1);
        // The text in each entry gets the list width less a theme-set percentage of the menu font
        // height.
        int spacing = listWidth - menuFont.height() * theme.metric(0).percent / 100;
        // With languages enabled, change-language is index 0 and exit is index 1; otherwise exit
        // is index 0. Case 40 in handleAction relies on this order.
        if (multiLanguageEnabled.equals("true")) {
            ListEntry entry = new ListEntry(0, null, null, -1, false, -1, true, false);
            TextItem textItem = new TextItem(changeLanguageText, 0xFFFFFF, 0, menuFont.handle());
            ItemRenderer TEXT_RENDERER;
            (TEXT_RENDERER = textItem.renderer()).render(textItem.text(), menuFont, 0, true, spacing);
            ((MenuContainer) entry.getContent()).addItem(textItem);
            entry.layout();
            mainList.addEntry(entry);
        }
        ListEntry exitEntry = new ListEntry(0, null, null, -1, false, -1, true, false);
        TextItem exitItem = new TextItem(exitText, 0xFFFFFF, 0, menuFont.handle());
        ItemRenderer TEXT_RENDERER;
        (TEXT_RENDERER = exitItem.renderer()).render(exitItem.text(), menuFont, 0, true, spacing);
        ((MenuContainer) exitEntry.getContent()).addItem(exitItem);
        exitEntry.layout();
        mainList.addEntry(exitEntry);

        Painter painter2 = Engine.painter();
        int width = languageList.bounds().width();
        Theme theme2 = App.get().skin().theme();
        Font themeFont = painter2.loadFont(theme2.menuFont.fontId, (byte) 1);
        languageList.clear();
        int langSpacing = width - themeFont.height() * theme2.metric(0).percent / 100;
        // Only languages whose localized form EditField supports are listed. Each entry shows the
        // unlocalized name, which case 50 localizes again when it is picked.
        String[] languages = App.get().availableLanguages();
        for (int i = 0; i < languages.length; i++) {
            if (EditField.isSupported(App.get().localize(languages[i]))) {
                ListEntry entry2 = new ListEntry(0, null, null, -1, false, -1, true, false);
                TextItem langItem = new TextItem(languages[i], 0xFFFFFF, 0, themeFont.handle());
                ItemRenderer TEXT_RENDERER2;
                (TEXT_RENDERER2 = langItem.renderer()).render(langItem.text(), themeFont, 0, true, langSpacing);
                ((MenuContainer) entry2.getContent()).addItem(langItem);
                entry2.layout();
                languageList.addEntry(entry2);
            }
        }
        // Only the search field and the OK and options buttons stay visible. The menu starts
        // closed, with focus on the search field.
        searchPanel.setVisible(false);
        languageList.setVisible(false);
        mainList.setVisible(false);
        deleteButton.setVisible(false);
        menuOpen = false;
        widgets.add(optionsButton, false);
        widgets.add(deleteButton, false);
        widgets.add(okButton, false);
        widgets.add(searchField, false);
        widgets.add(mainList, false);
        widgets.add(languageList, false);
        widgets.add(searchPanel, false);
        widgets.setFocus(searchField);

        // Native box for typing the query, up to 9999 characters of any kind; its commands come
        // back through commandAction.
        searchTextBox = new TextBox(enterText, "", 9999, TextField.ANY);
        searchCommand = new Command(searchText, Command.OK, 1);
        cancelCommand = new Command(cancelText, Command.CANCEL, 1);
        searchTextBox.addCommand(cancelCommand);
        searchTextBox.addCommand(searchCommand);
        searchTextBox.setCommandListener(this);
    }

    /**
     * Copies the current field text into the native box and brings the box on screen, so editing
     * starts from the current query.
     */
    private void showSearchBox() {
        searchTextBox.setString(searchField.getText());
        Display.getDisplay(MainMidlet.get()).setCurrent(searchTextBox);
    }

    /**
     * Both commands return to the main screen and force a full redraw, since the native box had
     * replaced it. Only the search command copies the edited text back and submits it through
     * handleAction(20, 10), which stops early for an empty query.
     */
    public void commandAction(Command cmd, Displayable disp) {
        if (cmd == searchCommand) {
            searchField.setText(searchTextBox.getString());
            Display.getDisplay(MainMidlet.get()).setCurrent(MainMidlet.get().mainScreen);
            App.get().requestRedraw();
            Painter scr;
            (scr = Engine.painter()).requestRepaint(true);
            needsRedraw = true;
            handleAction(20, 10);
        } else if (cmd == cancelCommand) {
            Display.getDisplay(MainMidlet.get()).setCurrent(MainMidlet.get().mainScreen);
            App.get().requestRedraw();
            Painter scr;
            (scr = Engine.painter()).requestRepaint(true);
            needsRedraw = true;
        }
    }

    /**
     * On 240x320 with a 22-pixel tile this gives left 2, right 230, top 22, bottom 297. The
     * rectangle is recreated when release has cleared it.
     */
    private void layoutContent(int width, int height) {
        int contentLeft = (int) (width * 0.01);
        int contentWidth = (int) (width * 0.95);
        int contentRight = contentLeft + contentWidth;
        int contentTop = tileImage.height();
        int contentBottom = height - tileImage.height() - 1;
        if (contentBounds == null) {
            contentBounds = new Rect(0, 0, 0, 0);
        }
        contentBounds.setBounds(contentLeft, contentTop, contentRight, contentBottom);
    }

    /**
     * Copies the same edges into the panel's own bounds so the two stay in step. Unlike init, the
     * strip spans the whole content height.
     */
    private void layoutSearch(int scrWidth) {
        int searchX = scrWidth * 96 / 100 + 2;
        int searchY = contentBounds.y();
        int searchW = scrWidth - 1;
        int searchH = contentBounds.bottom();
        searchBounds.setBounds(searchX, searchY, searchW, searchH);
        searchPanel.bounds().setBounds(searchX, searchY, searchW, searchH);
    }

    /**
     * While the search panel is active, the list ends before the strip: on 240 pixels, 0.96 gives
     * 230, plus 3 is 233, so the offset is 7 and the list spans 0 to 232. Vertically it runs from
     * yOffset to the height less yOffset less one, e.g. 22 to 297. It also sets the painter
     * background to white.
     */
    private void layoutList(ItemList list, int scrWidth, int scrHeight, int yOffset) {
        if (list == null) {
            return;
        }
        Painter scr;
        (scr = Engine.painter()).setBackground(16777215);
        int offset;
        if (searchPanel.isActive()) {
            int searchW = (int) (scrWidth * 0.96);
            int rightEdge = searchW + 3;
            offset = scrWidth - rightEdge;
        } else {
            offset = 0;
        }
        int listW = scrWidth - offset;
        list.bounds().setBounds(0, yOffset, 0 + listW - 1, yOffset + (scrHeight - yOffset - yOffset) - 1);
    }

    /**
     * Always reports the key as unhandled; text entry is reached through handleSearchKey.
     */
    public final boolean handleKey(int key) {
        return false;
    }

    /**
     * Key codes 11 and 35 open the native text box and consume the key, but only while the search
     * field is active; every other case returns false.
     */
    public final boolean handleSearchKey(int key) {
        if (searchField.isActive()) {
            if (key == 11 || key == 35) {
                showSearchBox();
                return true;
            }
            return false;
        }
        return false;
    }

    public final void onShow() {
    }

    public final void onHide() {
    }

    /**
     * Detaches listeners and removes the widgets from the manager before dropping the references.
     * Paint and the handlers dereference these fields, so init must run again before the screen is
     * reused.
     */
    public final void release() {
        if (searchField != null) {
            searchField.setListener((ClickListener) null);
        }
        if (optionsButton != null) {
            optionsButton.setListener((ClickListener) null);
        }
        if (deleteButton != null) {
            deleteButton.setListener((ClickListener) null);
        }
        if (okButton != null) {
            okButton.setListener((ClickListener) null);
        }
        if (mainList != null) {
            mainList.setListener((ClickListener) null);
        }
        if (languageList != null) {
            languageList.setListener((ClickListener) null);
        }
        App.get().widgets().remove(searchField);
        App.get().widgets().remove(optionsButton);
        App.get().widgets().remove(deleteButton);
        App.get().widgets().remove(okButton);
        App.get().widgets().remove(mainList);
        App.get().widgets().remove(languageList);
        searchField = null;
        optionsButton = null;
        deleteButton = null;
        okButton = null;
        mainList = null;
        languageList = null;
        globeImage = null;
        jackImage = null;
        labelFont = null;
        contentBounds = null;
        tileImage = null;
        if (searchTextBox != null) {
            searchTextBox.removeCommand(cancelCommand);
            searchTextBox.removeCommand(searchCommand);
            searchTextBox.setCommandListener(null);
        }
        searchCommand = null;
        cancelCommand = null;
        searchTextBox = null;
    }

    /**
     * Requests a redraw on every tick, so paint runs continuously; needsRedraw decides how much of
     * the screen it draws.
     */
    public final void onTick(long deltaMs) {
        App.get().requestRedraw();
    }

    /**
     * Always returns true. With the menu open it draws the top and bottom tiles, the delete
     * button's label at the right, and a centred title in the top tile.
     */
    public final boolean paint() {
        Painter scr;
        Font coverFont = (scr = Engine.painter()).loadFont((byte) 0, (byte) 8);
        int screenWidth = scr.width();
        int screenHeight = scr.height();
        if (menuOpen) {
            scr.reset();
            Font menuFont = scr.loadFont((byte) 0, (byte) 1);
            scr.setFont(menuFont);
            scr.drawSprite(tileImage, 0, 0);
            scr.drawSprite(tileImage, 0, screenHeight - tileImage.height());
            // The label's position is measured from backText, which is the label options gives the
            // delete button.
            int bottomBarHeight = tileImage.height() / 2 + labelFont.height() / 2;
            int btnX = screenWidth - labelFont.stringWidth(backText) - bottomBarHeight / 4;
            int btnY = screenHeight - bottomBarHeight;
            scr.setColor(16777215);
            scr.drawString(deleteButton.getLabel(), btnX, btnY);
            String title;
            // The main list gets the wikipediaText title; the language list gets languagesText.
            if (mainList.isActive()) {
                title = wikipediaText;
            } else {
                title = languagesText;
            }
            int titleX = screenWidth / 2 - menuFont.stringWidth(title) / 2;
            int titleY = tileImage.height() / 2 - menuFont.height() / 2;
            scr.drawString(title, titleX, titleY);
            return true;
        } else {
            String currentLang = App.get().currentLanguage();
            Settings settings = App.get().settings();
            // the label is shown in the language chosen for searching
            App app;
            (app = App.get()).setLanguage(settings.getLanguage());
            searchText = app.strings().get("_search_txt").toString();
            // Restoring the previous language keeps the rest of the interface in the app language.
            app.setLanguage(currentLang);
            // Here the padding uses a fixed 11 pixels in place of the tile height, e.g. 11 + 8 =
            // 19 with a 16-pixel font.
            int bottomPadding = 11 + labelFont.height() / 2;
            int optionsX = bottomPadding / 4;
            int yPos = screenHeight - bottomPadding;
            Font labelFontLocal = scr.loadFont((byte) 2, (byte) 2);
            int labelX = searchField.bounds().x();
            int labelY = searchField.bounds().y() - labelFontLocal.height() - 2;
            int deleteX = screenWidth - optionsX - labelFont.stringWidth(deleteText);
            scr.reset();
            // Clearing the flag first means later ticks skip the static layer until something sets
            // it again.
            if (needsRedraw) {
                needsRedraw = false;
                scr.setBackground(15658734);
                scr.drawSprite(jackImage, 0, headerHeight);
                // On a 320-pixel screen, with the field at y 192, a 100-pixel globe and header 21,
                // this puts the globe at y 49, centred at x 70 on a 240-pixel width.
                int globeY = scr.height() - searchField.bounds().y() - globeImage.height() + headerHeight;
                int globeX = (screenWidth - globeImage.width()) / 2;
                scr.drawSprite(globeImage, globeX, globeY);
                scr.setColor(4473924);
                scr.setFont(labelFontLocal);
                scr.drawString(new StringBuffer(String.valueOf(searchText)).append(":").toString(), labelX, labelY);
                scr.setFont(labelFont);
                // OK is centred using its width in the cover font, not in the font it is drawn
                // with.
                int okX = screenWidth / 2 - coverFont.stringWidth(okText) / 2;
                scr.drawString("Opt.", optionsX, yPos);
                scr.drawString(deleteText, deleteX, yPos);
                scr.drawString(okText, okX, yPos);
            }
            scr.setColor(16777215);
            Rect searchFieldBounds = searchField.bounds();
            int clipX = searchFieldBounds.x();
            int clipY = searchFieldBounds.y();
            int clipW = searchFieldBounds.width();
            int clipH = searchFieldBounds.height();
            // Leaves the clip on the search field grown by 2 pixels on every side, so later
            // drawing on this painter is confined to that area.
            scr.setClip(clipX - 2, clipY - 2, clipW + 4, clipH + 4);
            return true;
        }
    }

    /**
     * Forces the static layer to be drawn again on the next paint.
     */
    public final void invalidate() {
        needsRedraw = true;
    }

    /**
     * Dispatches first on the widget id, then on the event code. The ids match those given when
     * init built the widgets: 20 search field, 25 delete, 30 options, 35 OK, 40 main list, 50
     * language list.
     */
    public final void handleAction(int deviceId, int keyCode) {
        switch (deviceId) {
            case 20:
                switch (keyCode) {
                case 10: {
                    String query;
                    // An empty query neither saves nor navigates.
                    if ((query = searchField.getText()).length() == 0) {
                        return;
                    }
                    // Saves the query and the current search language as the two lines init reads.
                    // Storage failures are ignored and the search still goes ahead.
                    StoreFile writer = null;
                    try {
                        (writer = Engine.storage().create(LAST_SEARCH_FILE, true)).writeLine(query);
                        writer.writeLine(App.get().settings().getLanguage());
                        writer.close();
                    } catch (Exception ex1) {
                    } finally {
                        if (writer != null) {
                            try {
                                writer.close();
                            } catch (Exception ex2) {}
                        }
                    }
                    // Clearing the history first makes the result page the only page.
                    SearchResultPage resultPage = new SearchResultPage(searchField.getText());
                    App.get().navigator().clear();
                    App.get().navigate(resultPage, -999, 0, false);
                    return;
                }
                // Codes 40 and 50 from the search field both open the native text box.
                case 40:
                    showSearchBox();
                    return;
                case 50:
                    showSearchBox();
                    return;
                default:
                    return;
                }
            case 25:
                switch (keyCode) {
                // While the menu is open the delete button works as back: from the main list to
                // the search view, from the language list to the main list. With the menu closed
                // it does nothing.
                case 0:
                    if (menuOpen) {
                        if (mainList.isActive()) {
                            mainList.setVisible(false);
                            searchField.setVisible(true);
                            menuOpen = false;
                            needsRedraw = true;
                            optionsButton.setVisible(true);
                            deleteButton.setVisible(true);
                            okButton.setVisible(true);
                            searchPanel.setVisible(false);
                            needsRedraw = true;
                            Painter scr = Engine.painter();
                            layoutContent(scr.width(), scr.height());
                            layoutList(mainList, scr.width(), scr.height(), tileImage.height());
                            layoutSearch(scr.width());
                            return;
                        }
                        if (languageList.isActive()) {
                            languageList.setVisible(false);
                            mainList.setVisible(true);
                            deleteButton.setVisible(true);
                            okButton.setVisible(true);
                            searchPanel.setVisible(true);
                            needsRedraw = true;
                            Painter scr2 = Engine.painter();
                            layoutContent(scr2.width(), scr2.height());
                            layoutList(mainList, scr2.width(), scr2.height(), tileImage.height());
                            layoutSearch(scr2.width());
                        }
                    }
                    return;
                default:
                    return;
                }
            case 30:
                switch (keyCode) {
                case 0:
                    // Opens the menu on its first entry and relabels the delete button with
                    // backText; pressing options while the menu is open is ignored.
                    if (!menuOpen) {
                        mainList.setSelectedIndex(0);
                        mainList.setVisible(true);
                        searchField.setVisible(false);
                        menuOpen = true;
                        needsRedraw = true;
                        optionsButton.setVisible(false);
                        deleteButton.setVisible(true);
                        deleteButton.setLabel(backText);
                        okButton.setVisible(true);
                        searchPanel.setVisible(false);
                        needsRedraw = true;
                        Painter scr3 = Engine.painter();
                        layoutContent(scr3.width(), scr3.height());
                        layoutList(mainList, scr3.width(), scr3.height(), tileImage.height());
                        layoutSearch(scr3.width());
                    }
                    return;
                default:
                    return;
                }
            case 35:
                switch (keyCode) {
                case 0:
                    handleAction(20, 10);
                    return;
                default:
                    return;
                }
            case 40:
                switch (keyCode) {
                case 10: {
                    // the second entry of the main list exits the application
                    // without languages, its only entry does
                    if (mainList.selectedIndex() == 1 || !multiLanguageEnabled.equals("true")) {
                        Engine.midlet().exitApp();
                        return;
                    }
                    // Otherwise change-language was chosen: the language list replaces the main
                    // list, starts on its first entry, takes focus and appears beside the strip.
                    mainList.setVisible(false);
                    languageList.setSelectedIndex(0);
                    languageList.setVisible(true);
                    okButton.setVisible(false);
                    searchPanel.setVisible(true);
                    FocusManager.get().setFocus(languageList);
                    needsRedraw = true;
                    Painter scr4 = Engine.painter();
                    layoutContent(scr4.width(), scr4.height());
                    layoutList(languageList, scr4.width(), scr4.height(), tileImage.height());
                    layoutSearch(scr4.width());
                    return;
                }
                default:
                    return;
                }
            case 50:
                switch (keyCode) {
                case 10: {
                    // The entry text is the unlocalized name shown in the list. It is localized
                    // before going into the settings and the search field, so the next search
                    // saves it with the query.
                    int index = languageList.selectedIndex();
                    MenuContainer content = languageList.itemAt(index).getContent();
                    String language = ((TextItem) content.getItem(TextItem.class)).text();
                    String localized = App.get().localize(language);
                    App.get().settings().setLanguage(localized);
                    searchField.setLanguage(localized);
                    // Picking a language closes the whole menu and returns to the search view.
                    menuOpen = false;
                    needsRedraw = true;
                    searchField.setVisible(true);
                    languageList.setVisible(false);
                    optionsButton.setVisible(true);
                    deleteButton.setVisible(false);
                    okButton.setVisible(true);
                    searchPanel.setVisible(false);
                    needsRedraw = true;
                    Painter scr5 = Engine.painter();
                    layoutContent(scr5.width(), scr5.height());
                    layoutList(mainList, scr5.width(), scr5.height(), tileImage.height());
                    layoutSearch(scr5.width());
                    return;
                }
                default:
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Returns true while an armed gesture that started inside the content area is examined, and
     * false otherwise. A start outside the area disarms the gesture until the next press.
     */
    public final boolean handleSwipe(int toX, int toY, int fromX, int fromY) {
        if (gestureActive) {
            if (!contentBounds.contains(fromX, fromY)) {
                gestureActive = false;
            } else {
                Painter scr = Engine.painter();
                int dx = toX - fromX;
                int dy = toY - fromY;
                int distanceSq;
                // a negative value means the squared distance overflowed
                if ((distanceSq = dx * dx + dy * dy) >= 0) {
                    int yRatio = -1;
                    // A purely vertical move keeps yRatio at -1, which fails the range test below.
                    if (dx != 0) {
                        int yRatioRaw = MathUtil.toFixed(Math.abs(dy));
                        int dxRatioRaw = MathUtil.toFixed(Math.abs(dx));
                        yRatio = MathUtil.ratio(yRatioRaw, dxRatioRaw);
                    }
                    // a mostly horizontal swipe to the right goes back one level
                    if (dx > 0 && dx > dy && dx > scr.width() / 8 && yRatio >= 0 && yRatio <= maxSlopeRatio) {
                        if (menuOpen) {
                            if (mainList.isActive()) {
                                mainList.setVisible(false);
                                menuOpen = false;
                                optionsButton.setVisible(true);
                                deleteButton.setVisible(true);
                                searchPanel.setVisible(false);
                                okButton.setVisible(true);
                                searchField.setVisible(true);
                                needsRedraw = true;
                                needsRedraw = true;
                                layoutContent(scr.width(), scr.height());
                                layoutList(mainList, scr.width(), scr.height(), tileImage.height());
                                layoutSearch(scr.width());
                            } else if (languageList.isActive()) {
                                languageList.setVisible(false);
                                mainList.setVisible(true);
                                searchPanel.setVisible(false);
                                FocusManager.get().setFocus(mainList);
                                optionsButton.setVisible(false);
                                deleteButton.setVisible(true);
                                okButton.setVisible(false);
                                needsRedraw = true;
                                layoutContent(scr.width(), scr.height());
                                layoutList(mainList, scr.width(), scr.height(), tileImage.height());
                                layoutSearch(scr.width());
                            }
                        }
                        gestureActive = false;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Presses outside the content area are not consumed; presses inside re-arm swipe detection.
     */
    public final boolean onPointerPressed(int x, int y) {
        if (!contentBounds.contains(x, y)) {
            return false;
        }
        gestureActive = true;
        App.get().requestRedraw();
        return true;
    }

    /**
     * Releasing disarms the gesture but never consumes the event.
     */
    public final boolean onPointerReleased(int x, int y) {
        gestureActive = false;
        return false;
    }

    /**
     * Recomputes the widget bounds for a new screen size and marks the static layer for redraw;
     * always returns false.
     */
    public final boolean layoutWidgets(int width, int height) {
        needsRedraw = true;
        layoutContent(width, height);
        int fontHeight = buttonFont.height();
        int labelWidth = buttonFont.stringWidth(deleteText);
        int bottomBarHeight = tileImage.height() / 2 + fontHeight / 2;
        int btnX = width - labelWidth - bottomBarHeight / 4;
        int btnY = height - bottomBarHeight;
        int btnLabelWidth = buttonFont.stringWidth(deleteButton.getLabel());
        int btnX1 = bottomBarHeight / 4;
        int btnY1 = btnY;
        int btnLabelWidth1 = buttonFont.stringWidth(optionsButton.getLabel());
        int btnX2 = width / 2 - buttonFont.stringWidth(okText) / 2;
        int btnLabelWidth2 = buttonFont.stringWidth(okButton.getLabel());
        // Right edges come from the current labels, so the delete button fits whichever label it
        // has.
        deleteButton.bounds().setBounds(btnX, btnY, btnX + btnLabelWidth - 1, btnY + fontHeight - 1);
        optionsButton.bounds().setBounds(btnX1, btnY, btnX1 + btnLabelWidth1, btnY + fontHeight - 1);
        okButton.bounds().setBounds(btnX2, btnY1, btnX2 + btnLabelWidth2, btnY1 + fontHeight - 1);
        deleteButton.layout();
        optionsButton.layout();
        okButton.layout();
        Painter scr;
        Font searchFont = (scr = Engine.painter()).loadFont((byte) 2, (byte) 1);
        // Here the field starts 24 pixels from the left, and its bottom is three line heights
        // below its top.
        int searchFieldWidth = width - 4 - 20;
        int searchFieldX = width - searchFieldWidth;
        int searchFieldY = height - height * 2 / 5;
        if (searchField != null) {
            searchField.bounds().setBounds(searchFieldX, searchFieldY, searchFieldWidth, searchFieldY + searchFont.lineHeight() * 3);
        }
        // Only the list currently shown, and the strip if active, are laid out again.
        if (mainList.isActive()) {
            layoutList(mainList, width, height, tileImage.height());
        } else if (languageList.isActive()) {
            layoutList(languageList, width, height, tileImage.height());
        }
        if (searchPanel.isActive()) {
            layoutSearch(width);
        }
        // These positions are applied after the bounds set above: options at the left, delete at
        // the width less the width of five asterisks, OK centred on that width, all one
        // widget-font height above the bottom.
        Font widgetFont = (scr = Engine.painter()).loadFont((byte) 1, (byte) 1);
        int softY = height - widgetFont.height();
        int starWidth = widgetFont.stringWidth("*****");
        int starX = width / 2 - starWidth / 2;
        int deleteX = width - starWidth;
        optionsButton.setPosition(0, softY);
        deleteButton.setPosition(deleteX, softY);
        okButton.setPosition(starX, softY);
        return false;
    }
}
