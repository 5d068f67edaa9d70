// Stand-in for the host IDE's API: menu items shared with the navigators.
package oracle.ide.navigator;

import javax.swing.JMenuItem;

public final class NavigatorConstants
{
  /** The New Gallery item of the navigators' New menu. */
  public static JMenuItem New;

  private NavigatorConstants()
  {
  }
}
