// Stand-in for the host IDE's API: something the IDE shows.
package oracle.ide.model;

public interface Element
{
  String getShortLabel();
}
