// Stand-in for the host IDE's API: runs wizards for the IDE.
package oracle.ide.wizard;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import oracle.ide.Context;
import oracle.ide.model.TechnologyScope;
import oracle.ide.model.TechnologyScopeConfiguration;

public final class WizardManager
{
  private static final WizardManager _instance = new WizardManager();

  public static WizardManager getInstance()
  {
    return _instance;
  }

  /** Runs the wizard; when it finishes, the project's scope takes the technology keys. */
  public boolean invokeSecondaryWizard(Wizard wizard, Context context, String[] params,
                                       String[] technologyKeys)
  {
    boolean finished = wizard.invoke(context, params);
    if (finished && technologyKeys != null && context != null && context.getProject() != null) {
      TechnologyScopeConfiguration configuration =
        TechnologyScopeConfiguration.getInstance(context.getProject());
      Set<String> keys = new TreeSet<String>(configuration.getTechnologyScope().getTechnologyKeys());
      keys.addAll(Arrays.asList(technologyKeys));
      configuration.setTechnologyScope(new TechnologyScope(keys));
    }
    return finished;
  }
}
