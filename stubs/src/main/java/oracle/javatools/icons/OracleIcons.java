// Stand-in for the host IDE's icons: no art is shipped, so every icon is blank.
package oracle.javatools.icons;

import javax.swing.Icon;

import oracle.ide.nulls.NullIcon;

public final class OracleIcons
{
  private OracleIcons()
  {
  }

  public static Icon getIcon(String name)
  {
    return new NullIcon();
  }
}
