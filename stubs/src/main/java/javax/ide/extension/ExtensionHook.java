// Stand-in for the JSR-198 extension API: the handler of a manifest element, handed each element
// of its tag.
package javax.ide.extension;

import org.w3c.dom.Element;

public abstract class ExtensionHook
{
  public abstract void processElement(Element element);
}
