package unnamed;

/** The program's skin, which holds its theme. */
public class Skin {

    private final Theme theme = new Theme();

    public Theme theme() {
        return theme;
    }
}
