package oracle.ide.resource;

import java.util.ResourceBundle;

/**
 * The New Gallery's translatable texts, looked up by number in GalleryArb.properties.
 */
public final class GalleryArb
{
  /**
   * Only .properties files are looked up, once, when the class loads.
   */
  private static final ResourceBundle BUNDLE =
    ResourceBundle.getBundle(GalleryArb.class.getName(),
      ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));

  private GalleryArb()
  {
  }

  public static String getString(int key)
  {
    // A number with no entry throws MissingResourceException.
    return BUNDLE.getString(Integer.toString(key));
  }
}
