package oracle.ide.gallery;

import javax.ide.wizard.spi.WizardInfo;

/**
 * A gallery item for a wizard declared through the JSR-198 wizard hook.
 */
final class JavaxIdeElementInfo
  extends ElementInfo
{
  JavaxIdeElementInfo(WizardInfo info)
  {
    // A one-level path of the category alone. Null technology keys make isInScope always false for
    // this item.
    super(new String[] { info.getCategory() }, info.getWizardClass(), null,
          info.getLabel(), info.getDescription(), info.getIconPath(), null);
  }
}
