// Stand-in for the host IDE's API: attributes made of flags.
package oracle.ide.model;

public class ElementAttributes
  extends DefaultAttributes
{
  public static final int OPEN_AS_TEXT = 1;
  public ElementAttributes(int flags)
  {
  }
}
