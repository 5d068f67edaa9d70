package oracle.ide.gallery;

import java.util.Objects;

/**
 * Describes a gallery folder until the gallery model exists.
 */
public class FolderInfo
{
  private final String  _category;
  private final String  _name;
  private final boolean _unsorted;

  /**
   * @param category the category that holds the folder, or null for a folder under the root
   */
  public FolderInfo(String category, String name, boolean unsorted)
  {
    _category = category;
    _name     = name;
    _unsorted = unsorted;
  }

  public String getCategory()
  {
    return _category;
  }

  public String getName()
  {
    return _name;
  }

  public boolean isUnsorted()
  {
    return _unsorted;
  }

  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof FolderInfo))
      return false;
    FolderInfo other = (FolderInfo)o;
    // A null category matches only another null one. The unsorted flag counts too, so two infos
    // that differ only in it are not equal.
    return Objects.equals(_category, other._category) &&
      Objects.equals(_name, other._name) && _unsorted == other._unsorted;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(_category, _name, _unsorted);
  }
}
