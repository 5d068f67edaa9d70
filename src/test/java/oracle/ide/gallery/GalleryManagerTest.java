/*
 * Checks the gallery manager add-in and the manifest reader. Registrations and builder properties
 * given before the gallery model exists are queued and then applied or merged once it does.
 * GalleryHandler turns a gallery element into items, folders and generators. The add-in comes from
 * startIde and is shared by the whole JVM.
 */
package oracle.ide.gallery;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

public class GalleryManagerTest
{
  /**
   * Every item lies in Tests/Queue with the same wizard, parameter and key, so two items are equal
   * exactly when their names are.
   */
  private static ElementInfo item(String name)
  {
    return new ElementInfo(new String[] { "Tests", "Queue" }, "oracle.ide.samples.SampleWizard",
                           new String[] { "p" }, name, "d", null, new String[] { "Java" });
  }

  /** Registrations queued before the gallery loads are applied when it loads. */
  @Test
  public void queuedRegistrationsApplyOnLoad()
  {
    ObjectGalleryAddin mgr = GalleryTestSupport.startIde();
    mgr.registerGalleryElement(item("Kept"));
    mgr.registerGalleryElement(item("Kept"));
    // the duplicate is skipped, so one unregister cancels the only queued addition
    mgr.registerGalleryElement(item("Dropped"));
    mgr.registerGalleryElement(item("Dropped"));
    mgr.unregisterGalleryElement(item("Dropped"));
    // a queued removal cancels a later addition
    mgr.unregisterGalleryElement(item("Cancelled"));
    mgr.registerGalleryElement(item("Cancelled"));

    // Loading applies the queue, leaving Kept as the only element of Tests/Queue.
    mgr.getGallery().loadGalleryData();
    RootGalleryFolder root = (RootGalleryFolder)mgr.getGallery().getModel();
    // The folder path is the category, then the folder, as in item.
    GalleryFolder folder = root.getFolder(new String[] { "Tests", "Queue" });
    assertNotNull(folder);
    assertEquals(1, folder.size());
    assertEquals(Arrays.asList("p"),
                 Arrays.asList(folder.getGalleryElement("Kept").getWizardParameters()));
  }

  /** Generators registered before merge with the model's, the model's winning. */
  @Test
  public void builderPropertiesMergeWithModel()
  {
    ObjectGalleryAddin mgr = GalleryTestSupport.startIde();
    Properties before = new Properties();
    before.setProperty("gen-a", "A");
    mgr.registerBuilderProperties(before);
    mgr.getBuilderProperties(); // the manifest's generators reach the model
    Properties later = new Properties();
    later.setProperty("java-class", "Other");
    later.setProperty("gen-b", "B");
    // This set is registered after the model holds the manifest's generators, and its java-class
    // clashes with theirs.
    mgr.registerBuilderProperties(later);

    Properties p = mgr.getBuilderProperties();
    // The manifest's java-class value survives the later registration, while both keys without a
    // clash are added.
    assertEquals("oracle.ide.samples.SampleWizard", p.getProperty("java-class"));
    assertEquals("A", p.getProperty("gen-a"));
    assertEquals("B", p.getProperty("gen-b"));
  }

  /** A gallery element is read into items, folders and generators. */
  @Test
  public void handlerReadsGalleryElement() throws Exception
  {
    // Item A sets every attribute and child, one parameter padded with spaces; item B sets only
    // the required ones. Folder F sits in category C, and folder Top has neither a category nor an
    // unsorted attribute.
    String xml = "<gallery><item category='C' folder='F' name='A' wizard-class='W'"
      + " description='D' icon='i.png'><parameter>p1</parameter><parameter> p2 </parameter>"
      + "<technology>T</technology></item><item category='C' name='B' wizard-class='W'/>"
      + "<folder category='C' name='F' unsorted='true'/><folder name='Top'/>"
      + "<generator name='g' class='G'/></gallery>";
    GalleryHandler h = new GalleryHandler();
    h.processElement(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
      new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement());

    // An item without parameter or technology children gets empty arrays, not null.
    String[] none = {};
    // Set equality ignores order, so this checks which items were read, not the order they were
    // read in.
    assertEquals(new LinkedHashSet<ElementInfo>(Arrays.asList(
      new ElementInfo(new String[] { "C", "F" }, "W", new String[] { "p1", "p2" }, "A", "D",
                      "i.png", new String[] { "T" }),
      new ElementInfo(new String[] { "C" }, "W", none, "B", null, null, none))), h.getItems());
    // List equality does check order: folders come out as declared, with Top having a null
    // category and unsorted false.
    assertEquals(Arrays.asList(new FolderInfo("C", "F", true), new FolderInfo(null, "Top", false)),
                 h.getFolders());
    Properties generators = new Properties();
    generators.setProperty("g", "G");
    assertEquals(generators, h.getGenerators());
  }
}
