// Stand-in for the host IDE's API: an HTML label whose links run the actions registered under
// their href.
package oracle.javatools.ui;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;

public class RichHintLabel
  extends JEditorPane
{
  private final Map<String, Action> _actions = new HashMap<String, Action>();

  public RichHintLabel()
  {
    super("text/html", "");
    setEditable(false);
    setOpaque(false);
    putClientProperty(HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    setFont(UIManager.getFont("Label.font"));
    addHyperlinkListener(e -> {
      Action action = _actions.get(e.getDescription());
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && action != null) {
        action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                               e.getDescription()));
      }
    });
  }

  public void registerAction(String href, Action action)
  {
    _actions.put(href, action);
  }

  public void setHtmlText(String html)
  {
    setText(html);
  }
}
