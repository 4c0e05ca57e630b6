package unnamed;

import java.util.Vector;

/** The items of a page or of a list entry. */
public class MenuContainer extends Vector {

    public void addItem(Object item) {
        addElement(item);
    }

    /** The first item of the class, or null. */
    public Object getItem(Class type) {
        for (int i = 0; i < size(); i++) {
            if (type.isInstance(elementAt(i))) {
                return elementAt(i);
            }
        }
        return null;
    }
}
