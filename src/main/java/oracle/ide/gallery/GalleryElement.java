package oracle.ide.gallery;

import java.net.URL;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.ide.model.TechnologyScope;
import oracle.ide.wizard.Wizard;

/**
 * An item of the gallery: it launches a wizard with its parameters.
 */
public class GalleryElement
  implements Element, Comparable
{
  private final ElementInfo _info;
  private Wizard _wizard;
  private boolean _wizardLoaded;
  private ImageIcon _icon;
  private ImageIcon _disabledIcon;
  /**
   * Separate loaded flags let a null icon or wizard be cached as well, so a failed lookup is made
   * only once.
   */
  private boolean _iconLoaded;

  public GalleryElement(ElementInfo info)
  {
    _info = info;
  }

  public String getName()
  {
    return _info.getName();
  }

  public String getShortLabel()
  {
    return _info.getName();
  }

  public String getLongLabel()
  {
    return _info.getDescription();
  }

  public String getToolTipText()
  {
    return _info.getDescription();
  }

  /**
   * The icon at the item's icon path on the class path, or null when there is none; loaded on the
   * first call, as the table asks for it each time it paints the row.
   */
  public Icon getIcon()
  {
    if (!_iconLoaded) {
      _iconLoaded = true;
      String path = _info.getIconPath();
      // Looked up through this class's class loader. A null icon path skips the lookup and leaves
      // both icons null.
      URL url = path != null ? getClass().getClassLoader().getResource(path) : null;
      if (url != null) {
        _icon = new ImageIcon(url);
        // The disabled icon is a grayed copy of the loaded image, so it is null exactly when the
        // icon is.
        _disabledIcon = new ImageIcon(GrayFilter.createDisabledImage(_icon.getImage()));
      }
    }
    return _icon;
  }

  public Icon getDisabledIcon()
  {
    getIcon();
    return _disabledIcon;
  }

  public String getWizardClass()
  {
    return _info.getWizardClass();
  }

  public String[] getWizardParameters()
  {
    return _info.getWizardParameters();
  }

  public String[] getTechnologyKeys()
  {
    return _info.getTechnologyKeys();
  }

  /**
   * Creates the item's wizard on the first call; null when its class can't be loaded.
   */
  public Wizard getWizard()
  {
    if (!_wizardLoaded) {
      _wizardLoaded = true;
      try {
        // Initializes the class and calls its no-argument constructor. A class that is no Wizard
        // fails the cast and also ends as null.
        Class c = Class.forName(getWizardClass(), true, getClass().getClassLoader());
        _wizard = (Wizard)c.getDeclaredConstructor().newInstance();
      }
      catch (Exception | LinkageError ex) {
        _wizard = null;
      }
    }
    return _wizard;
  }

  public boolean isAvailable(Context context)
  {
    return ObjectGallery.isWizardAvailable(getWizard(), context);
  }

  /**
   * True when the scope holds at least one of the item's technology keys.
   */
  public boolean isInScope(TechnologyScope scope)
  {
    String[] keys = getTechnologyKeys();
    // An empty key array falls through the loop to false.
    if (scope == null || keys == null)
      return false;
    for (String key : keys) {
      if (scope.contains(key))
        return true;
    }
    return false;
  }

  /** folders first, then the items by label */
  public int compareTo(Object o)
  {
    // Against any folder this returns 1, so folders come first. Any other argument must be an
    // Element.
    if (o instanceof GalleryFolder)
      return 1;
    return GalleryFolder.COLLATOR.compare(getShortLabel(), ((Element)o).getShortLabel());
  }

  @Override
  public String toString()
  {
    return getShortLabel();
  }
}
