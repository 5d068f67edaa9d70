// Stand-in for the JSR-198 wizard API: a wizard declared in a manifest.
package javax.ide.wizard.spi;

public final class WizardInfo
{
  private final String _wizardClass;
  private final String _label;
  private final String _description;
  private final String _iconPath;
  private final String _category;

  public WizardInfo(String wizardClass, String label, String description, String iconPath,
                    String category)
  {
    _wizardClass = wizardClass;
    _label = label;
    _description = description;
    _iconPath = iconPath;
    _category = category;
  }

  public String getWizardClass()
  {
    return _wizardClass;
  }

  public String getLabel()
  {
    return _label;
  }

  public String getDescription()
  {
    return _description;
  }

  public String getIconPath()
  {
    return _iconPath;
  }

  public String getCategory()
  {
    return _category;
  }
}
