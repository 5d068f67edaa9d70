// Stand-in for the host IDE's API: sets texts in which '&' marks the mnemonic.
package oracle.ide.util;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

public final class ResourceUtils
{
  private ResourceUtils()
  {
  }

  public static void resButton(AbstractButton button, String text)
  {
    int index = text.indexOf('&');
    button.setText(withoutMark(text, index));
    if (index >= 0) {
      button.setMnemonic(text.charAt(index + 1));
      button.setDisplayedMnemonicIndex(index);
    }
  }

  public static void resLabel(JLabel label, Component labelFor, String text)
  {
    int index = text.indexOf('&');
    label.setText(withoutMark(text, index));
    label.setLabelFor(labelFor);
    if (index >= 0) {
      label.setDisplayedMnemonic(text.charAt(index + 1));
      label.setDisplayedMnemonicIndex(index);
    }
  }

  private static String withoutMark(String text, int index)
  {
    return index < 0 ? text : text.substring(0, index) + text.substring(index + 1);
  }
}
