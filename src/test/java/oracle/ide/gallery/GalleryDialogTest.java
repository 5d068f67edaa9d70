/*
 * Drives ObjectGallery's modal dialog end to end through GalleryTestSupport. Each test opens the
 * dialog on the event thread for a context built by project, finds its tabs, category tree, item
 * table and buttons by component name or text, and checks what they list, render and remember. The
 * root folder and the DTCache keep their values for the whole JVM. freshDialogState therefore
 * resets them before each test, and closeDialogs dismisses option panes and then dialogs so that a
 * failing test leaves nothing open.
 */
package oracle.ide.gallery;

import static java.util.Arrays.asList;
import static oracle.ide.gallery.GalleryTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.model.TechnologyScope;
import oracle.ide.model.TechnologyScopeConfiguration;
import oracle.javatools.ui.RichHintLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The gallery dialog, through ObjectGallery and its panels. */
public class GalleryDialogTest
{
  /**
   * DTCache key under which the show-all-descriptions choice is remembered between openings, built
   * from RootGalleryFolder's class name.
   */
  private static final String SHOW_ALL = RootGalleryFolder.class.getName() + ".SHOW_ALL_DESCRIPTIONS";
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  private ObjectGallery gallery;

  /** The root folder and DTCache keep dialog state for the JVM: start each test afresh. */
  @Before
  public void freshDialogState()
  {
    gallery = startIde().getGallery();
    // The data is loaded before getModel, so the root folder exists to be reset.
    gallery.loadGalleryData();
    RootGalleryFolder root = (RootGalleryFolder)gallery.getModel();
    // -1 leaves no stored tab, so the opening tab follows the context's scope, as
    // openingTabFollowsScope checks.
    root.setLastSelectedTab(-1);
    root.setSelectedCategoryPath(null);
    root.setLastSelectedItem(null);
    root.setMainDividerLocation(0);
    Ide.getDTCache().putBoolean(SHOW_ALL, false);
    root.isShowDescriptions(); // the root reads it back
  }

  @After
  public void closeDialogs() throws Exception
  {
    // Answering with null types nothing and presses the first button. The loop repeats until no
    // option pane is showing, and only then are the gallery dialogs cancelled.
    for (JOptionPane p; (p = showingOptionPane()) != null; )
      answer(p, null);
    closeAll();
  }

  private static Context project(String... keys)
  {
    Project project = new Project("Demo");
    // The keys become the project's technology scope; with no keys the tests expect the
    // all-technologies tab to open.
    TechnologyScopeConfiguration.getInstance(project).setTechnologyScope(
      new TechnologyScope(asList(keys)));
    return new Context(project);
  }

  private JEWTDialog open(Context context) throws InterruptedException
  {
    // runDialog blocks until the dialog closes, so the helper posts it to the event thread and
    // returns the dialog once it shows.
    return GalleryTestSupport.open(() -> gallery.runDialog(context));
  }

  private static JTabbedPane tabs(JEWTDialog dialog)
  {
    return find(dialog, JTabbedPane.class, "GalleryTabs");
  }

  private static Container tab(JEWTDialog dialog, int index)
  {
    return (Container)tabs(dialog).getComponentAt(index);
  }

  private static JTree tree(Container panel)
  {
    return find(panel, JTree.class, "CategoryList");
  }

  private static JTable table(Container panel)
  {
    return find(panel, JTable.class, "ItemsList");
  }

  private static void search(Container panel, String text) throws Exception
  {
    JTextField field = find(panel, JTextField.class, "SearchField");
    onEdt(() -> { field.setText(text); return null; });
  }

  private static String selection(JTree tree, JTable table) throws Exception
  {
    // Yields the tree's selection path followed by the selected row's label, for example
    // "[Gallery, General, Java] Java Class".
    return onEdt(() -> tree.getSelectionPath() + " " + table.getValueAt(table.getSelectedRow(), 0));
  }

  /** What the renderer paints in the row: "label|(category)|<description>|". */
  private static String rendered(JTable table, int row) throws Exception
  {
    return onEdt(() -> {
      StringBuilder s = new StringBuilder();
      // prepareRenderer returns the configured renderer panel. Each label adds its text and the
      // text area adds its text inside angle brackets, each piece followed by "|".
      for (Component c : ((Container)table.prepareRenderer(table.getCellRenderer(row, 0), row, 0))
                           .getComponents())
        s.append(c instanceof JLabel ? ((JLabel)c).getText() : "<" + ((JTextArea)c).getText() + ">")
         .append('|');
      return s.toString();
    });
  }

  /** Sorted tree, All Items last with the categories, descriptions shown and remembered. */
  @Test
  public void browseCategoriesItemsAndDescriptions() throws Exception
  {
    Ide.getDTCache().putBoolean(SHOW_ALL, true); // as an earlier session left it
    JEWTDialog dialog = open(project()); // no scope: the all-technologies tab
    Container all = tab(dialog, 0);
    assertEquals(asList("General", "Web Tier", "All Items"), children(tree(all)));
    assertEquals(asList("Projects", "Applications", "Java"), children(tree(all), "General"));
    select(tree(all), "General", "Applications"); // its first row gets selected
    // Outside All Items the category label is empty, giving "||". The description shows because
    // the flag was set to true.
    assertEquals("Java Application||<Creates a Java application with a main class.>|",
                 rendered(table(all), 0));
    select(tree(all), "All Items");
    assertEquals(asList("Empty Project", "Extension Item", "HTML Page", "Java Application",
                        "Java Class", "JSP Page", "XML Document"), rows(table(all)));
    select(table(all), "XML Document");
    assertTrue(button(all, "Show All Descriptions").isSelected());
    // Row 3 is Java Application in the label-sorted list. With the checkbox restored as selected,
    // this unselected row still shows its description.
    assertEquals("Java Application|(Applications)|<Creates a Java application with a main class.>|",
                 rendered(table(all), 3));
    click(all, "Show All Descriptions");
    // Once the checkbox is cleared, only the selected row, XML Document at row 6, keeps its
    // description.
    assertEquals("Java Application|(Applications)|", rendered(table(all), 3));
    assertEquals("XML Document|(General)|<Creates an XML document.>|", rendered(table(all), 6));
    close(dialog, "Cancel");
    // The default of true makes this pass only if Cancel wrote false back to the cache.
    assertFalse(Ide.getDTCache().getBoolean(SHOW_ALL, true));
    assertFalse(button(tab(dialog = open(project()), 0), "Show All Descriptions").isSelected());
    close(dialog, "Cancel");

    Ide.getDTCache().putBoolean(SHOW_ALL, true); // hidden all the same
    // The property is read while the dialog opens, so clearing it in finally after open still
    // hides descriptions below, even for the selected row.
    System.setProperty("hide-gallery-descriptions", "true");
    try {
      all = tab(dialog = open(project()), 0);
    } finally {
      System.clearProperty("hide-gallery-descriptions");
    }
    select(tree(all), "All Items");
    select(table(all), "XML Document");
    assertEquals("XML Document|(General)|", rendered(table(all), 6));
    assertEquals("Java Application|(Applications)|", rendered(table(all), 3));
  }

  /** The search filters All Items by label, folder or technology key, ignoring case. */
  @Test
  public void searchFiltersAllItems() throws Exception
  {
    Container all = tab(open(project()), 0);
    select(tree(all), "General", "Java");
    // Upper-case "PAGE" matches "Page", and the search moves the tree selection from General/Java
    // to All Items.
    search(all, "PAGE");
    assertEquals(asList("HTML Page", "JSP Page"), rows(table(all)));
    assertEquals("[Gallery, All Items]", onEdt(() -> String.valueOf(tree(all).getSelectionPath())));
    search(all, "applications"); // the folder of Java Application
    assertEquals(asList("Java Application"), rows(table(all)));
    // The text is used as a regular expression when it compiles; "java]" matches the keys'
    // bracketed form, so both Java items remain.
    search(all, "java]"); // the keys are matched in the form [Java]
    assertEquals(asList("Java Application", "Java Class"), rows(table(all)));
    // An unclosed bracket is not a valid expression, so "[jsp" is matched literally, ignoring
    // case.
    search(all, "[jsp"); // no valid expression: matched as typed
    assertEquals(asList("JSP Page"), rows(table(all)));
  }

  /** No match in the project tab shows the no-results panel; its button searches all. */
  @Test
  public void noMatchInProjectTabExpandsToAllItems() throws Exception
  {
    JEWTDialog dialog = open(project("HTML")); // no stored tab: the project tab
    Container mine = tab(dialog, 1);
    search(mine, "xml");
    // Nothing in the HTML scope matches "xml", so the no-results panel is shown.
    JPanel noResults = find(mine, JPanel.class, "NoResultsFound");
    assertTrue(noResults.isShowing());
    click(noResults, "Search All Technologies");
    // The button switches to tab 0 and carries the search text over, where XML Document is found.
    assertEquals(0, tabs(dialog).getSelectedIndex());
    Container all = tab(dialog, 0);
    assertEquals("xml", find(all, JTextField.class, "SearchField").getText());
    assertEquals(asList("XML Document"), rows(table(all)));
  }

  /** The project tab holds the scope's items and follows the link's new scope; no project, one tab. */
  @Test
  public void projectTabFollowsTechnologyScope() throws Exception
  {
    JEWTDialog dialog = open(project("HTML"));
    // With a project there are two tabs: all technologies at 0 and the project's scope at 1.
    assertEquals(2, tabs(dialog).getTabCount());
    Container mine = tab(dialog, 1);
    assertEquals(asList("Web Tier", "All Items"), children(tree(mine)));
    assertEquals(asList("HTML"), children(tree(mine), "Web Tier"));
    RichHintLabel link = find(mine, RichHintLabel.class, "TechScopesLink");
    // Activating the link opens a modal input pane, so it is fired later on the event thread;
    // going through onEdt would block.
    SwingUtilities.invokeLater(() -> link.fireHyperlinkUpdate(new HyperlinkEvent(
      link, HyperlinkEvent.EventType.ACTIVATED, null, "show-tech-scope-project-properties")));
    // The answer is the new scope, its keys separated by a space.
    answer(optionPane(), "HTML XML");
    // An empty task on the event thread lets the events queued by the scope change be handled
    // before the tree is checked.
    onEdt(() -> null);
    assertEquals(asList("General", "Web Tier", "All Items"), children(tree(mine)));
    select(tree(mine), "All Items");
    assertEquals(asList("HTML Page", "XML Document"), rows(table(mine)));
    close(dialog, "Cancel");

    // A context without a project gives a single tab. That tab lists only the available items, so
    // the Java folder, Java Class and JSP Page are absent.
    dialog = open(new Context(null));
    assertEquals(1, tabs(dialog).getTabCount());
    Container available = tab(dialog, 0);
    assertEquals(asList("Projects", "Applications"), children(tree(available), "General"));
    select(tree(available), "All Items");
    assertEquals(asList("Empty Project", "Extension Item", "HTML Page", "Java Application",
                        "XML Document"), rows(table(available)));
  }

  /** runDialog with a folder and a wizard class opens on that folder and item. */
  @Test
  public void runDialogSelectsFolderAndItem() throws Exception
  {
    JEWTDialog dialog = GalleryTestSupport.open(
      () -> gallery.runDialog(project("Java"), "Java", "oracle.ide.samples.ProjectWizard"));
    Container mine = tab(dialog, tabs(dialog).getSelectedIndex());
    assertEquals("[Gallery, General, Java] Java Class", selection(tree(mine), table(mine)));
    assertTrue(button(dialog, "OK").isEnabled());
  }

  /** The next opening restores divider, tab, category and item. */
  @Test
  public void reopeningRestoresDividerTabCategoryAndItem() throws Exception
  {
    JEWTDialog dialog = open(project("Java"));
    // Tab 0 is chosen by hand, overriding the project tab that the Java scope would open.
    onEdt(() -> { tabs(dialog).setSelectedIndex(0); return null; });
    Container all = tab(dialog, 0);
    select(tree(all), "Web Tier", "HTML");
    select(table(all), "HTML Page");
    JSplitPane split = find(all, JSplitPane.class, "ItemsListSplitPane");
    onEdt(() -> { split.setDividerLocation(150); return null; });
    // Cancel still stores the divider location, tab, category and item for the next opening.
    close(dialog, "Cancel");

    JEWTDialog again = open(project("Java"));
    assertEquals(0, tabs(again).getSelectedIndex());
    Container restored = tab(again, 0);
    JSplitPane split2 = find(restored, JSplitPane.class, "ItemsListSplitPane");
    // onEdt returns an Integer, unboxed here so that assertEquals compares ints.
    assertEquals(150, (int)onEdt(split2::getDividerLocation));
    assertEquals("[Gallery, Web Tier, HTML] HTML Page", selection(tree(restored), table(restored)));
  }

  /** Loading the gallery writes the technology log to the file the property names. */
  @Test
  public void technologyLogWrittenToFile() throws Exception
  {
    File log = tmp.newFile("technologies.log");
    // loadGalleryData reads this property for the log file's path, so it is cleared in finally.
    System.setProperty("jdev.debug.technology.log", log.getPath());
    try {
      gallery.loadGalleryData();
    } finally {
      System.clearProperty("jdev.debug.technology.log");
    }
    // Line separators are turned into "\n" so the expected lines match on every platform.
    String text = new String(Files.readAllBytes(log.toPath())).replace(System.lineSeparator(), "\n");
    assertTrue(text, text.contains("\nTechnologies By Item\n"));
    // Each item line is indented by two spaces and names its technology in brackets, together with
    // the technologies it depends on.
    assertTrue(text, text.contains("\n  JSP Page [JSP (depends on HTML + Java)]\n"));
    assertTrue(text, text.contains("\nItems By Technology\n"));
    assertTrue(text, text.contains("\nJSP (depends on HTML + Java):\n  Web Tier -> JSP: JSP Page\n"));
  }

  /** activateTab: a scope with no stored tab opens the project tab; no scope opens tab 0 even when 1 was stored. */
  @Test
  public void openingTabFollowsScope() throws Exception
  {
    JEWTDialog dialog = open(project("Java"));
    // With a scope and no stored tab, the project tab at index 1 opens.
    assertEquals(1, tabs(dialog).getSelectedIndex());
    close(dialog, "Cancel"); // stores tab 1
    // Although Cancel stored tab 1, a context with an empty scope opens tab 0.
    assertEquals(0, tabs(open(project())).getSelectedIndex());
  }

  /** OK is disabled while the selected item's wizard is unavailable. */
  @Test
  public void okFollowsWizardAvailability() throws Exception
  {
    JEWTDialog dialog = open(project());
    Container all = tab(dialog, 0);
    select(tree(all), "Web Tier", "JSP");
    select(table(all), "JSP Page");
    // JSP Page's wizard is unavailable, so OK is disabled.
    assertFalse(button(dialog, "OK").isEnabled());
    select(tree(all), "Web Tier", "HTML");
    select(table(all), "HTML Page");
    assertTrue(button(dialog, "OK").isEnabled());
  }

  /** Enter on an item whose wizard class is missing shows the error message. */
  @Test
  public void enterOnMissingWizardShowsError() throws Exception
  {
    JEWTDialog dialog = open(project());
    JTable table = table(tab(dialog, 0));
    select(tree(tab(dialog, 0)), "Web Tier", "JSP");
    select(table, "JSP Page");
    // The error pane is modal, so the Enter key is posted later rather than dispatched through
    // onEdt, which would wait for the pane.
    SwingUtilities.invokeLater(() -> table.dispatchEvent(new KeyEvent(
      table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
    JOptionPane error = optionPane();
    assertEquals("The wizard of this item could not be loaded.", error.getMessage());
    assertEquals(JOptionPane.ERROR_MESSAGE, error.getMessageType());
    answer(error, null);
    // Dismissing the error leaves the gallery dialog open.
    assertTrue(dialog.isShowing());
  }
}
