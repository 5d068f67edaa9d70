// Stand-in for the host IDE's API: would keep a dialog's size between runs; this one does not.
package oracle.ide.dialogs;

import java.awt.Window;

public class SizeKeeperCallback
{
  public SizeKeeperCallback(String key)
  {
  }

  public void dialogAboutToRun(Window dialog)
  {
  }
}
