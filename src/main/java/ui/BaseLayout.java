package ui;

/**
 * Position and width of a laid-out block, and whether it shows the digital variant. The layouts in
 * app.util add their own counts and spans to it.
 */
public abstract class BaseLayout {
    public int xpos;
    public int ypos;
    public int width;
    public boolean digital;

    public BaseLayout(int xpos, int ypos, int width, boolean digital) {
        this.xpos = xpos;
        this.ypos = ypos;
        this.width = width;
        this.digital = digital;
    }
}
