package unnamed;

import java.util.Stack;

/** The pages the user went through, the current one on top. */
public class Navigator extends Stack {

    public void clear() {
        removeAllElements();
    }

    public void replace(Page page) {
        setElementAt(page, size() - 1);
    }

    public Page currentPage() {
        return (Page) peek();
    }
}
