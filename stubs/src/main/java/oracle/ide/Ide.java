// Stand-in for the host IDE: its main window, commands and settings, and main, which plays the
// IDE loading its extensions.
package oracle.ide;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import oracle.ide.config.DTCache;
import oracle.ide.controller.Menubar;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.model.Project;
import oracle.ide.model.TechnologyScope;
import oracle.ide.model.TechnologyScopeConfiguration;

public final class Ide
{
  private static final Map<String, Integer> _cmdIds = new HashMap<String, Integer>();
  private static final KeyStrokeContextRegistry _keyStrokes = new KeyStrokeContextRegistry();
  private static final DTCache _dtCache = new DTCache();
  private static JFrame _mainWindow;
  private static Menubar _menubar;
  private static Project _activeProject;

  private Ide()
  {
  }

  public static synchronized int findOrCreateCmdID(String name)
  {
    return _cmdIds.computeIfAbsent(name, n -> _cmdIds.size() + 1);
  }

  public static synchronized JFrame getMainWindow()
  {
    if (_mainWindow == null) {
      JMenuBar menuBar = new JMenuBar();
      JMenu file = new JMenu("File");
      file.setName("File");
      menuBar.add(file);
      _mainWindow = new JFrame("IDE");
      _mainWindow.setJMenuBar(menuBar);
      _menubar = new Menubar(menuBar);
    }
    return _mainWindow;
  }

  public static Menubar getMenubar()
  {
    getMainWindow();
    return _menubar;
  }

  public static KeyStrokeContextRegistry getKeyStrokeContextRegistry()
  {
    return _keyStrokes;
  }

  /** The folder of the IDE's data files: the setting ide.lib.dir, by default lib. */
  public static String getLibDirectory()
  {
    return System.getProperty("ide.lib.dir", "lib");
  }

  public static DTCache getDTCache()
  {
    return _dtCache;
  }

  public static Project getActiveProject()
  {
    return _activeProject;
  }

  public static void setActiveProject(Project project)
  {
    _activeProject = project;
  }

  /**
   * Starts the IDE: with arguments, the first names the active project and the others its
   * technology keys.
   */
  public static void main(String[] args)
  {
    if (args.length > 0) {
      Project project = new Project(args[0]);
      TechnologyScopeConfiguration.getInstance(project).setTechnologyScope(
        new TechnologyScope(Arrays.asList(args).subList(1, args.length)));
      setActiveProject(project);
    }
    SwingUtilities.invokeLater(() -> {
      JFrame window = getMainWindow();
      ExtensionRegistry.getExtensionRegistry();
      if (_activeProject != null) {
        window.setTitle("IDE - " + _activeProject.getShortLabel());
      }
      window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      window.setSize(800, 600);
      window.setVisible(true);
    });
  }
}
