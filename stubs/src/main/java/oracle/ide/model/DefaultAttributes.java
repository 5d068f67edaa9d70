// Stand-in for the host IDE's API: attributes with no flags set.
package oracle.ide.model;

public class DefaultAttributes
  implements Attributes
{
  public static final Attributes EMPTY_ATTRIBUTES = new DefaultAttributes();
}
