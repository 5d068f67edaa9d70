package oracle.ide.gallery;

import java.net.URL;

import oracle.ide.model.XMLDataNode;

/**
 * The gallery's data file; its data is the root folder of the gallery.
 */
final class GalleryXMLDataNode
  extends XMLDataNode
{
  GalleryXMLDataNode(URL url)
  {
    super(url);
  }

  @Override
  protected Object createEmptyData()
  {
    // With no data read yet, the gallery's data is an empty root folder.
    return new RootGalleryFolder();
  }
}
