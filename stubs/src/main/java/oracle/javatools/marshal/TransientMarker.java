// Stand-in for the host IDE's API: named in a getter's throws clause to keep that property out
// of the saved data; never thrown.
package oracle.javatools.marshal;

public class TransientMarker
  extends Exception
{
}
