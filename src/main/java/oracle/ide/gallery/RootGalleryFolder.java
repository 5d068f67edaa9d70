/*
 * Root of the gallery folder tree, which also holds the dialog's remembered UI state and the
 * generator properties. The divider location, selected category, last item, last tab and dirty
 * flag are transient fields; _generators is not, and ObjectGalleryAddin merges pending generator
 * properties into it. The show-descriptions flag lives in the IDE's DTCache and is reread on every
 * query. The path helpers walk or create folders one name at a time and are used to place
 * registered items.
 */
package oracle.ide.gallery;

import java.util.Properties;

import javax.swing.tree.TreePath;

import oracle.ide.Ide;
import oracle.ide.config.DTCache;
import oracle.ide.model.Attributes;
import oracle.ide.model.Dirtyable;
import oracle.ide.model.ElementAttributes;
import oracle.ide.resource.GalleryArb;
import oracle.javatools.marshal.TransientMarker;
import oracle.javatools.util.ModelUtil;

public final class RootGalleryFolder
  extends GalleryFolder
  implements Dirtyable
{
  private transient int        _mainDividerLocation;
  private transient TreePath   _selectedCategoryPath;
  private transient String     _lastSelItem;
  /**
   * -1 means no tab has been recorded; ObjectGallery then opens the project tab when the project
   * has a technology scope.
   */
  private transient int        _lastSelectedTab = -1;
  private transient boolean    _showDescriptions;


  private transient boolean    _dirty;
  private Properties           _generators;

  private static final ElementAttributes _attributes =
    new ElementAttributes(ElementAttributes.OPEN_AS_TEXT);


  public RootGalleryFolder()
  {
    super(GalleryArb.getString(278));
  }

  /**
   * Always returns -1, and setLastSelItem discards its argument; the last selection is kept by
   * name in _lastSelItem instead.
   */
  public int getLastSelItem()
  {
    return -1;
  }

  public void setLastSelItem(int newItem)
  {
  }

  public String getLastSelectedItem()
  {
      return _lastSelItem;
  }

  public void setLastSelectedItem(String newItem)
  {
    if (ModelUtil.areDifferent(_lastSelItem, newItem)) {
        _lastSelItem = newItem;
    }
  }

  /**
   * Get generators Properties object.
   *
   * @return Properties
   */
  public Properties getGenerators()
  {
    return _generators;
  }

  /**
   * Set generators Properties object.
   *
   * @param prop generator properties
   */
  public void setGenerators(Properties prop)
  {
    _generators = prop;
  }

  /**
   * Always returns -1, and setLastSelCategory ignores its argument; the category is kept as a
   * TreePath instead.
   */
  public int getLastSelCategory() throws TransientMarker
  {
    return -1;
  }
  public void setLastSelCategory(int newCategory)
  {
  }

  @Override
  public Attributes getAttributes()
  {
    return _attributes;
  }

  /**
   * Changed only through markDirty.
   */
  public boolean isDirty()
  {
    return _dirty;
  }

  public void markDirty(boolean dirty)
  {
    _dirty = dirty;
  }

  protected TreePath getSelectedCategoryPath()
  {
    return _selectedCategoryPath;
  }

  protected void setSelectedCategoryPath(TreePath selectedCategoryPath)
  {
    if (ModelUtil.areDifferent(selectedCategoryPath, _selectedCategoryPath)) {
      _selectedCategoryPath = selectedCategoryPath;
    }
  }

  protected int getMainDividerLocation()
  {
    return _mainDividerLocation;
  }

  protected void setMainDividerLocation(int mainDividerLocation)
  {
    _mainDividerLocation = mainDividerLocation;
  }

  /** @deprecated This object no longer remembers the item divider location. */
  @Deprecated
  protected int getItemDividerLocation()
  {
    return -1;
  }

  /** @deprecated This object no longer remembers the item divider location. */
  @Deprecated
  protected void setItemDividerLocation(int itemDividerLocation)
  {
  }

  protected void setLastSelectedTab(int lastSelectedTab)
  {
    _lastSelectedTab = lastSelectedTab;
  }

  protected int getLastSelectedTab()
  {
    return _lastSelectedTab;
  }

  private static final String SHOW_ALL_DESCRIPTIONS_KEY =
      RootGalleryFolder.class.getName() + ".SHOW_ALL_DESCRIPTIONS";

  protected void setShowDescriptions(boolean showDescriptions)
  {
    // Writes to DTCache only on a change. isShowDescriptions reloads the field from the cache, so
    // the field mirrors the last value read.
    if (_showDescriptions != showDescriptions) {
      _showDescriptions = showDescriptions;
      DTCache dtCache = Ide.getDTCache();
      dtCache.putBoolean(SHOW_ALL_DESCRIPTIONS_KEY, _showDescriptions);
    }
  }

  protected boolean isShowDescriptions()
  {
    DTCache dtCache = Ide.getDTCache();
    _showDescriptions = dtCache.getBoolean(SHOW_ALL_DESCRIPTIONS_KEY, false);
    return _showDescriptions;
  }

  protected GalleryFolder getFolder(String categoryName, String folderName)
  {
    // A null category searches directly under the root; a missing category yields null.
    GalleryFolder f = categoryName != null ? getFolder(categoryName) : this;
    return f != null ? f.getFolder(folderName) : null;
  }

  protected GalleryFolder createFolder(String categoryName, String folderName)
  {
    // A null category creates the folder directly under the root; otherwise the category folder is
    // created or found first.
    GalleryFolder f = categoryName != null ? createFolder(categoryName) : this;
    return f.createFolder(folderName);
  }

  /**
   * Stops at the first missing name and returns null. For example, {"General","Applications"}
   * walks root → General → Applications, and gives null if General is absent; an empty array
   * returns the root itself.
   */
  GalleryFolder getFolder(String[] path)
  {
    GalleryFolder f = this;

    for (int i  = 0; i < path.length; i++) {
      f = f.getFolder(path[i]);

      if (f == null) {
        break;
      }
    }

    return f;
  }

  /**
   * Creates each missing level along the path; the null check stops the walk if any level cannot
   * be created.
   */
  GalleryFolder createFolder(String[] path)
  {
    GalleryFolder f = this;

    for (int i  = 0; i < path.length; i++) {
      f = f.createFolder(path[i]);

      if (f == null) {
        break;
      }
    }

    return f;
  }
}
