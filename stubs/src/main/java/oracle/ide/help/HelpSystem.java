// Stand-in for the host IDE's help system: it shows no help.
package oracle.ide.help;

import java.awt.Component;

public final class HelpSystem
{
  private static final HelpSystem _helpSystem = new HelpSystem();

  public static HelpSystem getHelpSystem()
  {
    return _helpSystem;
  }

  public void registerTopic(Component component, String topicId)
  {
  }
}
