package unnamed;

/** Receives the events of a widget: the widget's id and the event. */
public interface ClickListener {

    void handleAction(int id, int event);
}
