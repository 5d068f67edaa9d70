// Stand-in for the host IDE's API: an element that holds others.
package oracle.ide.model;

public interface Folder
  extends Element
{
}
