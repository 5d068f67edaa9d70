// Stand-in for the host IDE's API: data that knows whether it changed.
package oracle.ide.model;

public interface Dirtyable
{
  boolean isDirty();

  void markDirty(boolean dirty);
}
