// Stand-in for the host IDE's API: the size dialogs open with.
package oracle.ide.panels;

import java.awt.Dimension;

public final class TDialogLauncher
{
  private TDialogLauncher()
  {
  }

  public static Dimension getPreferredDefaultInitialSize()
  {
    return new Dimension(720, 480);
  }
}
