// Sample wizard of the extensions the stand-in IDE stands for: declared through the JSR-198
// wizard hook.
package oracle.ide.samples;

public class ExtensionWizard
  extends SampleWizard
{
}
