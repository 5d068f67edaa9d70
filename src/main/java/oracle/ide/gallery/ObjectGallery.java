/*
 * Builds and runs the modal New Gallery dialog over a gallery model backed by an XML file in the
 * IDE lib directory. runDialog first calls loadGalleryData. That method registers the folders,
 * items and wizards declared by extensions with the gallery manager, at most once per instance. It
 * then opens the model and flushes the manager's pending additions and removals into it. The
 * dialog shows one tab, or two when the context has a project, and the inner EventAdapter keeps
 * the OK button in step with whether the selected item's wizard is available. On finish the
 * selected wizard is invoked, and every per-run field is cleared.
 */
package oracle.ide.gallery;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.ide.wizard.spi.WizardHook;
import javax.ide.wizard.spi.WizardInfo;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.dialogs.SizeKeeperCallback;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.model.TechnologyScope;
import oracle.ide.model.TechnologyScopeConfiguration;
import oracle.ide.model.XMLDataNode;
import oracle.ide.net.URLFactory;
import oracle.ide.panels.TDialogLauncher;
import oracle.ide.resource.GalleryArb;
import oracle.ide.wizard.Wizard;
import oracle.ide.wizard.WizardManager;
import oracle.javatools.util.ModelUtil;

public final class ObjectGallery
{
  private static final String XML_FILENAME = "gallery.xml";
  /**
   * Handed the dialog just before it is shown, under the key "new.gallery".
   */
  private SizeKeeperCallback _dialogCallback =
    new SizeKeeperCallback("new.gallery");
  /**
   * Its data is the root GalleryFolder; getModel and runDialog both cast it.
   */
  private XMLDataNode _model;
  /**
   * _context, _dlg, _selItem and _panel are set only while runDialog runs and are nulled at its
   * end; _context doubles as the in-progress marker.
   */
  private Context _context;
  private JEWTFinishDialog _dlg;
  private GalleryElement _selItem;
  private TabbedObjectGalleryPanel _panel;

  /**
   * Set in a finally block, so extension registration is attempted at most once per instance even
   * if it throws.
   */
  private boolean _loadedHook = false;


  public ObjectGallery()
  {
    File xmlFile = new File(Ide.getLibDirectory(), XML_FILENAME);

    URL url = URLFactory.newFileURL(xmlFile);
    _model  = new GalleryXMLDataNode(url);
  }

  public GalleryFolder getModel()
  {
    return (GalleryFolder)_model.getData();
  }

  public void runDialog(Context context)
  {
    runDialog(context, null, null);
  }

  public void runDialog(Context context, String initialFolder,
                        String initialSelection)
  {
    // A non-null _context means a run of this instance is still in progress, so the call returns
    // without opening a second dialog.
    if (_context != null) {
      return;
    }

    _context = context;
    
    // We need to ensure the gallery data is loaded before
    // populating the edit panel
    loadGalleryData();

    _dlg = new JEWTFinishDialog(Ide.getMainWindow(),
                            GalleryArb.getString(274),
                            7);

    RootGalleryFolder rootFolder = (RootGalleryFolder)_model.getData();
   
   EventAdapter eventAdapter = new EventAdapter();
   // Tab 0 lists all items and tab 1 is the project-technology panel; that panel and the tab
   // switch both report to the same EventAdapter, so OK is re-evaluated on a tab change.
   if(context != null && context.getProject() != null){
     // If a project is focused, we will have another tab showing gallery items 
     // that are at least partially matched to the project technology scope 
      
      ObjectGalleryPanel allItemsPanel =  new ObjectGalleryPanel(
        rootFolder, context); 
      ObjectGalleryPanel projectTechnologiesPanel = new ObjectGalleryPanel(
        rootFolder, context, true, eventAdapter);
      _panel = new TabbedObjectGalleryPanel(allItemsPanel, 
                 projectTechnologiesPanel);
      _panel.addChangeListener(eventAdapter);
    } else {
      // In this branch the condition always holds, so the single panel is always built filtered.
      boolean filtered = (context == null || context.getProject() == null);
      ObjectGalleryPanel panel = new ObjectGalleryPanel(rootFolder, context,
                                                        filtered);
      _panel = new TabbedObjectGalleryPanel(panel);
    }
    _panel.addListSelectionListener(eventAdapter);
    _panel.addActionListener(eventAdapter);
    _dlg.setOKButtonEnabled(false);
    _dlg.setContent(_panel);
    _dlg.setResizable(true);
    _panel.setContext(context);
    _panel.setInitialSelection(initialFolder, initialSelection);
    // The stored tab starts at -1 and is remapped by activateTab before use.
    activateTab(rootFolder.getLastSelectedTab());
    _dlg.setPreferredSize(TDialogLauncher.getPreferredDefaultInitialSize());
    _dlg.setInitialFocus(_panel.getInitialFocusComponent());
    // Computes the initial selection so the OK button starts in the right state.
    setCanAdvance();

    _dialogCallback.dialogAboutToRun(_dlg);

    // Returns only after the dialog closes; true means it was finished rather than cancelled.
    boolean finished = WizardLauncher.runDialog(_dlg);

    rootFolder.setMainDividerLocation(_panel.getMainDividerLocation());
    // The tab is remembered only when two tabs were shown, so a run without a project does not
    // overwrite the stored choice.
    if (_panel.getTabCount() == 2) {
      rootFolder.setLastSelectedTab(_panel.getSelectedIndex());
    }
  
    // Must run before the fields are cleared, because invokeWizard reads _selItem and _context.
    if (finished) {
      invokeWizard(_selItem);
    }
    _context = null;
    _dlg     = null;
    _selItem = null;
    _panel   = null;
  }
  
  private void activateTab(int tabIndex)
  {
    // With two tabs, a project with no technology scope forces tab 0, and an unrecorded tab (-1)
    // picks tab 1. For example, the first run with a scoped project gives -1 → 1, and a later
    // stored 0 stays 0.
    if (_panel.getTabCount() == 2) {
      if (!hasTechnologyScope(_context)) {
        tabIndex = 0;
      } else if (tabIndex == -1) {
        tabIndex = 1;
      }
    }
    _panel.setSelectedIndex(tabIndex);
  }

  /**
   * True only when the context has a project whose technology scope is non-null and non-empty.
   */
  private boolean hasTechnologyScope (Context context)
  {
    if ( context!=null && context.getProject()!=null){
      TechnologyScope techScope = TechnologyScopeConfiguration.getInstance( context.getProject()) .getTechnologyScope();
      if ( techScope!=null && !techScope.isEmpty())
        return true;
    }
    return false;
  }

  public void loadGalleryData()
  {
    if (!_loadedHook) {
      try {
        ExtensionRegistry er = ExtensionRegistry.getExtensionRegistry();
                GalleryHandler galleryHook =
                    (GalleryHandler)er.getHook(GalleryHandler.ELEMENT);

                GalleryManager mgr = GalleryManager.getGalleryManager();
                ((ObjectGalleryAddin)mgr).registerFolders(galleryHook.getFolders());
                Set items = galleryHook.getItems();

        Iterator i = items.iterator();
        while (i.hasNext()) {
          ElementInfo item = (ElementInfo)i.next();
          mgr.registerGalleryElement(item);
        }

        // Wizards declared through the javax.ide wizard hook are wrapped as JavaxIdeElementInfo,
        // so they appear as gallery items.
        WizardHook wizHook =
          (WizardHook)ExtensionRegistry.getExtensionRegistry().getHook(
                      WizardHook.ELEMENT);
        Collection classes = wizHook.getAllWizardClasses();
        Iterator i1 = classes.iterator();
        while (i1.hasNext()) {
          WizardInfo wi = wizHook.getWizardInfo((String)i1.next());
          mgr.registerGalleryElement(new JavaxIdeElementInfo(wi));
        }
      }
      finally {
        _loadedHook = true;
      }
    }
    try {
      // On an IOException the trace is printed and pending items are not flushed.
      _model.open();
    } catch (IOException e) {
      e.printStackTrace();
      return;
    }
        // now that the gallery data is loaded, flush any pending items that
        // may have been added by extensions that load before us.
        flushPendingGalleryItems();
  }

  /**
   * Returns false for a null wizard or when isAvailable throws anything. ThreadDeath is rethrown
   * so that stopping the thread still works.
   */
  static final boolean isWizardAvailable(Wizard w, Context context)
  {
    boolean enabled = false;
    if (w != null) {
      try {
        enabled = w.isAvailable(context);
      }
      catch (ThreadDeath td) {
        throw td;
      } catch (Throwable t) {
        // Don't break the gallery
        t.printStackTrace();
      }
    }
    return enabled;
  }

  /**
   * Called only with _selItem. It passes the item's wizard parameters and technology keys to
   * WizardManager as a secondary wizard run under the dialog's context.
   */
  private void invokeWizard(GalleryElement element)
  {
    if (_selItem != null && _selItem.getWizard() != null) {
      Wizard  wiz = element.getWizard();
      if (wiz != null) {
        String[] wizParams = element.getWizardParameters();
        String[] techKeys  = element.getTechnologyKeys();
        WizardManager.getInstance().invokeSecondaryWizard(wiz, _context, wizParams,
                                                          techKeys);
      }
    }
  }

  /**
   * Refreshes _selItem from the panel, with any exception treated as no selection. The finally
   * block then enables OK only for an available wizard, so a failed lookup leaves OK disabled.
   */
  private final void setCanAdvance()
  {
    if (_dlg != null) {
      try {
        _selItem = _panel.getSelectedItem();
      }
      catch (Exception ex) {
        _selItem = null;
      }
      finally {
        Wizard w =
          _selItem != null ? _selItem.getWizard() : null;
        _dlg.setOKButtonEnabled(isWizardAvailable(w, _context));
      }
    }
  }

    /**
     * Return the <code>ObjectGalleryAddin</code> providing ObjectGalleryServices for the IDE.
     * @return An <code>ObjectGalleryAddin</code> instance, if one was set as the GalleryManager, or <code>null</code>.
     */
    private static ObjectGalleryAddin getObjectGalleryAddin() {
        GalleryManager galleryManager = GalleryManager.getGalleryManager();

        if (galleryManager instanceof ObjectGalleryAddin) {
            return (ObjectGalleryAddin) galleryManager;
        }

        return null;
    }

    /**
     * Must be invoked after the gallery model has been initialized.
     */
    private void flushPendingGalleryItems() {
        ObjectGalleryAddin galleryAddin = getObjectGalleryAddin();

        if (galleryAddin != null) {
            // synch the gallery model with pending items that were added by gallery extensions
            // that loaded before the gallery model was created.
            galleryAddin.removePendingGalleryItems();
            galleryAddin.addPendingGalleryItems();
        }

        // When this system property is set, the technology mapping is dumped. The values
        // "System.out" and "System.err" pick those streams; any other value is a file path.
        String techLog = System.getProperty("jdev.debug.technology.log");

        if (ModelUtil.hasLength(techLog)) {
            PrintStream log;

            if (techLog.equals("System.out")) {
                log = System.out;
            }
            else if (techLog.equals("System.err")) {
                log = System.err;
            }
            else {
                try {
                    log = new PrintStream(new FileOutputStream(techLog));
                }
                catch (FileNotFoundException ex) {
                    System.err.println("ERROR opening technology log: " + techLog);
                    // If the file cannot be opened, the dump is skipped; pending items have
                    // already been flushed above.
                    return;
                }
            }

            GalleryFolder f = getModel();
            if (f != null) {
                // A TreeMap makes technologies print in sorted key order; debugLogTechnologies
                // fills it with technology → List of items.
                Map techMap = new TreeMap();

                log.println();
                log.println("Technologies By Item");
                log.println("--------------------");

                f.debugLogTechnologies(log, null, techMap);

                log.println();
                log.println("Items By Technology");
                log.println("-------------------");

                Iterator it = techMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry)it.next();
                    String tech = (String)entry.getKey();
                    log.println();
                    log.println(tech + ":");
                    List l = (List)entry.getValue();
                    Iterator it2 = l.iterator();
                    while (it2.hasNext()) {
                        log.println("  " + it2.next());
                    }
                }
            }
            // Only a stream opened here is closed; the standard streams stay open.
            if (log != System.out && log != System.err) {
                log.close();
            }
        }
    }

  /**
   * A single listener serves panel actions, list selection, search expansion and tab changes.
   */
  private final class EventAdapter
    implements ActionListener, ListSelectionListener, GallerySearchListener, ChangeListener
  {
    /**
     * An action on an item finishes the dialog only under the same availability test that enables
     * OK.
     */
    public void actionPerformed(ActionEvent e)
    {
      if (_selItem != null) {
        Wizard w = _selItem.getWizard();
        if (isWizardAvailable(w, _context)) {
          _dlg.finish();
        }
      }
    }

    public void valueChanged(ListSelectionEvent e)
    {
      // Intermediate adjusting events are skipped, so availability is computed once per settled
      // selection.
      if (!e.getValueIsAdjusting()) {
        setCanAdvance();
      }
    }

    /**
     * Copies the search text into the all-items panel at tab 0 and switches to it.
     */
    public void searchExpanded(GallerySearchEvent event)
    {
      ((ObjectGalleryPanel)_panel.getComponentAt(0))
          .searchField.setText(event.getSearchText());
      _panel.setSelectedIndex(0);
    }

    public void stateChanged(ChangeEvent e) {
      setCanAdvance();    
  }
  }

  /**
   * Adds a public finish so the action listener can dismiss the dialog. The name and the 600x400
   * size set here are replaced by runDialog's preferred size before showing.
   */
  private static final class JEWTFinishDialog extends JEWTDialog
  {
    private static final String DFT_SYMBOL = "new-gallery";

    public JEWTFinishDialog(Frame owner, String title, int buttons)
    {
      super(owner, title, buttons);
      setName(DFT_SYMBOL);
      setSize(600, 400);
    }

    public void finish()
    {
      dismissDialog(false);
    }
  }
}
