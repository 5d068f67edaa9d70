package oracle.ide.gallery;

import java.util.Properties;

import oracle.ide.Addin;

/**
 * Gives extensions access to the New Gallery: its dialog, the items it lists and its builder
 * properties. The add-in that runs the gallery installs itself as the manager.
 */
public abstract class GalleryManager
  implements Addin
{
  /**
   * Null until the add-in sets it. Each set replaces the last without a check.
   */
  private static GalleryManager _galleryManager;

  public static GalleryManager getGalleryManager()
  {
    return _galleryManager;
  }

  public static void setGalleryManager(GalleryManager galleryManager)
  {
    _galleryManager = galleryManager;
  }

  public abstract ObjectGallery getGallery();

  public abstract void registerGalleryElement(ElementInfo info);

  public abstract void unregisterGalleryElement(ElementInfo info);

  public abstract Properties getBuilderProperties();
}
