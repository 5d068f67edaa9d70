// Stand-in for the host IDE's API: a project, known by its name.
package oracle.ide.model;

public class Project
  implements Element
{
  private final String _name;

  public Project(String name)
  {
    _name = name;
  }

  public String getShortLabel()
  {
    return _name;
  }
}
