// Stand-in for the host IDE's API: told of the searches of a SearchField.
package oracle.javatools.ui.search;

import java.util.EventListener;

public interface SearchListener
  extends EventListener
{
  void searchPerformed(SearchEvent event);

  void searchCategoryChanged(SearchEvent event);
}
