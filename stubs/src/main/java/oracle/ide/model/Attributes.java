// Stand-in for the host IDE's API: the attributes of an element.
package oracle.ide.model;

public interface Attributes
{
}
