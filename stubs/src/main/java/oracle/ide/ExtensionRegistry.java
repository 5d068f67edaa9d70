// Stand-in for the host IDE's extension registry: reads the IDE's own manifest and every
// META-INF/extension.xml on the class path.
package oracle.ide;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ide.extension.ExtensionHook;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ide.controller.IdeAction;
import oracle.ide.model.TechnologyRegistry;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class ExtensionRegistry
{
  private static ExtensionRegistry _registry;
  private final Map<String, ExtensionHook> _hooks = new HashMap<String, ExtensionHook>();

  private ExtensionRegistry()
  {
  }

  /** The registry, which loads the extensions the first time it is asked for. */
  public static synchronized ExtensionRegistry getExtensionRegistry()
  {
    if (_registry == null) {
      _registry = new ExtensionRegistry();
      _registry.load();
    }
    return _registry;
  }

  public ExtensionHook getHook(String name)
  {
    return _hooks.get(name);
  }

  /** Reads an XML file into its root element. */
  public static Element readXML(URL url)
  {
    try {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(url.toString()).getDocumentElement();
    }
    catch (Exception e) {
      throw new IllegalStateException("Can't read " + url, e);
    }
  }

  /**
   * The hook handlers of all manifests first, then technologies, actions, each hook element handed
   * to its handler, and last the add-ins.
   */
  private void load()
  {
    List<Element> manifests = new ArrayList<Element>();
    ClassLoader loader = ExtensionRegistry.class.getClassLoader();
    try {
      manifests.add(readXML(loader.getResource("oracle/ide/extension.xml")));
      for (URL url : Collections.list(loader.getResources("META-INF/extension.xml"))) {
        manifests.add(readXML(url));
      }
    }
    catch (java.io.IOException e) {
      throw new IllegalStateException(e);
    }
    for (Element manifest : manifests) {
      for (Element e : children(manifest, "hook-handler")) {
        _hooks.put(e.getAttribute("tag-name"), (ExtensionHook)create(e.getAttribute("handler-class")));
      }
    }
    for (Element manifest : manifests) {
      for (Element e : children(manifest, "technology")) {
        String depends = e.getAttribute("depends").trim();
        TechnologyRegistry.getInstance().register(e.getAttribute("key"),
          depends.isEmpty() ? new String[0] : depends.split("\\s+"));
      }
    }
    for (Element manifest : manifests) {
      for (Element e : children(manifest, "action")) {
        IdeAction.create(Ide.findOrCreateCmdID(e.getAttribute("id")), e.getAttribute("label"));
      }
    }
    for (Element manifest : manifests) {
      for (Element e : children(manifest, null)) {
        ExtensionHook hook = _hooks.get(e.getTagName());
        if (hook != null) {
          hook.processElement(e);
        }
      }
    }
    for (Element manifest : manifests) {
      for (Element e : children(manifest, "addin")) {
        ((Addin)create(e.getTextContent().trim())).initialize();
      }
    }
  }

  private static Object create(String className)
  {
    try {
      java.lang.reflect.Constructor c = Class.forName(className).getDeclaredConstructor();
      c.setAccessible(true);
      return c.newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Can't create " + className, e);
    }
  }

  /** The child elements with that tag, or all of them for a null tag. */
  private static List<Element> children(Element parent, String tag)
  {
    List<Element> children = new ArrayList<Element>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && (tag == null || tag.equals(n.getNodeName()))) {
        children.add((Element)n);
      }
    }
    return children;
  }
}
