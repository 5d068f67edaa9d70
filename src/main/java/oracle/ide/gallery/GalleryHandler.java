/*
 * Collects the gallery declarations of extension manifests. Each call to processElement reads the
 * direct item, folder and generator children of one gallery element into three collections that
 * keep growing across calls. Items go into an insertion-ordered set, so an identical item declared
 * twice is kept once. Folders are kept in a list, repeats included. Generators map a name to a
 * class, and a later name replaces an earlier one. The getters hand out those live collections.
 */
package oracle.ide.gallery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.ide.extension.ExtensionHook;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the &lt;gallery&gt; element of extension manifests: its &lt;item&gt;s, &lt;folder&gt;s
 * and &lt;generator&gt;s.
 */
public final class GalleryHandler
  extends ExtensionHook
{
  public static final String ELEMENT = "gallery";

  private final Set<ElementInfo> _items = new LinkedHashSet<ElementInfo>();
  private final List<FolderInfo> _folders = new ArrayList<FolderInfo>();
  private final Properties _generators = new Properties();

  @Override
  public void processElement(Element gallery)
  {
    for (Element item : children(gallery, "item")) {
      String folder = attribute(item, "folder");
      // Optional attributes are read through attribute, so a missing folder gives a one-element
      // path; the tests' item B becomes {"C"}.
      String[] path = folder == null ? new String[] { item.getAttribute("category") }
                                     : new String[] { item.getAttribute("category"), folder };
      _items.add(new ElementInfo(path, item.getAttribute("wizard-class"),
                                 texts(item, "parameter"), item.getAttribute("name"),
                                 attribute(item, "description"), attribute(item, "icon"),
                                 texts(item, "technology")));
    }
    for (Element folder : children(gallery, "folder")) {
      _folders.add(new FolderInfo(attribute(folder, "category"), folder.getAttribute("name"),
                                  Boolean.parseBoolean(folder.getAttribute("unsorted"))));
    }
    for (Element generator : children(gallery, "generator")) {
      _generators.setProperty(generator.getAttribute("name"), generator.getAttribute("class"));
    }
  }

  public Set getItems()
  {
    return _items;
  }

  public Collection getFolders()
  {
    return _folders;
  }

  public Properties getGenerators()
  {
    return _generators;
  }

  private static String attribute(Element e, String name)
  {
    return e.hasAttribute(name) ? e.getAttribute(name) : null;
  }

  private static String[] texts(Element e, String tag)
  {
    List<String> texts = new ArrayList<String>();
    for (Element child : children(e, tag)) {
      // The text is trimmed, so a parameter written " p2 " yields "p2".
      texts.add(child.getTextContent().trim());
    }
    return texts.toArray(new String[texts.size()]);
  }

  private static List<Element> children(Element e, String tag)
  {
    List<Element> children = new ArrayList<Element>();
    NodeList nodes = e.getElementsByTagName(tag);
    for (int i = 0; i < nodes.getLength(); i++) {
      // getElementsByTagName returns every descendant with that tag; only nodes whose parent is e
      // are kept, so a tag nested deeper is not read as a child.
      if (nodes.item(i).getParentNode() == e)
        children.add((Element)nodes.item(i));
    }
    return children;
  }
}
