// Stand-in for the host IDE's API: a wizard that a gallery item launches.
package oracle.ide.wizard;

import oracle.ide.Context;

public interface Wizard
{
  boolean isAvailable(Context context);

  /** Runs the wizard; true when it finished. */
  boolean invoke(Context context, String[] params);
}
