// Stand-in for the host IDE's API: reads accelerator files into the actions they name.
package oracle.ide.keyboard;

import javax.swing.Action;
import javax.swing.KeyStroke;

import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class KeyStrokeContextRegistry
{
  /** Gives each action named in the file (&lt;accelerator action key&gt;) its key stroke. */
  public void addAcceleratorDefinitionFile(ClassLoader loader, String path)
  {
    NodeList accelerators =
      ExtensionRegistry.readXML(loader.getResource(path)).getElementsByTagName("accelerator");
    for (int i = 0; i < accelerators.getLength(); i++) {
      Element e = (Element)accelerators.item(i);
      IdeAction action = IdeAction.find(Ide.findOrCreateCmdID(e.getAttribute("action")));
      if (action != null) {
        action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(e.getAttribute("key")));
      }
    }
  }
}
