// Stand-in for the host IDE's project properties dialog: asks for the project's technology keys.
package oracle.ide.model.panels;

import java.awt.Frame;
import java.util.Arrays;

import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.model.TechnologyScope;
import oracle.ide.model.TechnologyScopeConfiguration;

public final class ProjectPropertiesDialog
{
  private ProjectPropertiesDialog()
  {
  }

  /** True when a new technology scope, keys separated by spaces, was set. */
  public static boolean showDialog(Context context, Frame parent, Project project, String[] panels)
  {
    TechnologyScopeConfiguration configuration = TechnologyScopeConfiguration.getInstance(project);
    String keys = JOptionPane.showInputDialog(parent,
      "Technologies of " + project.getShortLabel() + ":",
      String.join(" ", configuration.getTechnologyScope().getTechnologyKeys()));
    if (keys == null)
      return false;
    configuration.setTechnologyScope(new TechnologyScope(
      Arrays.asList(keys.isBlank() ? new String[0] : keys.trim().split("\\s+"))));
    return true;
  }
}
