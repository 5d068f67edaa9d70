package oracle.ide.gallery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Properties;

import javax.swing.JMenuItem;

import oracle.ide.Context;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.navigator.NavigatorConstants;

/**
 * Queues gallery items, folders and generator properties until the gallery model exists, then
 * applies them to the root folder.
 */
final class ObjectGalleryAddin
  extends GalleryManager
  implements Controller
{
  /*
   * Command ID for item in IDE menubar to invoke the gallery.
   */
  public static final int OBJECT_GALLERY_CMD_ID =
    Ide.findOrCreateCmdID("ObjectGalleryCommand");
  public static final String OBJECT_GALLERY_CMD =
    "oracle.ide.cmd.ObjectGalleryCommand";

  private ObjectGallery _gallery;
  private Collection    _galleryAddItems; // ElementInfo objects

  private Collection _galleryRemoveItems; // ElementInfo objects
  private Properties       _pendingProperties;

  private Collection       _foldersAdd;
  private boolean          _extGeneratorsLoaded = false;

  public ObjectGalleryAddin()
  {
  }

  /**
   * Synchronized so that concurrent callers share a single lazily created gallery.
   */
  @Override
  public synchronized ObjectGallery getGallery()
  {
    if (_gallery == null) {
      _gallery = new ObjectGallery();
    }
    return _gallery;
  }

  /**
   * Registers an item that will appear in the gallery.
   *
   * @param info the item to add
   */
  @Override
  public void registerGalleryElement(ElementInfo info)
  {
    // An item waiting to be removed is taken off the removal queue and cancels out, instead of
    // being queued for addition. Duplicate additions are skipped.
    if (_galleryAddItems == null) {
      _galleryAddItems = new ArrayList();
    }
    // If element is currently pending removal from gallery, don't add it here.
    // If we can't remove it from _galleryRemoveItems, prevent duplicate entries in _galleryAddItems.
    if (!removeFromQueue(_galleryRemoveItems, info) && !_galleryAddItems.contains(info)) {
      _galleryAddItems.add(info);
    }
  }

  @Override
  public void unregisterGalleryElement(ElementInfo info)
  {
    if (_galleryRemoveItems == null) {
      _galleryRemoveItems = new ArrayList();
    }
    // An element still pending addition is simply dropped from that queue;
    // otherwise its removal is queued.
    if (!removeFromQueue(_galleryAddItems, info)) {
      _galleryRemoveItems.add(info);
    }
  }

  /**
   * Returns Properties object containing the gallery's builder information.
   *
   * @return Properties
   */
  @Override
  public Properties getBuilderProperties()
  {
    // Generators from extensions are registered only once, then merged into the pending
    // properties.
    if (!_extGeneratorsLoaded) {
      ExtensionRegistry er = ExtensionRegistry.getExtensionRegistry();
      GalleryHandler handler =
        (GalleryHandler)er.getHook(GalleryHandler.ELEMENT);
      registerBuilderProperties(handler.getGenerators());
      _extGeneratorsLoaded = true;
    }
    if (_pendingProperties != null) {
      if (getRootFolder().getGenerators() != null) {
        // Existing root generators are copied over the pending ones, so values already in the
        // model win when keys overlap.
        _pendingProperties.putAll(getRootFolder().getGenerators());
      }
      getRootFolder().setGenerators(_pendingProperties);
      _pendingProperties = null;
    }
    return getRootFolder().getGenerators();
  }

  void registerBuilderProperties(Properties properties)
  {
    if (_pendingProperties == null) {
      _pendingProperties = new Properties();
    }
    _pendingProperties.putAll(properties);
  }

  void registerFolders(Collection folders)
  {
    if (_foldersAdd == null) {
      // LinkedHashSet keeps registration order and drops duplicate folders.
      _foldersAdd = new LinkedHashSet();
    }

    _foldersAdd.addAll(folders);
  }

  // ---------------------------------------------------------------------------
  //   Controller Implementation
  // ---------------------------------------------------------------------------

  public void initialize()
  {
    // This controller is installed as the global GalleryManager, which getObjectGalleryAddin
    // relies on.
    GalleryManager.setGalleryManager(this);

    Menubar menubar = Ide.getMenubar();
    IdeAction galleryAction = IdeAction.find(OBJECT_GALLERY_CMD_ID);

    // Add gallery command to controller chain and to the File menu.
    galleryAction.addController(this);
    JMenuItem newMenuItem =
        menubar.createMenuItem(galleryAction, 1.0F);
    menubar.add(newMenuItem, MenuManager.getJMenu("File"),
           1.0F);

    // Add Gallery Accelerator
    KeyStrokeContextRegistry keyStrokeContextRegistry =
      Ide.getKeyStrokeContextRegistry();
    keyStrokeContextRegistry.addAcceleratorDefinitionFile
      (this.getClass().getClassLoader(), "oracle/ide/gallery/accelerators.xml");

    // Create the New Gallery item kept in NavigatorConstants.New.
    NavigatorConstants.New =
        menubar.createMenuItem(galleryAction, MenuConstants.WEIGHT_FILE_NEW_GALLERY);
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    int cmdId = action.getCommandId();
    if (cmdId == OBJECT_GALLERY_CMD_ID) {
      _invokeGallery(context);
      return true;
    }
    return false;
  }

  public boolean update(IdeAction action, Context context)
  {
    int cmdId = action.getCommandId();
    if (cmdId == OBJECT_GALLERY_CMD_ID) {
      action.setEnabled(true);
      return true;
    }
    return false;
  }

  protected void addPendingGalleryItems()
  {
    if (_galleryAddItems != null) {
      Iterator i = _galleryAddItems.iterator();
      while (i.hasNext()) {
        ElementInfo info = (ElementInfo)i.next();
        try {
          // One failing item is logged and skipped so the rest still get added; the queue is
          // always cleared afterwards.
          addGalleryElement(info);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      _galleryAddItems    = null;
    }
  }

  protected void removePendingGalleryItems()
  {
    if (_galleryRemoveItems != null) {
      Iterator i = _galleryRemoveItems.iterator();
      while (i.hasNext()) {
        ElementInfo info = (ElementInfo)i.next();
        removeGalleryElement(info);
      }
      _galleryRemoveItems    = null;
    }
  }

  private RootGalleryFolder getRootFolder()
  {
    // Every model access first creates any queued folders, so items land in folders with their
    // proper unsorted setting.
    addFolders();
    return (RootGalleryFolder)getGallery().getModel();
  }

  private void addFolders()
  {
    RootGalleryFolder rootfolder =
      (RootGalleryFolder)getGallery().getModel();

    if (_foldersAdd != null) {
      GalleryFolder gf;
      for (Iterator it = _foldersAdd.iterator(); it.hasNext(); ) {
        FolderInfo folder = (FolderInfo)it.next();

        // A folder without a category sits directly under the root; otherwise it goes under
        // category/name.
        if (folder.getCategory() == null) {
          gf = rootfolder.createFolder(folder.getName());
        } else {
          gf = rootfolder.createFolder(
            new String[]{folder.getCategory(), folder.getName()});
        }

        gf.setUnsorted(folder.isUnsorted());
      }
      _foldersAdd = null;
    }
  }

  private boolean addGalleryElement(ElementInfo info)
  {
    RootGalleryFolder rf = getRootFolder();
    GalleryFolder     f  = rf.createFolder(info.getPath());
    return f.addElement(info);
  }

  private boolean removeGalleryElement(ElementInfo info)
  {
    RootGalleryFolder rf = getRootFolder();
    GalleryFolder     f  = rf.getFolder(info.getPath());

    // Removing an item from a folder that does not exist is a no-op that returns false.
    if (f == null)
      return false;

    return f.removeElement(info);
  }

  private void _invokeGallery(Context context)
  {
    getGallery().runDialog(context);
  }

/**
 * Removes item from given pendingItems queue. If item can be found this method will return <code>true</code>, otherwise
 * <code>false</code>.
 *
 * @param item specifiy the item to remove from queue
 * @return <code>true</code> if item could be successfully removed, otherwise <code>false</code>
 */
private boolean removeFromQueue(Collection<ElementInfo> pendingItems,
                                ElementInfo item) {

  // if pendingItems is null, just return false
  if (pendingItems == null)
    return false;

  // nothing removed yet
  boolean removeResult = false;

  // Only the first equal entry is removed, so duplicates already in the queue stay.
  if (!pendingItems.isEmpty() && pendingItems.contains(item)) {
    for (Iterator<ElementInfo> iter = pendingItems.iterator(); iter.hasNext();) {
      ElementInfo ei = iter.next();

      // remove item form pendigItems queue, because it has been found
      if (ei.equals(item)) {
        iter.remove();
        removeResult = true;
        break;
      }
    }
  }

  // tell the caller, if item has been removed from the pendingItems queue succesfully
  return removeResult;
}

}
