// Sample wizard of the extensions the stand-in IDE stands for: prints what it is invoked with.
package oracle.ide.samples;

import java.util.Arrays;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.wizard.Wizard;

public class SampleWizard
  implements Wizard
{
  public boolean isAvailable(Context context)
  {
    return true;
  }

  public boolean invoke(Context context, String[] params)
  {
    Project project = context != null ? context.getProject() : null;
    System.out.println(getClass().getSimpleName() + " invoked with parameters " +
                       Arrays.toString(params) + " in project " +
                       (project != null ? project.getShortLabel() : "<none>"));
    return true;
  }
}
