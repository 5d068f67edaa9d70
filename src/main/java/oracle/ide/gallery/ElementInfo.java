/*
 * Holds the declared data of one gallery item (path, wizard class and parameters, label,
 * description, icon path and technology keys) and wraps it in a GalleryElement through
 * createElement. Equality compares all seven fields, the arrays by content, so a set of these
 * keeps a repeated declaration of the same item only once.
 */
package oracle.ide.gallery;

import java.util.Arrays;
import java.util.Objects;

/**
 * Describes a gallery item until the gallery model exists: where it goes, which wizard it
 * launches with which parameters, and how it is shown.
 */
public class ElementInfo
{
  /**
   * First the category, then the folder when there is one. The array passed in is stored and
   * returned as it is, so every caller shares it.
   */
  private final String[] _path;
  private final String   _wizardClass;
  private final String[] _wizardParameters;
  private final String   _name;
  private final String   _description;
  private final String   _iconPath;
  private final String[] _technologyKeys;

  /**
   * @param path the category, then the folder when there is one
   */
  public ElementInfo(String[] path, String wizardClass, String[] wizardParameters,
                     String name, String description, String iconPath,
                     String[] technologyKeys)
  {
    _path             = path;
    _wizardClass      = wizardClass;
    _wizardParameters = wizardParameters;
    _name             = name;
    _description      = description;
    _iconPath         = iconPath;
    _technologyKeys   = technologyKeys;
  }

  public String[] getPath()
  {
    return _path;
  }

  public String getWizardClass()
  {
    return _wizardClass;
  }

  public String[] getWizardParameters()
  {
    return _wizardParameters;
  }

  public String getName()
  {
    return _name;
  }

  public String getDescription()
  {
    return _description;
  }

  public String getIconPath()
  {
    return _iconPath;
  }

  public String[] getTechnologyKeys()
  {
    return _technologyKeys;
  }

  public GalleryElement createElement()
  {
    return new GalleryElement(this);
  }

  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof ElementInfo))
      return false;
    ElementInfo other = (ElementInfo)o;
    return Arrays.equals(_path, other._path) &&
      Objects.equals(_wizardClass, other._wizardClass) &&
      Arrays.equals(_wizardParameters, other._wizardParameters) &&
      Objects.equals(_name, other._name) &&
      Objects.equals(_description, other._description) &&
      Objects.equals(_iconPath, other._iconPath) &&
      Arrays.equals(_technologyKeys, other._technologyKeys);
  }

  @Override
  public int hashCode()
  {
    // Hashes only the path, wizard class and name, a subset of what equals compares, so equal
    // objects still hash alike. Items that differ only in parameters or keys share a hash.
    return Objects.hash(Arrays.hashCode(_path), _wizardClass, _name);
  }
}
