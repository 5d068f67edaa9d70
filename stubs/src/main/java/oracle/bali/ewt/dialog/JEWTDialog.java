// Stand-in for the host IDE's API: a modal dialog with OK and Cancel around its content.
package oracle.bali.ewt.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class JEWTDialog
  extends JDialog
{
  private final JButton _ok = new JButton("OK");
  private boolean _cancelled = true;
  private Component _initialFocus;

  /**
   * This stub ignores buttons and always adds OK and Cancel, whereas JEWTDialog builds only the
   * buttons that mask names.
   */
  public JEWTDialog(Frame owner, String title, int buttons)
  {
    super(owner, title, true);
    JButton cancel = new JButton("Cancel");
    _ok.addActionListener(e -> dismissDialog(false));
    cancel.addActionListener(e -> dismissDialog(true));
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(_ok);
    buttonPanel.add(cancel);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowOpened(WindowEvent e)
      {
        if (_initialFocus != null)
          _initialFocus.requestFocusInWindow();
      }
    });
  }

  public void setContent(Component content)
  {
    getContentPane().add(content, BorderLayout.CENTER);
  }

  public void setOKButtonEnabled(boolean enabled)
  {
    _ok.setEnabled(enabled);
  }

  public void setInitialFocus(Component component)
  {
    _initialFocus = component;
  }

  public void dismissDialog(boolean cancelled)
  {
    _cancelled = cancelled;
    dispose();
  }

  /** Shows the dialog until it is dismissed; true when it was not cancelled. */
  public boolean runDialog()
  {
    _cancelled = true;
    pack();
    setLocationRelativeTo(getOwner());
    setVisible(true);
    return !_cancelled;
  }
}
