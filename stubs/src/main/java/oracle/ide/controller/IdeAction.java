// Stand-in for the host IDE's API: a command of the IDE, run by its controllers.
package oracle.ide.controller;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;

import oracle.ide.Context;
import oracle.ide.Ide;

public class IdeAction
  extends AbstractAction
{
  private static final Map<Integer, IdeAction> _actions = new HashMap<Integer, IdeAction>();
  private final int _commandId;
  private final List<Controller> _controllers = new ArrayList<Controller>();

  private IdeAction(int commandId, String name)
  {
    super(name);
    _commandId = commandId;
  }

  public static synchronized IdeAction create(int commandId, String name)
  {
    IdeAction action = new IdeAction(commandId, name);
    _actions.put(commandId, action);
    return action;
  }

  public static synchronized IdeAction find(int commandId)
  {
    return _actions.get(commandId);
  }

  public int getCommandId()
  {
    return _commandId;
  }

  public void addController(Controller controller)
  {
    _controllers.add(controller);
  }

  /** Runs the command on the active project: the controllers update it, then handle it. */
  public void actionPerformed(ActionEvent e)
  {
    Context context = new Context(Ide.getActiveProject());
    for (Controller c : _controllers) {
      if (c.update(this, context))
        break;
    }
    if (!isEnabled())
      return;
    for (Controller c : _controllers) {
      if (c.handleEvent(this, context))
        break;
    }
  }
}
