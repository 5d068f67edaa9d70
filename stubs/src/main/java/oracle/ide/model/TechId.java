// Stand-in for the host IDE's API: a technology known to the registry.
package oracle.ide.model;

public final class TechId
  implements Comparable<TechId>
{
  private final String _key;

  TechId(String key)
  {
    _key = key;
  }

  public String getKey()
  {
    return _key;
  }

  public int compareTo(TechId other)
  {
    return _key.compareTo(other._key);
  }
}
