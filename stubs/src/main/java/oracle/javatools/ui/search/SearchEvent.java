// Stand-in for the host IDE's API: a search of a SearchField.
package oracle.javatools.ui.search;

import java.util.EventObject;

public class SearchEvent
  extends EventObject
{
  private final String _searchText;

  public SearchEvent(Object source, String searchText)
  {
    super(source);
    _searchText = searchText;
  }

  public String getSearchText()
  {
    return _searchText;
  }
}
