package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The start class: shows the search screen on the phone's screen. */
public class MainMidlet extends MIDlet {

    private static MainMidlet midlet;
    /** The phone's screen, which shows the program's screens. */
    public MainCanvas mainScreen;

    public static MainMidlet get() {
        return midlet;
    }

    protected void startApp() {
        if (mainScreen != null) {
            // back from a pause
            return;
        }
        midlet = this;
        mainScreen = new MainCanvas();
        App.get().show(new SearchScreen());
        Display.getDisplay(this).setCurrent(mainScreen);
        new Thread(mainScreen).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        mainScreen.stop();
    }

    public void exitApp() {
        destroyApp(true);
        notifyDestroyed();
    }
}
