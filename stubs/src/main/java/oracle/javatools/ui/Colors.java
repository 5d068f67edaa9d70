// Stand-in for the host IDE's API: shared colors.
package oracle.javatools.ui;

import java.awt.Color;

public final class Colors
{
  public static final Color HINT_TEXT = new Color(110, 110, 110);

  private Colors()
  {
  }
}
