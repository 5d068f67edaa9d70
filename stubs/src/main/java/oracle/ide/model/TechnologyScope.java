// Stand-in for the host IDE's API: the technology keys of a project.
package oracle.ide.model;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public final class TechnologyScope
{
  private final Set<String> _keys;

  public TechnologyScope(Collection<String> keys)
  {
    _keys = Collections.unmodifiableSet(new TreeSet<String>(keys));
  }

  public Set<String> getTechnologyKeys()
  {
    return _keys;
  }

  public boolean contains(String key)
  {
    return _keys.contains(key);
  }

  public boolean isEmpty()
  {
    return _keys.isEmpty();
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof TechnologyScope && _keys.equals(((TechnologyScope)o)._keys);
  }

  @Override
  public int hashCode()
  {
    return _keys.hashCode();
  }

  @Override
  public String toString()
  {
    return _keys.toString();
  }
}
