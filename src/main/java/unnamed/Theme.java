package unnamed;

/** The look of the lists: their font and their measures. */
public class Theme {

    /** A measure in percent; metric 0 is the space kept at the right of a list's text, in percent of the font's height. */
    public static class Metric {
        public final int percent;

        Metric(int percent) {
            this.percent = percent;
        }
    }

    public final Font menuFont = new Font((byte) 0, (byte) 1);
    private final Metric[] metrics = { new Metric(100) };

    public Metric metric(int index) {
        return metrics[index];
    }
}
