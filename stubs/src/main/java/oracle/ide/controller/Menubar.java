// Stand-in for the host IDE's API: the main window's menu bar (weights are not kept).
package oracle.ide.controller;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public final class Menubar
{
  private final JMenuBar _menuBar;

  public Menubar(JMenuBar menuBar)
  {
    _menuBar = menuBar;
  }

  public JMenuBar getJMenuBar()
  {
    return _menuBar;
  }

  public JMenuItem createMenuItem(IdeAction action, float weight)
  {
    return new JMenuItem(action);
  }

  public void add(JMenuItem item, JMenu menu, float weight)
  {
    menu.add(item);
  }
}
