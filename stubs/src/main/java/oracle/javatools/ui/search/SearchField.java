// Stand-in for the host IDE's API: a text field that searches on every change; Up and Down go to
// its key target.
package oracle.javatools.ui.search;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.javatools.ui.Colors;

public class SearchField
  extends JTextField
{
  public enum Style { FILTER }

  private String _prompt;
  private Component _keyTarget;

  public SearchField()
  {
    getDocument().addDocumentListener(new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e)
      {
        fireSearchPerformed();
      }

      public void removeUpdate(DocumentEvent e)
      {
        fireSearchPerformed();
      }

      public void changedUpdate(DocumentEvent e)
      {
      }
    });
    addKeyListener(new KeyAdapter()
    {
      @Override
      public void keyPressed(KeyEvent e)
      {
        int key = e.getKeyCode();
        if (_keyTarget != null && (key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN)) {
          _keyTarget.requestFocusInWindow();
          _keyTarget.dispatchEvent(new KeyEvent(_keyTarget, e.getID(), e.getWhen(),
                                                e.getModifiersEx(), key, e.getKeyChar()));
          e.consume();
        }
      }
    });
  }

  /** The stand-in has one look for every style. */
  public void setStyle(Style style)
  {
  }

  public void setPrompt(String prompt)
  {
    _prompt = prompt;
    repaint();
  }

  public void setKeyEventTargetComponent(Component target)
  {
    _keyTarget = target;
  }

  public void addSearchListener(SearchListener listener)
  {
    listenerList.add(SearchListener.class, listener);
  }

  private void fireSearchPerformed()
  {
    SearchEvent event = new SearchEvent(this, getText());
    for (SearchListener listener : listenerList.getListeners(SearchListener.class)) {
      listener.searchPerformed(event);
    }
  }

  /** Shows the prompt while the field is empty. */
  @Override
  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    if (_prompt != null && getText().isEmpty()) {
      g.setColor(Colors.HINT_TEXT);
      g.drawString(_prompt, getInsets().left,
                   getInsets().top + g.getFontMetrics().getAscent());
    }
  }
}
