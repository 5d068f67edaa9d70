// Stand-in for the host IDE's API: what a command runs on.
package oracle.ide;

import oracle.ide.model.Project;

public class Context
{
  private final Project _project;

  public Context(Project project)
  {
    _project = project;
  }

  public Project getProject()
  {
    return _project;
  }
}
