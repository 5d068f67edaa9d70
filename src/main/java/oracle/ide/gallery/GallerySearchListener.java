package oracle.ide.gallery;

import java.util.EventListener;

/**
 * Told when a search is to be made again over all the gallery's items.
 */
interface GallerySearchListener
  extends EventListener
{
  /**
   * The event carries the text to search for again.
   */
  void searchExpanded(GallerySearchEvent event);
}
