package unnamed;

/** The user's settings: the language that searches are made in. */
public class Settings {

    private String language;

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
