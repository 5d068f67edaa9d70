// Stand-in for the JSR-198 wizard API: reads the &lt;wizards&gt; element of manifests.
package javax.ide.wizard.spi;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.ide.extension.ExtensionHook;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class WizardHook
  extends ExtensionHook
{
  public static final String ELEMENT = "wizards";
  private final Map<String, WizardInfo> _wizards = new LinkedHashMap<String, WizardInfo>();

  @Override
  public void processElement(Element wizards)
  {
    NodeList list = wizards.getElementsByTagName("wizard");
    for (int i = 0; i < list.getLength(); i++) {
      Element w = (Element)list.item(i);
      _wizards.put(w.getAttribute("wizard-class"),
                   new WizardInfo(w.getAttribute("wizard-class"), w.getAttribute("label"),
                                  w.getAttribute("description"),
                                  w.hasAttribute("icon") ? w.getAttribute("icon") : null,
                                  w.getAttribute("category")));
    }
  }

  public Collection getAllWizardClasses()
  {
    return _wizards.keySet();
  }

  public WizardInfo getWizardInfo(String wizardClass)
  {
    return _wizards.get(wizardClass);
  }
}
