package oracle.ide.gallery;

import java.io.PrintStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.model.Attributes;
import oracle.ide.model.DefaultAttributes;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.TechId;
import oracle.ide.model.TechnologyRegistry;
import oracle.ide.model.TechnologyScope;
import oracle.javatools.util.ModelUtil;

/**
 * Group Element provides for displaying gallery items in a tree like 
 * representation. It provides implementation of methods to manipulate and navigate
 * the tree like list model.
 */
public class GalleryFolder
  implements Folder, Comparable
{
  /** collator for locale based comparisions */
  protected static final Collator COLLATOR = Collator.getInstance();
  private String _name;
  private List _children = new ArrayList(10);
  private boolean _unsorted;
  private transient boolean _expanded;

  public GalleryFolder()
  {
    super();
  }

  public GalleryFolder(String name)
  {
    this();
    _name = name;
  }

  /**
   * Returns a defensive copy of the underlying list
   * @return        a defensive copy of the underlying list
   */
  public List getList()
  {
    // The returned copy is shallow; changes to it do not affect this folder.
    List children = getChildrenDirectly();
    return new ArrayList(children);
  }
  
  public void setList(List list)
  {
    List children = getChildrenDirectly();
    children.clear();
    if ( list != null )
    {
      for (Iterator iter = list.iterator(); iter.hasNext();)
      {
        Object next = iter.next();
        if ( next instanceof Element )
          add((Element)next);
      }
    }
  }

  public String getName()
  {
    return _name;
  }

  public void setName(String name)
  {
    _name = name;
  }

  /**
   * Returns true if the children of this node should be sorted alphabetically along with the folders.
   * Otherwise, the children of this will be sorted so that folders appear above elements. <br>
   * Defaults to false.
   */
  public boolean getUnsorted()
  {
    return _unsorted;
  }

  /**
   * If true, children of this node will be sorted as if there is only one type; otherwise
   * the children of this will be sorted so that folders appear above elements. Defaults
   * to false.
   */
  public void setUnsorted(boolean unsorted)
  {
    _unsorted = unsorted;
  }

  /** Retrieve the gallery folder with the specified name */
  public GalleryFolder getFolder(String folderName)
  {
    return findFolder(folderName, false);
  }

  /**
   * Retrieve the gallery folder with the specified name or create a new gallery folder
   * if one is not found.
   */
  public GalleryFolder createFolder(String folderName)
  {
    // Only direct children are checked, so a folder of the same name deeper in the tree does not
    // prevent a new child from being created here.
    GalleryFolder f = getFolder(folderName);
    if ( f == null )
    {
      f = new GalleryFolder(folderName);
      add(f);
    }
    return f;
  }

  /**
   * Recurses the tree looking for a gallery folder with a name that matches the
   * specified folder name.
   */
  public GalleryFolder getGalleryFolder(String folderName)
  {
    // A null child label makes findFolder throw, and this method reports that as "not found".
    try
    {
      return findFolder(folderName);
    }
    catch (Exception ex)
    {
      // fine, not found ...
    }
    return null;
  }

  /**
   * Recurses the tree looking for a gallery element with a name that matches the
   * specified element name.
   */
  public GalleryElement getGalleryElement(String elementName)
  {
    List children = getChildrenDirectly();
    Iterator iter = children.iterator();
    while ( iter.hasNext() )
    {
      Element e = (Element)iter.next();
      if ( e instanceof GalleryFolder )
      {
        GalleryElement ge = ((GalleryFolder)e).getGalleryElement(elementName);
        if ( ge != null )
          return ge;
      }
      else
      {
        // its an element. Compare names.
        if ( e instanceof GalleryElement )
        {
          String label = e.getShortLabel();
          if ( label != null )
          {
            if ( ModelUtil.areEqual(label, elementName) )
            {
              return (GalleryElement)e;
            }
          }
        }
      }
    }
    return null;
  }

  //-- Folder/Element interface implementation --
  public boolean mayHaveChildren()
  {
    return true;
  }
  
  /**
   * Return an iterator containing the directly descendant elements of
   * this type.
   * @return        an iterator containing the directly descendant elements of
   * this type.
   */
  public Iterator getChildren()
  {
    // The iterator is over the live list, so changing this folder while iterating can fail.
    List children = getChildrenDirectly();
    return children.iterator();
  }
  
  public Attributes getAttributes()
  {
    return DefaultAttributes.EMPTY_ATTRIBUTES;
  }
  
  /**
   * Always false, even though add() accepts any element; callers that check canAdd/canRemove
   * before acting will never modify this folder.
   */
  public boolean canAdd(Element element)
  {
    return false;
  }
  
  /**
   * No duplicate or type check is made here; order of insertion is kept.
   */
  public boolean add(Element element)
  {
    List children = getChildrenDirectly();
    return children.add(element);
  }
  
  public boolean canRemove(Element element)
  {
    return false;
  }
  
  public boolean remove(Element element)
  {
    List children = getChildrenDirectly();
    return children.remove(element);
  }
  
  public void removeAll()
  {
    List children = getChildrenDirectly();
    children.clear();
  }
  
  public boolean containsChild(Element element)
  {
    List children = getChildrenDirectly();
    return children.contains(element);
  }

  public int size()
  {
    List children = getChildrenDirectly();
    return children.size();
  }

  //-- DRE Element interface implementation --
  public String getShortLabel()
  {
    return _name;
  }

  public String getLongLabel()
  {
    return _name;
  }

  public String getToolTipText()
  {
    return _name;
  }

  public Icon getIcon()
  {
    return null;
  }

  //-- Miscellaneous class methods --
  public String toString()
  {
    return getLongLabel();
  }

  public Object getData()
  {
    return this;
  }

  //-- Item Comparable implementatoin --
  /** first the elements folder, then the leafs in while keeping alphabetical order */
  public int compareTo(Object o)
  {
    if ( o instanceof GalleryElement )
      return -1;
    if ( o instanceof GalleryFolder )
    {
      GalleryFolder f = (GalleryFolder)o;
      // The unsorted flags differ, so the flag alone decides the order.
      if ( getUnsorted() != f.getUnsorted() ) // must have matching flags.
      {
        return getUnsorted() ? -1 : 1;
      }
      if ( getUnsorted() && f.getUnsorted() )
        return 0;
      else
        return compareImpl(getShortLabel(), f.getShortLabel());
    }
    return compareImpl(getShortLabel(), o.toString());
  }

  /** locale sensitive comparision (implements Comparable) */
  private static int compareImpl(String strForThis, String strForOther)
  {
    if ( strForThis == null )
    {
      return strForOther == null ? 0 : -1;
    }
    if ( strForOther == null )
    {
      return 1;
    }
    return COLLATOR.compare(strForThis, strForOther);
  }

  //-- ListModel interface implementation --
  public int getSize()
  { return size(); }

  public Object getElementAt(int index)
  {
    List children = getChildrenDirectly();
    return children.get(index);
  }

  protected boolean isExpanded()
  {
    return _expanded;
  }

  protected void setExpanded(boolean expanded)
  {
    _expanded = expanded;
  }

  protected List getChildrenDirectly()
  {
    return _children;
  }
  
  protected void setChildrenDirectly(List children)
  {
    _children = children;
  }

  protected GalleryElement[] getElementChildren()
  {
    Collection elements = getChildrenByClass(GalleryElement.class);
    return (GalleryElement[])elements.toArray(new GalleryElement[elements.size()]);
  }
  
  protected GalleryElement[] getSortedElementChildren() {
      // Relies on GalleryElement being Comparable.
      GalleryElement[] children = getElementChildren();
      Arrays.sort(children);
      return children;
  }
  
  protected GalleryFolder[] getFolderChildren()
  {
    Collection folders = getChildrenByClass(GalleryFolder.class);
    return (GalleryFolder[])folders.toArray(new GalleryFolder[folders.size()]);
  }

  protected GalleryFolder findFolder(String folderName)
  {
    return findFolder(folderName, true);
  }

  /**
   * Add element if its name is not already used in the children.
   * Return true if the element is added.
   */
  boolean addElement(ElementInfo info)
  {
    GalleryElement ele= getGalleryElement(info.getName());
    if (ele == null) {
      ele= info.createElement();
      add(ele);
      return true;
    }
    else {
      return false;
    }
  }

/**
   * Remove element if the given element info has same name.
   * Return true if an element is removed.
   */
  boolean removeElement(ElementInfo info)
  {
    GalleryElement ele= info.createElement();
    ele= getGalleryElement(ele.getShortLabel());
    if (ele != null) {
      remove(ele);
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Returns true if there is any descendant in tree that is in the specified scope.
   */
  boolean isInScope(TechnologyScope scope)
  {
    if ( scope == null )
      return false;
    for ( Iterator it = getChildrenDirectly().iterator(); it.hasNext(); )
    {
      final Object next = it.next();
      if ( next instanceof GalleryFolder )
      {
        if ( ((GalleryFolder)next).isInScope(scope) )
          return true;
      }
      else
      {
        if ( next instanceof GalleryElement )
        {
          if ( ((GalleryElement)next).isInScope(scope) )
            return true;
        }
      }
    }
    return false;
  }

  boolean isAvailable(Context context)
  {
    if ( context == null )
    { return false; }
    for ( Iterator it = getChildrenDirectly().iterator(); it.hasNext(); )
    {
      Object next = it.next();
      if ( next instanceof GalleryFolder )
      {
        if ( ((GalleryFolder)next).isAvailable(context) )
        {
          return true;
        }
      }
      else
      {
        if ( next instanceof GalleryElement )
        {
          if ( ((GalleryElement)next).isAvailable(context) )
          {
            return true;
          }
        }
      }
    }
    return false;
  }
  
  
  /**
   * Logs the elements of this folder with their technologies, collecting
   * them per technology in the given map, then recurses into subfolders.
   */
  void debugLogTechnologies(PrintStream log, String path, Map techMap)
  {
    GalleryElement[] elements = getElementChildren();
    if ( elements.length > 0 )
    {
      log.println();
      log.println(path + ":");

      Arrays.sort(elements);
      for ( int i = 0; i < elements.length; i++ )
      {
        GalleryElement e = elements[i];
        String[] technologyKeys = e.getTechnologyKeys();
        String tech = getTechnologyString(technologyKeys);
        log.println("  " + e.getShortLabel() + " [" + tech + "]");
        List l = (List)techMap.get(tech);
        if ( l == null )
        {
          l = new ArrayList();
          techMap.put(tech, l);
        }
        l.add(path + ": " + e.getShortLabel());
      }
    }
    GalleryFolder[] folders = getFolderChildren();
    Arrays.sort(folders);
    for ( int i = 0; i < folders.length; i++ )
    {
      GalleryFolder f = folders[i];
      String label = f.getShortLabel();
      String newPath = (path != null) ? path + " -> " + label : label;
      f.debugLogTechnologies(log, newPath, techMap);
    }
  }

  /**
   * Return a technology string from an array of technology keys.
   * Sorts the array in place!
   *
   */
  private static String getTechnologyString(String[] technologyKeys)
  {
    if ( technologyKeys == null || technologyKeys.length == 0 )
    { return "<none>"; }
    Arrays.sort(technologyKeys);
    TechnologyRegistry techRegistry = TechnologyRegistry.getInstance();
    Set ancestorTechs = new TreeSet();
    String key = "";
    for ( int i = 0; i < technologyKeys.length; i++ )
    {
      String technologyKey = technologyKeys[i];
      key = key + technologyKey;
      if ( i < technologyKeys.length - 1 )
      {
        key = key + " + ";
      }
      // if the technology registry knows about this tech, then
      // add its dependencies to the technologies set.
      TechId techId = techRegistry.getTechId(technologyKey);
      if ( techId != null )
      {
        TechId[] dependencies = techRegistry.getDependenciesFor(techId);
        for ( int j = 0; j < dependencies.length; j++ )
        {
          TechId dependency = dependencies[j];
          if ( dependency != null )
          {
            ancestorTechs.add(dependency);
          }
        }
      }
    }
    // if technologies is not empty, then add the ancestor keys to the
    // actual key. 
    if ( !ancestorTechs.isEmpty() )
    {
      key = key + " (depends on ";
      for ( Iterator it = ancestorTechs.iterator(); it.hasNext(); )
      {
        TechId techId = (TechId)it.next();
        key = key + techId.getKey();
        if ( it.hasNext() )
        {
          key = key + " + ";
        }
      }
      key = key + ")";
    }
    return key;
  }

  /**
   * A null class keeps every child. A null child throws a NullPointerException when a class is
   * given.
   */
  private Collection getChildrenByClass(Class clazz)
  {
    List children = getChildrenDirectly();
    List classChildren = new ArrayList();
    for (Iterator i = children.iterator(); i.hasNext();)
    {
      Object next = i.next();
      if ( clazz != null )
      {
        if ( !clazz.isAssignableFrom(next.getClass()) )
          continue;
      }
      classChildren.add(next);
    }
    return classChildren;
  }

  /**
   * Depth-first, pre-order search over folder children only; the first exact, case-sensitive label
   * match wins, so a direct child beats a deeper folder of the same name only when it comes
   * earlier in the list. A child folder with a null label throws a NullPointerException here,
   * which getGalleryFolder swallows and turns into null.
   */
  private GalleryFolder findFolder(String folderName, boolean recurse)
  {
    GalleryFolder[] folders = getFolderChildren();
    for ( int i = 0; i < folders.length; i++ )
    {
      GalleryFolder folder = folders[i];
      if ( folder.getShortLabel().equals(folderName) )
        return folder;
      if ( recurse )
      {
        GalleryFolder f = folder.findFolder(folderName, recurse);
        if ( f != null )
          return f;
      }
    }
    return null;
  }

}
