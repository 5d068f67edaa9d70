// Stand-in for the host IDE's API: data kept in an XML file, read with java.beans.XMLDecoder.
package oracle.ide.model;

import java.beans.XMLDecoder;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;

public abstract class XMLDataNode
{
  private final URL _url;
  private Object _data;

  protected XMLDataNode(URL url)
  {
    _url = url;
  }

  /** The data when the file does not exist. */
  protected abstract Object createEmptyData();

  /** Reads the file, once. */
  public synchronized void open()
    throws IOException
  {
    if (_data != null)
      return;
    try (InputStream in = _url.openStream(); XMLDecoder decoder = new XMLDecoder(in)) {
      _data = decoder.readObject();
    }
    catch (FileNotFoundException e) {
      _data = createEmptyData();
    }
  }

  public synchronized Object getData()
  {
    try {
      open();
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return _data;
  }
}
