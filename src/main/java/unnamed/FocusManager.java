package unnamed;

/** Keeps the widget that has the keys first. */
public class FocusManager {

    Widget focus;

    public static FocusManager get() {
        return App.get().widgets();
    }

    public void setFocus(Widget widget) {
        focus = widget;
    }
}
