/*
 * A rectangle whose four edges all lie inside it, so width is right - left + 1 (left 0, right 9:
 * width 10), and contains counts points on the edges.
 */
package unnamed;

/** A rectangle given by its left, top, right and bottom edges, all inside it. */
public class Rect {

    int left;
    int top;
    int right;
    int bottom;

    public Rect(int left, int top, int right, int bottom) {
        setBounds(left, top, right, bottom);
    }

    public void setBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int x() {
        return left;
    }

    public int y() {
        return top;
    }

    public int bottom() {
        return bottom;
    }

    public int width() {
        return right - left + 1;
    }

    public int height() {
        return bottom - top + 1;
    }

    public boolean contains(int x, int y) {
        return x >= left && x <= right && y >= top && y <= bottom;
    }
}
