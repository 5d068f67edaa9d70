// Stand-in for the host IDE's API: settings kept while the IDE runs.
package oracle.ide.config;

import java.util.HashMap;
import java.util.Map;

public final class DTCache
{
  private final Map<String, Boolean> _values = new HashMap<String, Boolean>();

  public synchronized boolean getBoolean(String key, boolean defaultValue)
  {
    return _values.getOrDefault(key, defaultValue);
  }

  public synchronized void putBoolean(String key, boolean value)
  {
    _values.put(key, value);
  }
}
