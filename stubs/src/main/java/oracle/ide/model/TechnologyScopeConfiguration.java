// Stand-in for the host IDE's API: a project's technology scope.
package oracle.ide.model;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class TechnologyScopeConfiguration
{
  private static final Map<Project, TechnologyScopeConfiguration> _configurations =
    new WeakHashMap<Project, TechnologyScopeConfiguration>();
  private TechnologyScope _scope = new TechnologyScope(Collections.<String>emptySet());

  public static synchronized TechnologyScopeConfiguration getInstance(Project project)
  {
    return _configurations.computeIfAbsent(project, p -> new TechnologyScopeConfiguration());
  }

  public TechnologyScope getTechnologyScope()
  {
    return _scope;
  }

  public void setTechnologyScope(TechnologyScope scope)
  {
    _scope = scope;
  }
}
