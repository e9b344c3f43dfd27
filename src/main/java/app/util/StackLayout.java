/*
 * BaseLayout adding three span fields; its constructor forwards position, width and digital flag
 * unchanged.
 */
package app.util;

import ui.BaseLayout;

public final class StackLayout extends BaseLayout {
    public int firstSpan;
    public int secondSpan;
    public int thirdSpan;


    public StackLayout(int xpos, int ypos, int width, boolean digital) {
        super(xpos, ypos, width, digital);
    }
}
