/*
 * Drives the gallery through a started IDE: the File menu item opens the gallery dialog with its
 * Ctrl+N accelerator, manifest data reaches the root folder and builder properties, and OK on a
 * chosen item runs its wizard and adds HTML to the project's technology scope.
 */
package oracle.ide.gallery;

import static oracle.ide.gallery.GalleryTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Container;
import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.controller.MenuManager;
import oracle.ide.model.Project;
import oracle.ide.model.TechnologyScope;
import oracle.ide.model.TechnologyScopeConfiguration;
import oracle.ide.navigator.NavigatorConstants;

import org.junit.After;
import org.junit.Test;

public class IdeStartTest
{
  /**
   * JUnit runs this after every test, even one that failed partway through.
   */
  @After
  public void closeDialogs() throws Exception
  {
    closeAll();
  }

  /** File > New Gallery... (Ctrl+N) opens the gallery dialog. */
  @Test
  public void fileMenuItemOpensGallery() throws Exception
  {
    startIde();
    JMenuItem item = find(MenuManager.getJMenu("File").getPopupMenu(), JMenuItem.class,
                          i -> "New Gallery...".equals(i.getText()));
    assertNotNull(item);
    assertEquals(KeyStroke.getKeyStroke("ctrl N"), item.getAccelerator());
    // assertSame compares identity, so the item must hold the action object itself, not an equal
    // copy.
    assertSame(item.getAction(), NavigatorConstants.New.getAction());

    JEWTDialog dialog = open(item::doClick);
    assertEquals("New Gallery", dialog.getTitle());
    assertNotNull(find(dialog, JTable.class, "ItemsList"));
    close(dialog, "Cancel");
  }

  /** The manifests' items, folders, generator and JSR-198 wizard reach the model. */
  @Test
  public void manifestsReachModel()
  {
    ObjectGallery gallery = startIde().getGallery();
    gallery.loadGalleryData();
    RootGalleryFolder root = (RootGalleryFolder)gallery.getModel();

    // The array names a path of nested folders, here HTML inside Web Tier.
    GalleryElement html = root.getFolder(new String[] { "Web Tier", "HTML" })
                              .getGalleryElement("HTML Page");
    assertEquals(Arrays.asList("HTML"), Arrays.asList(html.getTechnologyKeys()));
    assertNotNull(root.getFolder(new String[] { "General" }).getGalleryElement("XML Document"));
    // The unsorted flag differs per folder: it is set for Projects and clear for its sibling Java.
    assertTrue(root.getFolder(new String[] { "General", "Projects" }).getUnsorted());
    assertFalse(root.getFolder(new String[] { "General", "Java" }).getUnsorted());
    assertEquals("oracle.ide.samples.ExtensionWizard",
                 root.getFolder("General").getGalleryElement("Extension Item").getWizardClass());
    assertEquals("oracle.ide.samples.SampleWizard",
                 GalleryManager.getGalleryManager().getBuilderProperties().get("java-class"));
  }

  /** OK runs the selected item's wizard with its parameters and technology keys. */
  @Test
  public void okLaunchesSelectedItemWizard() throws Exception
  {
    ObjectGallery gallery = startIde().getGallery();
    Project project = new Project("Demo");
    TechnologyScopeConfiguration scope = TechnologyScopeConfiguration.getInstance(project);
    // The project starts with only Java in scope, so the HTML item chosen below lies outside it.
    scope.setTechnologyScope(new TechnologyScope(Arrays.asList("Java")));

    // The block's printed output is collected into out, where the wizard's report is looked for
    // below.
    String out = captureOut(() -> {
      JEWTDialog dialog = open(() -> gallery.runDialog(new Context(project)));
      JTabbedPane tabs = find(dialog, JTabbedPane.class, "GalleryTabs");
      // Runs on the event dispatch thread, where Swing components are meant to be changed.
      onEdt(() -> { tabs.setSelectedIndex(0); return null; }); // all technologies
      Container all = (Container)tabs.getComponentAt(0);
      select(find(all, JTree.class, "CategoryList"), "Web Tier", "HTML");
      select(find(all, JTable.class, "ItemsList"), "HTML Page");
      assertTrue(button(dialog, "OK").isEnabled());
      close(dialog, "OK");
    });

    // Passing out as the message shows the captured text when the check fails.
    assertTrue(out, out.contains("SampleWizard invoked with parameters [page, html] in project Demo"));
    // TechnologyScope compares sorted key sets, so the wizard must have added HTML beside Java,
    // and the order of the list does not matter.
    assertEquals(new TechnologyScope(Arrays.asList("HTML", "Java")), scope.getTechnologyScope());
  }
}
