/*
 * Adds nothing to BaseLayout; its constructor forwards all arguments to the base.
 */
package app.util;

import ui.BaseLayout;

public final class ListLayout extends BaseLayout {

   public ListLayout(int xpos, int ypos, int width, boolean digital) {
      super(xpos, ypos, width, digital);
   }
}
