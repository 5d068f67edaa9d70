// Stand-in for the host IDE's API: finds the menus of the main window's menu bar.
package oracle.ide.controller;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import oracle.ide.Ide;

public final class MenuManager
{
  private MenuManager()
  {
  }

  public static JMenu getJMenu(String id)
  {
    JMenuBar menuBar = Ide.getMenubar().getJMenuBar();
    for (int i = 0; i < menuBar.getMenuCount(); i++) {
      if (id.equals(menuBar.getMenu(i).getName()))
        return menuBar.getMenu(i);
    }
    return null;
  }
}
