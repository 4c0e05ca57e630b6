/*
 * Drives the MIDlet end to end in a headless emulator. A one-time setup starts a local search
 * server on a free port, points a temporary copy of the JAD at it, boots the MIDlet and waits
 * until its main canvas is current. Before each test the stored last search is reset and a fresh
 * search screen is shown. Tests then send key and pointer events to the shared canvas, answer
 * native text boxes by firing their commands, and read results back from the app's widgets and
 * storage. Methods run in name order, so the exit test, which ends the MIDlet, comes last.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Manifest;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import stubs.WikipediaStub;

/** The program's jobs, run in MicroEmulator's in-process host against the search service stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProgramTest {

    /**
     * Key codes sent to the canvas; in these tests LEFT_SOFT opens Options and RIGHT_SOFT deletes
     * or goes back.
     */
    private static final int LEFT_SOFT = -6;
    private static final int RIGHT_SOFT = -7;
    private static final int SELECT = -5;
    private static final int DOWN = -2;

    /**
     * Shared by every test, since the MIDlet starts only once per JVM.
     */
    private static MainCanvas canvas;

    @BeforeClass
    public static void startMidlet() throws Exception {
        // Port 0 lets the system choose a free port, which is then read back from the bound
        // address.
        int port = WikipediaStub.start(0).getAddress().getPort();
        String jad = new String(Files.readAllBytes(Paths.get("Program.jad")), StandardCharsets.UTF_8);
        Path file = Files.createTempFile("program", ".jad");
        // The JAD's URLs name port 8765; rewriting ":8765/" sends the MIDlet's queries to the
        // local server instead.
        Files.write(file, jad.replace(":8765/", ":" + port + "/").getBytes(StandardCharsets.UTF_8));
        Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", file.toString(), "unnamed.MainMidlet"});
        // Polls up to 200 times at 50 ms, about ten seconds, for the MIDlet to exist and show its
        // main canvas; if it never does, the loop still ends and the tests fail rather than hang.
        for (int i = 0; i < 200 && (MainMidlet.get() == null || current() != MainMidlet.get().mainScreen); i++) {
            Thread.sleep(50);
        }
        canvas = MainMidlet.get().mainScreen;
    }

    /** Each test starts on the search screen as a start shows it, with an empty last search in English. */
    @Before
    public void restart() throws Exception {
        // An empty query in English is what a first start would load, so no test sees another
        // test's search.
        save("", "en");
        App.get().show(new SearchScreen());
    }

    private static void save(String query, String language) throws Exception {
        // Lines are written query first, then language, the order lastSearch reads them back in.
        StoreFile file = Engine.storage().create("lastsearch.kcf", true);
        file.writeLine(query);
        file.writeLine(language);
        file.close();
    }

    private static Object current() {
        return Display.getDisplay(MainMidlet.get()).getCurrent();
    }

    /** The displayable current once it is of the type: the phone changes it a moment after it is asked. */
    private static Object current(Class<?> type) throws InterruptedException {
        // Up to 100 tries of 20 ms, about two seconds; whatever is current is returned even if the
        // type never appears, so the caller's cast or assertion fails then.
        for (int i = 0; i < 100 && !type.isInstance(current()); i++) {
            Thread.sleep(20);
        }
        return current();
    }

    private static void command(String label) {
        // Picks the command with the given label on the current displayable and runs it as a user
        // choice would; an unknown label does nothing.
        DisplayAccess display = MIDletBridge.getMIDletAccess(MainMidlet.get()).getDisplayAccess();
        for (Object ui : display.getCurrentUI().getCommandsUI()) {
            Command command = ((CommandUI) ui).getCommand();
            if (command.getLabel().equals(label)) {
                display.commandAction(command, display.getCurrent());
                return;
            }
        }
    }

    private static Widget widget(Class<?> type, String label) {
        for (Object widget : App.get().widgets().widgets) {
            // A non-null label is compared through a Button cast, so it suits Button types only;
            // with null, the first widget of the type in the manager's order is returned.
            if (type.isInstance(widget) && (label == null || label.equals(((Button) widget).getLabel()))) {
                return (Widget) widget;
            }
        }
        return null;
    }

    private static EditField field() {
        return (EditField) widget(EditField.class, null);
    }

    /** The texts of the list shown, or null when none is. */
    private static List<String> shownList() {
        for (Object widget : App.get().widgets().widgets) {
            if (widget instanceof ItemList && ((ItemList) widget).isActive()) {
                List<String> texts = new ArrayList<>();
                // Each entry's visible text comes from its TextItem content, kept in list order.
                for (Object entry : ((ItemList) widget).entries) {
                    texts.add(((TextItem) ((ListEntry) entry).getContent().getItem(TextItem.class)).text());
                }
                return texts;
            }
        }
        return null;
    }

    private static String[] lastSearch() throws Exception {
        StoreFile file = Engine.storage().open("lastsearch.kcf");
        String[] lines = {file.readLine(), file.readLine()};
        file.close();
        return lines;
    }

    @Test
    public void startShowsTheSearchScreenWithTheLastSearch() throws Exception {
        assertTrue(App.get().screen instanceof SearchScreen);
        assertTrue(widget(Button.class, "Options").isActive());
        assertTrue(widget(Button.class, "OK").isActive());
        assertEquals("", field().getText());
        // Saving and showing a new screen proves the screen loads the stored query and language
        // when it is created.
        save("Bern", "fr");
        App.get().show(new SearchScreen());
        assertEquals("Bern", field().getText());
        assertEquals("fr", App.get().settings().getLanguage());
    }

    @Test
    public void searchShowsTheTitlesFoundAndBackShowsTheQuery() throws Exception {
        // '#' opens the native text box titled "Enter"; Search returns to the canvas with a result
        // page named after the query.
        canvas.keyPressed('#');
        TextBox box = (TextBox) current(TextBox.class);
        assertEquals("Enter", box.getTitle());
        box.setString("ber");
        command("Search");
        assertSame(canvas, current(MainCanvas.class));
        assertEquals("ber", App.get().navigator().currentPage().name);
        assertEquals(Arrays.asList("Berlin", "Bern", "Bernard Shaw", "Berry", "Berber languages", "Bergen"), shownList());
        assertEquals(Arrays.asList("ber", "en"), Arrays.asList(lastSearch()));
        canvas.keyPressed(RIGHT_SOFT);
        assertTrue(App.get().screen instanceof SearchScreen);
        assertEquals("ber", field().getText());
    }

    @Test
    public void deleteEmptiesTheFieldAndAnEmptySearchDoesNothing() throws Exception {
        // Two presses on a two-character text leave it empty; SELECT on an empty field then keeps
        // the same screen and the dashboard page.
        BaseScreen screen = App.get().screen;
        field().setText("ab");
        canvas.keyPressed(RIGHT_SOFT);
        canvas.keyPressed(RIGHT_SOFT);
        assertEquals("", field().getText());
        canvas.keyPressed(SELECT);
        assertSame(screen, App.get().screen);
        assertTrue(App.get().navigator().currentPage().name.equals("DASHBOARD"));
    }

    @Test
    public void cancelLeavesTheFieldAsItWas() throws Exception {
        field().setText("abc");
        // '5' opens the text box too; Cancel drops "xyz", and a tap inside the field's bounds
        // reopens it showing the unchanged "abc".
        canvas.keyPressed('5');
        ((TextBox) current(TextBox.class)).setString("xyz");
        command("Cancel");
        assertSame(canvas, current(MainCanvas.class));
        Rect bounds = field().bounds();
        canvas.pointerPressed(bounds.x() + 5, bounds.y() + 5);
        canvas.pointerReleased(bounds.x() + 5, bounds.y() + 5);
        assertEquals("abc", ((TextBox) current(TextBox.class)).getString());
        command("Cancel");
        current(MainCanvas.class);
        assertEquals("abc", field().getText());
        assertTrue(App.get().screen instanceof SearchScreen);
    }

    @Test
    public void optionsOpensTheMenuAndBackClosesIt() {
        assertNull(shownList());
        canvas.keyPressed(LEFT_SOFT);
        assertEquals(Arrays.asList("Change language", "Exit"), shownList());
        // While the menu shows, the field is inactive, so keys reach the list.
        assertFalse(field().isActive());
        canvas.keyPressed(RIGHT_SOFT);
        assertNull(shownList());
        assertTrue(field().isActive());
    }

    @Test
    public void aChosenLanguageIsSearchedInAndSaved() throws Exception {
        canvas.keyPressed(LEFT_SOFT);
        // SELECT on the first entry opens the language list; RIGHT_SOFT returns to the menu, and
        // SELECT, DOWN, SELECT then picks the second language, Deutsch, closing both lists.
        canvas.keyPressed(SELECT);
        assertEquals(Arrays.asList("English", "Deutsch", "Français"), shownList());
        canvas.keyPressed(RIGHT_SOFT);
        assertEquals(Arrays.asList("Change language", "Exit"), shownList());
        canvas.keyPressed(SELECT);
        canvas.keyPressed(DOWN);
        canvas.keyPressed(SELECT);
        assertNull(shownList());
        assertEquals("de", App.get().settings().getLanguage());
        field().setText("ber");
        canvas.keyPressed(SELECT);
        // These German titles differ from the English results, showing the chosen language reaches
        // the query.
        assertEquals(Arrays.asList("Berlin", "Bern", "Berg", "Bergbau", "Berlin-Köpenick"), shownList());
        assertEquals("de", lastSearch()[1]);
    }

    @Test
    public void onlyLeftToRightLanguagesAreSupported() {
        assertTrue(EditField.isSupported("de"));
        assertFalse(EditField.isSupported("ar"));
    }

    @Test
    public void aSwipeSteeperThanTenDegreesDoesNotGoBack() {
        canvas.keyPressed(LEFT_SOFT);
        // A drag 80 right and 30 down is about 20.6 degrees, too steep, so the menu stays; 80
        // right and 10 down, about 7.1 degrees, counts as a back swipe and closes it.
        canvas.pointerPressed(20, 100);
        canvas.pointerDragged(100, 130);
        canvas.pointerReleased(100, 130);
        assertEquals(Arrays.asList("Change language", "Exit"), shownList());
        canvas.pointerPressed(20, 100);
        canvas.pointerDragged(100, 110);
        canvas.pointerReleased(100, 110);
        assertNull(shownList());
    }

    @Test
    public void aSizeChangeLaysTheScreenOutAgain() {
        int width = Engine.painter().width();
        int height = Engine.painter().height();
        // With height 320 the field is expected at 320 - 320 * 2 / 5 = 320 - 128 = 192 in integer
        // arithmetic; the original size is restored afterwards for the other tests.
        canvas.sizeChanged(240, 320);
        assertEquals(240, Engine.painter().width());
        assertEquals(320 - 320 * 2 / 5, field().bounds().y());
        canvas.sizeChanged(width, height);
    }

    /** Runs last: the MIDlet starts once in a JVM. Without languages, Exit is the menu's only entry. */
    @Test
    public void zExitEndsTheMidlet() throws Exception {
        // The emulator's JAD manifest is a private field, reached by reflection; setting
        // support_multi_language to false leaves Exit as the first menu entry, so SELECT picks it.
        Field jad = Common.class.getDeclaredField("jad");
        jad.setAccessible(true);
        ((Manifest) jad.get(MIDletBridge.getMicroEmulator())).getMainAttributes().putValue("support_multi_language", "false");
        App.get().show(new SearchScreen());
        canvas.keyPressed(LEFT_SOFT);
        canvas.keyPressed(SELECT);
        // Once exited, the emulator's current MIDlet is no longer this one.
        assertFalse(MIDletBridge.getCurrentMIDlet() == MainMidlet.get());
    }
}
