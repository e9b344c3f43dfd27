/*
 * BaseLayout holding a cell width and height, with its constructor arguments passed straight to
 * the base.
 */
package app.util;

import ui.BaseLayout;

public final class GridLayout extends BaseLayout {
    public int cellWidth;
    public int cellHeight;


    public GridLayout(int xpos, int ypos, int width, boolean digital) {
        super(xpos, ypos, width, digital);
    }
}
