/*
 * BaseLayout variant passing position, width and digital flag to its base, adding column, row and
 * span counts and labels.
 */
package app.util;

import ui.BaseLayout;

public final class ColumnLayout extends BaseLayout {
   public int     colCount;
   public int     rowCount;
   public int     spanCount;
   public String[] labels;


   public ColumnLayout(int xpos, int ypos, int width, boolean digital) {
      super(xpos, ypos, width, digital);
   }
}
