package unnamed;

/** An entry of a page's menu. */
public class MenuItem {

    public MenuItem(int id, String label, boolean checked, boolean enabled) {
    }
}
