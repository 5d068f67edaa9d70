// Stand-in for the host IDE's API: the technologies declared in the manifests and what each
// depends on.
package oracle.ide.model;

import java.util.HashMap;
import java.util.Map;

public final class TechnologyRegistry
{
  private static final TechnologyRegistry _instance = new TechnologyRegistry();
  private final Map<String, TechId> _techIds = new HashMap<String, TechId>();
  private final Map<TechId, TechId[]> _dependencies = new HashMap<TechId, TechId[]>();

  public static TechnologyRegistry getInstance()
  {
    return _instance;
  }

  public synchronized void register(String key, String[] dependencyKeys)
  {
    TechId[] dependencies = new TechId[dependencyKeys.length];
    for (int i = 0; i < dependencyKeys.length; i++) {
      dependencies[i] = _techIds.computeIfAbsent(dependencyKeys[i], TechId::new);
    }
    _dependencies.put(_techIds.computeIfAbsent(key, TechId::new), dependencies);
  }

  public synchronized TechId getTechId(String key)
  {
    return _techIds.get(key);
  }

  public synchronized TechId[] getDependenciesFor(TechId techId)
  {
    TechId[] dependencies = _dependencies.get(techId);
    return dependencies != null ? dependencies : new TechId[0];
  }
}
