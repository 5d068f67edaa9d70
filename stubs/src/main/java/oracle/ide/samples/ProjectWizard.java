// Sample wizard of the extensions the stand-in IDE stands for: available only with a project.
package oracle.ide.samples;

import oracle.ide.Context;

public class ProjectWizard
  extends SampleWizard
{
  @Override
  public boolean isAvailable(Context context)
  {
    return context != null && context.getProject() != null;
  }
}
