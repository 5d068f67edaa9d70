package oracle.ide.gallery;

import java.util.EventObject;

/**
 * Carries the text of a gallery search.
 */
class GallerySearchEvent
  extends EventObject
{
  private final String _searchText;

  GallerySearchEvent(Object source, String searchText)
  {
    super(source);
    // The text is kept exactly as given.
    _searchText = searchText;
  }

  String getSearchText()
  {
    return _searchText;
  }
}
