/*
 * Builds a two-pane chooser for gallery items: a category tree on the left, a one-column table of
 * the selected folder's items on the right, and a filter field above both. The tree is made from
 * the root gallery folder and keeps only folders available for the current scope. A final All
 * Items node gathers the collected elements and is the only folder the filter text narrows. Each
 * tree selection installs a new table model, and the root folder object keeps the chosen category
 * path, last item name and description setting so rebuilds can restore them. Double-click or Enter
 * passes the item's wizard to registered action listeners.
 */
package oracle.ide.gallery;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.model.TechnologyScope;
import oracle.ide.model.TechnologyScopeConfiguration;
import oracle.ide.model.panels.ProjectPropertiesDialog;
import oracle.ide.nulls.NullIcon;
import oracle.ide.resource.GalleryArb;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ResourceUtils;
import oracle.ide.wizard.Wizard;
import oracle.javatools.border.JavatoolsBorderFactory;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.Colors;
import oracle.javatools.ui.RichHintLabel;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.util.ModelUtil;

final class ObjectGalleryPanel extends JPanel {
    /**
     * Read once from the hide-gallery-descriptions system property. Boolean.parseBoolean gives
     * true only for "true" in any letter case, so an unset property leaves descriptions governed
     * by the checkbox and the selection alone.
     */
    private boolean _forciblyHideDescriptions;
    private static final String SHOW_TECHSCOPE_PROPERTIES_KEY =
        "show-tech-scope-project-properties";
    /**
     * Put on the header label whenever an element has no enabled or disabled icon, so the
     * renderer, which is reused for every row, never keeps the icon of a previously painted row.
     */
    private static final Icon NULL_ICON = new NullIcon();
    /*
     * This determines which divider, the category divider or the item list 
     * divider, for the main JSplitPane will receive any extra width or 
     * be shrunk when the window changes size. A value of 0 causes extra or 
     * deficit width to go to the item list. A value of 1 causes extra or 
     * deficit width to go to the category tree.
     */
    private static final double MAIN_SPLITTER_RESIZE_WEIGHT = 0.33;
    /**
     * A bottom shadow line plus 1 pixel top and bottom and 2 pixel left and right padding, shared
     * by the category label and the item list header so both column headings look underlined.
     */
    private static final Border UNDERLINE_BORDER =
        BorderFactory.createCompoundBorder(JavatoolsBorderFactory.createBottomBorder(SystemColor.controlShadow),
                                           BorderFactory.createEmptyBorder(1, 2, 1, 2));
    SearchField searchField;
    JPanel searchPanel;
    JSplitPane splitPane;
    JLabel lblCat;
    JLabel lblItems;
    JCheckBox chkShowAllDescriptions;
    JLabel lblDescription;
    JScrollPane jspTreeCat;
    JScrollPane jspListItems;
    JPanel itemsListHeaderPanel;
    JPanel itemsContainerPanel;
    JTable tableItems;
    JTree treeCat;
    GridBagLayout gridBagLayout1;
    BorderLayout borderLayout;
    RichHintLabel techscopeLink;
    /**
     * Shown in place of the table when a search leaves no rows. It is final, so it is created in
     * the constructor right after initFields, with the optional search listener.
     */
    final NoResultsFoundPanel expandSearchPanel;
    
    private String _title;
    /**
     * Root of the gallery and the store for settings that outlive the panel: the selected category
     * path, the last selected item name, the description toggle and the saved divider location.
     */
    private RootGalleryFolder _model;
    private Context _context; // context of invocation
    /**
     * Set by createTreeModel; getRoot and every breadth-first search read the tree from here.
     */
    private TreeModel _treeModel;
    /**
     * Recreated on every rebuild. Listeners compare it by reference with the folder of the current
     * tree selection to tell whether the All Items node is chosen.
     */
    private AllItemsFolder _allItemsFolder;
    /**
     * False means all scope: every folder and element is shown and expansion state is saved. True
     * filters by the project's technology scope, or by availability in the context when no project
     * is open.
     */
    private boolean _filterByTechnology;
    /**
     * Set by setInitialSelection and never cleared in this class. While true, tree and table
     * selections are not written back to the model and shouldRefresh leaves the selection alone.
     */
    private boolean _explicitInitialSel;
    // True if rebuildGallery restores last selected item 
    // Use false in restoreLastSelectedItem if tryRestore fails to avoid retry of 
    // persistLastSelectedItem when processing selectionChanged event triggered  
    private boolean _persistLastSelectionIndex;
    /**
     * Maps an element's short label to the label of the folder it was collected from and is filled
     * while the tree is built; a later folder overwrites an earlier one for a repeated label. Read
     * for the category text in All Items rows and for search matching.
     */
    private transient Map<String, String> _elementParentMap;

    /**
     * Called first by the main constructor, so every component exists before jbInit lays them out.
     * Fields are assigned here rather than at their declarations, and the selection-persist flag
     * starts true so the first selection is saved.
     */
    private void initFields() {
        _forciblyHideDescriptions = Boolean.parseBoolean(System.getProperty("hide-gallery-descriptions"));
        searchField = new SearchField();
        searchPanel = new JPanel();
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
        lblCat = new JLabel();
        lblItems = new JLabel();
        chkShowAllDescriptions = new JCheckBox();
        lblDescription = new JLabel();
        jspTreeCat = new JScrollPane();
        // The vertical bar is always present, so the width left for wrapped descriptions does not
        // change when rows start or stop overflowing.
        jspListItems = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                   JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        itemsListHeaderPanel = new JPanel();
        itemsContainerPanel = new JPanel();
        // ItemsTable runs the renderer over every row whenever its model changes, which is what
        // sets the per-row heights.
        tableItems = new ItemsTable();
        treeCat = new JTree();
        gridBagLayout1 = new GridBagLayout();
        borderLayout = new BorderLayout(5, 10);
        techscopeLink = new RichHintLabel();
        _persistLastSelectionIndex = true;
        _elementParentMap = new HashMap<String, String>();
    }
    
    /**
     * Unfiltered gallery without a search listener, so the no-results panel gets no expand button.
     */
    ObjectGalleryPanel(RootGalleryFolder model, Context context) {
        this(model, context, false);
    }

    ObjectGalleryPanel(RootGalleryFolder model, Context context, boolean filterByTechnology) {
        this(model, context, filterByTechnology, null);
    }

    /**
     * The context and the filter flag are set before jbInit runs, because jbInit uses them to
     * decide whether to add the technology scope link. postInit then attaches renderers and
     * listeners and builds the tree.
     */
    ObjectGalleryPanel(RootGalleryFolder model, Context context, boolean filterByTechnology,
                       GallerySearchListener searchListener) {
        initFields();
        _model = model;
        _context = context;
        _filterByTechnology = filterByTechnology;
        setName(filterByTechnology ? "FilteredGalleryPanel" : "NormalGalleryPanel");
        expandSearchPanel = new NoResultsFoundPanel(searchListener);
        try {
            jbInit();
            postInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the fixed component structure and loads no data. The search row sits at the top,
     * with the scope link above it for a filtered gallery in a project. A split pane below holds
     * the category tree on the left and the header plus item table on the right.
     */
    private void jbInit() throws Exception {
        setLayout(borderLayout);

        setPreferredSize(new Dimension(450, 300));

        ResourceUtils.resButton(chkShowAllDescriptions,
                                GalleryArb.getString(69));
        ResourceUtils.resLabel(lblCat, treeCat,
                               GalleryArb.getString(149));
        ResourceUtils.resLabel(lblItems, tableItems,
                               GalleryArb.getString(18));
        // searchPanel
        searchField.setName("SearchField");
        searchField.setStyle(SearchField.Style.FILTER);
        searchField.setKeyEventTargetComponent(treeCat);
        searchPanel.setLayout(new GridBagLayout());
        expandSearchPanel.setName("NoResultsFound");
        // The search field takes all spare width of the row, and an empty horizontal box follows
        // it in the next column.
        GridBagConstraints g = new GridBagConstraints();
        g.anchor = GridBagConstraints.WEST;
        g.gridy = 0;
        g.gridx = 1;
        g.weightx = 0.5;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = 1;
        searchPanel.add(searchField, g);
        // add empty hbox to right of search field
        g.gridx++;
        searchPanel.add(Box.createHorizontalBox(), g);
        g.gridx++;
        treeCat.setName("CategoryList");
        treeCat.setExpandsSelectedPaths(true);
        treeCat.setRootVisible(false);
        treeCat.setShowsRootHandles(true);
        treeCat.setScrollsOnExpand(true);

        // only one node can be selected at a time
        treeCat.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // remove unnecessary border from left tree scrollPane
        jspTreeCat.setBorder(null);
        // The category label sits in the scroll pane's column header, so it stays fixed while the
        // tree scrolls.
        jspTreeCat.setColumnHeaderView(lblCat);
        jspTreeCat.setViewportView(treeCat);

        tableItems.setName("ItemsList");
        tableItems.setBorder(null);
        tableItems.setShowGrid(false);
        tableItems.setAutoscrolls(true);
        tableItems.setOpaque(true);
        tableItems.setBackground(Color.WHITE);
        // With no header, a white background and single selection of whole rows, the one-column
        // table reads as a list.
        tableItems.setTableHeader(null);
        tableItems.setColumnSelectionAllowed(false);
        tableItems.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        lblCat.setBorder(UNDERLINE_BORDER);

        jspListItems.setName("JSPItemsList");
        jspListItems.setBorder(BorderFactory.createEmptyBorder());
        jspListItems.getViewport().setBackground(Color.WHITE);

        splitPane.setName("ItemsListSplitPane");
        splitPane.setResizeWeight(MAIN_SPLITTER_RESIZE_WEIGHT);

        itemsListHeaderPanel.setLayout(new GridBagLayout());
        itemsListHeaderPanel.setBorder(UNDERLINE_BORDER);
        // The items label on the left takes the spare width, and the show-descriptions checkbox
        // keeps its own size at the right edge.
        GridBagConstraints g2 = new GridBagConstraints();
        g2.gridy = 0;
        g2.gridx = 0;
        g2.weightx = 1;
        g2.anchor = GridBagConstraints.WEST;
        g2.fill = GridBagConstraints.HORIZONTAL;
        itemsListHeaderPanel.add(lblItems, g2);
        g2.gridx++;
        g2.anchor = GridBagConstraints.EAST;
        g2.fill = GridBagConstraints.NONE;
        itemsListHeaderPanel.add(chkShowAllDescriptions, g2);

        // set up panel to contain header panel and item list
        itemsContainerPanel.setLayout(new BorderLayout());
        // remove unnecessary border from right list
        itemsContainerPanel.setBorder(null);
        itemsContainerPanel.setOpaque(true);
        itemsContainerPanel.setBackground(SystemColor.WHITE);
        itemsContainerPanel.add(itemsListHeaderPanel, BorderLayout.NORTH);
        jspListItems.setViewportView(tableItems);
        itemsContainerPanel.add(jspListItems, BorderLayout.CENTER);

        splitPane.setLeftComponent(jspTreeCat);
        splitPane.setRightComponent(itemsContainerPanel);

        //adding techscopes link only when there is a project open and items are filtered by technology
        if (this.hasProjectContext() && !this.isAllScope()) {
            techscopeLink.setName("TechScopesLink");
            techscopeLink.registerAction(SHOW_TECHSCOPE_PROPERTIES_KEY,
                                         new TechScopesLinkAction(SHOW_TECHSCOPE_PROPERTIES_KEY));
            techscopeLink.setHtmlText(GalleryArb.getString(39));
            JPanel panel = new JPanel(new BorderLayout(0, 10));
            panel.add(techscopeLink, BorderLayout.NORTH);
            panel.add(searchPanel, BorderLayout.CENTER);
            add(panel, BorderLayout.NORTH);
        }
        else {
            add(searchPanel, BorderLayout.NORTH);
        }
        add(splitPane, BorderLayout.CENTER);
    }

    private void postInit() {
        // The item renderer starts with the model's saved description setting, and the checkbox
        // below is set to mirror it.
        CategoryTreeCellRenderer treeCellRenderer = new CategoryTreeCellRenderer();
        ItemTableCellRenderer tableCellRenderer =
            new ItemTableCellRenderer(_model.isShowDescriptions());
        treeCat.setCellRenderer(treeCellRenderer);
        tableItems.setDefaultRenderer(GalleryElement.class, tableCellRenderer);

        chkShowAllDescriptions.setSelected(_model.isShowDescriptions());

        // A single EventListener handles hierarchy, table selection, mouse, tree selection and
        // expansion, search, checkbox and viewport resize events.
        EventListener listener = new EventListener();
        addHierarchyListener(listener);
        tableItems.getSelectionModel().addListSelectionListener(listener);
        tableItems.addMouseListener(listener);
        treeCat.addTreeSelectionListener(listener);
        treeCat.addTreeExpansionListener(listener);
        searchField.addSearchListener(listener);
        chkShowAllDescriptions.addItemListener(listener);
        jspListItems.getViewport().addComponentListener(listener);
        // Listeners are attached before rebuildGallery. The tree selection it makes then fires the
        // tree listener, which installs the table model that restoreLastSelectedItem reads.
        initTitle();
        rebuildGallery();
        installKeyHandler();
        // Registration is needed for the tooltips set by CategoryTreeCellRenderer to appear on the
        // tree.
        ToolTipManager.sharedInstance().registerComponent(treeCat);
    }
    
    
    /**
     * Tab, Shift+Tab and Enter share one action key in the focused input map, which takes these
     * keys from the table's own bindings. TableKeyboardAction tells them apart by action command
     * and modifiers.
     */
    private void installKeyHandler() {
        InputMap inputMap = tableItems.getInputMap(JComponent.WHEN_FOCUSED);
        String actionMapKey = "nextBackEnter";
        
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), actionMapKey);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK), actionMapKey);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), actionMapKey);
        tableItems.getActionMap().put(actionMapKey, new TableKeyboardAction());
    }
    
    /**
     * The shared list is filled by the GalleryTreeNode constructors while the tree is built, then
     * handed to AllItemsFolder. The All Items node is appended last, which
     * getRoot().getLastChild() elsewhere relies on to find it.
     */
    private TreeModel createTreeModel() {
        List<GalleryElement> allElements = new ArrayList<GalleryElement>();
        
        GalleryTreeNode root = new GalleryTreeNode(_model, allElements);
        _allItemsFolder = new AllItemsFolder(allElements);
        // Passing null for the list keeps the All Items node from collecting elements or recording
        // parent labels itself.
        root.add(new GalleryTreeNode(_allItemsFolder, null));

        _treeModel = new DefaultTreeModel(root);
        return _treeModel;
    }

    /**
     * Picks one title for a filtered gallery in a project, another for an unfiltered gallery in a
     * project, and a third when no project is open. The search prompt is that same text after a
     * fixed prefix.
     */
    private void initTitle() {
        String name;
        if (hasProjectContext()) {
            if (_filterByTechnology) {
                name = GalleryArb.getString(122);
            } else {
                name = GalleryArb.getString(305);
            }
        } else {
            name = GalleryArb.getString(332);
        }

        searchField.setPrompt(String.format("%s %s", GalleryArb.getString(95), name));
        setTitle(name);
    }


    // ======================================
    // =====  Internal Methods          =====
    // ======================================

    private GalleryFolder getGalleryFolder(TreePath path) {
        // Returns null for a null path or for a last component that is not a GalleryTreeNode;
        // otherwise it returns the folder stored as the node's user object.
        if (path == null) return null;

        Object lastPath = path.getLastPathComponent();

        if (!(lastPath instanceof GalleryTreeNode)) return null;

        GalleryTreeNode treeNode = (GalleryTreeNode)lastPath;
        return treeNode.getGalleryFolder();
    }

    private void restoreTreeExpansion() {
        // In a filtered gallery every node is expanded. In all scope only folders whose expanded
        // flag is set are expanded, and those are the flags the tree expansion listener records.
        // Breadth-first order expands parents before their children.
        boolean autoExpand = !isAllScope();
        GalleryTreeNode root = getRoot();
        Enumeration e = root.breadthFirstEnumeration();

        while (e.hasMoreElements()) {
            GalleryTreeNode node = (GalleryTreeNode)e.nextElement();
            GalleryFolder folder = node.getGalleryFolder();
            if (!autoExpand && !folder.isExpanded()) continue;

            treeCat.expandPath(new TreePath(node.getPath()));
        }
    }

    /**
     * 
     * @param selectedPath
     * @return true if selected node represents usable selection
     */
    private boolean restoreTreeSelection(TreePath selectedPath) {
        // The All Items folder is rebuilt with each tree, so a saved path pointing to it is
        // matched by type and mapped to the root's last child. Any other folder must be the very
        // object held by a node.
        GalleryFolder selectedFolder = getGalleryFolder(selectedPath);
        if (selectedFolder instanceof AllItemsFolder) {
            TreePath path = new TreePath(new Object[] { getRoot(),
                                                        getRoot().getLastChild() });
            treeCat.setSelectionPath(path);
            treeCat.scrollPathToVisible(path);
            return true;
        }

        GalleryTreeNode root = getRoot();
        Enumeration e = root.breadthFirstEnumeration();

        while (e.hasMoreElements()) {
            GalleryTreeNode next = (GalleryTreeNode)e.nextElement();
            if (selectedFolder == next.getUserObject()) {
                TreePath path = new TreePath(next.getPath());
                treeCat.setSelectionPath(path);
                treeCat.scrollPathToVisible(path);
                return true;
            }
        }
        // No node holds the saved folder, for instance when the scope filter dropped it. The first
        // row is selected instead, and false tells the caller the selection is a fallback.
        treeCat.setSelectionRow(0);
        return false;
    }

    private GalleryTreeNode getRoot() {
        return (GalleryTreeNode)_treeModel.getRoot();
    }


    // ======================================
    // =====  Public API                =====
    // ======================================

    public void setContext(Context context) {
        _context = context;
    }

    /**
     * Selects the item whose wizard class name equals wizName, searching the whole tree.
     */
    public void setInitialSelection(String wizName) {
        setInitialSelection(null, wizName);
    }

    /**
     * First selects the folder named folderName, if one is given. That fills the table through the
     * tree listener, marks the first row, and limits the wizard search to the folder's subtree.
     * Either argument marks the selection as explicit, which stops later selections from being
     * saved to the model.
     */
    protected void setInitialSelection(String folderName, String wizName) {
        GalleryTreeNode root = getRoot();

        if (folderName != null) {
            _explicitInitialSel = true;
            Enumeration e = root.breadthFirstEnumeration();

            while (e.hasMoreElements()) {
                GalleryTreeNode next = (GalleryTreeNode)e.nextElement();
                GalleryFolder folder = (GalleryFolder)next.getUserObject();

                if (folderName.equals(folder.getName())) {
                    TreePath treePath = new TreePath(next.getPath());
                    treeCat.setSelectionPath(treePath);
                    treeCat.scrollPathToVisible(treePath);
                    if (tableItems.getModel().getRowCount() > 0) {
                        tableItems.getSelectionModel().setSelectionInterval(0, 0);
                    }
                    root = next;
                    break;
                }
            }
        }

        if (wizName != null) {
            _explicitInitialSel = true;
            Enumeration e = root.breadthFirstEnumeration();

            while (e.hasMoreElements()) {
                GalleryTreeNode next = (GalleryTreeNode)e.nextElement();
                GalleryFolder folder = (GalleryFolder)next.getUserObject();
                // Uses the folder's raw element list, not the filtered table rows. If the matching
                // element is missing from the table, its folder is still selected but no row is.
                GalleryElement elements[] = folder.getElementChildren();

                for (GalleryElement elem : elements) {
                    String elemWiz = elem.getWizardClass();
                    if (wizName.equals(elemWiz)) {
                        treeCat.setSelectionPath(new TreePath(next.getPath()));
                        // Rows are compared by equals with the element, since the table holds the
                        // sorted, filtered order.
                        for (int i = 0; i < tableItems.getRowCount(); i++) {
                            if (elem.equals(tableItems.getValueAt(i, 0))) {
                                tableItems.getSelectionModel().setSelectionInterval(i, i);
                                break;
                            }
                        }
                        // The first match in breadth-first order ends the search, so a shallower
                        // folder wins over a deeper one holding the same wizard.
                        return;
                    }
                }
            }
        }
    }

    GalleryElement getSelectedItem() {
        // Reads the only column of the selected view row; the result is null when no row is
        // selected.
        int row = tableItems.getSelectedRow();
        if (row != -1) {
            return (GalleryElement)tableItems.getValueAt(row, 0);
        }

        return null;
    }

    void addActionListener(ActionListener listener) {
        // Listeners are kept in the listener list inherited from JComponent, and
        // fireActionPerformed notifies them.
        listenerList.add(ActionListener.class, listener);
    }

    void removeActionListener(ActionListener listener) {
        listenerList.remove(ActionListener.class, listener);
    }

    int getMainDividerLocation() {
        return splitPane.getDividerLocation();
    }
    
    
    @Deprecated
    int getItemDividerLocation() {
        // Always -1: the panel has a single split pane, whose location getMainDividerLocation
        // reports.
        return -1;
    }

    void shouldRefresh() {
        // Syncing the checkbox fires itemStateChanged and swaps the renderer when the value
        // differs. Unless the selection is explicit, a saved category that differs from the
        // current one is reselected. If that succeeds, the last item is restored with persisting
        // re-enabled.
        chkShowAllDescriptions.setSelected(_model.isShowDescriptions());
        if (!_explicitInitialSel) {
            TreePath selectedPath = _model.getSelectedCategoryPath();

            if (selectedPath != null) {
                if (!treeCat.getSelectionPath().equals(selectedPath) &&
                    restoreTreeSelection(selectedPath)) {
                    _persistLastSelectionIndex = true;
                    restoreLastSelectedItem();
                }
            }
        }
    }

    private void restoreLastSelectedItem() {
        // Selects the row whose element name equals the saved name and scrolls to it. Otherwise,
        // if the table has rows and none is selected, row 0 is chosen.
        String savedItem = _model.getLastSelectedItem();
        int rowCount = tableItems.getModel().getRowCount();
        final boolean tryRestore = ModelUtil.hasLength(savedItem);
        if (tryRestore) {
            for (int i = 0; i < rowCount; i++) {
                GalleryElement galleryItem = (GalleryElement)tableItems.getValueAt(i, 0);
                if (ModelUtil.areEqual(galleryItem.getName(), savedItem)) {
                    tableItems.getSelectionModel().setSelectionInterval(i, i);
                    scrollTableToSelectedRow();
                    return;
                }
            }
        }
        // Example: the saved name is A and the folder lists only B and C, so B gets selected.
        // Clearing the flag keeps the resulting selection event from overwriting A, so A is
        // restored when its folder is shown again. With no saved name, the first row is saved
        // normally.
        if (rowCount > 0 && tableItems.getSelectedRowCount() == 0) {
            // causes selection changed event which may call persistLastSelectedItem
            if (tryRestore) {
                // Don't retry persisting last selected item when the event is processed
                _persistLastSelectionIndex = false;
            }
            tableItems.getSelectionModel().setSelectionInterval(0, 0);
        }
    }
    
    private void persistLastSelectedItem() {
        // Stores only the element's name, and writes nothing when no row is selected.
        GalleryElement element = getSelectedItem();
        if (element != null) {
            _model.setLastSelectedItem(element.getName());
        }
    }

    /**
      *  EventHandler convenience methods
      */

    private void setShowAllDescriptions(boolean showAllDescriptions) {
        _model.setShowDescriptions(showAllDescriptions);
    }

    private boolean isShowAllDescriptions() {
        return _model.isShowDescriptions();
    }

    private boolean isAllScope() {
        // All scope means the unfiltered gallery, whether or not a project is open.
        return !_filterByTechnology;
    }

    private TechnologyScope getScope() {
        // Null in all scope; otherwise the open project's scope.
        return (isAllScope()? null: getProjectScope());
    }

    private TechnologyScope getProjectScope() {
        // Null when there is no context, or no project in it.
        if (_context == null) return null;

        Project project = _context.getProject();

        return project != null? TechnologyScopeConfiguration.getInstance(project).getTechnologyScope(): null;
    }

    private boolean hasProjectScope() {
        TechnologyScope scope = getProjectScope();
        // True only for a project scope that exists and is not empty.
        return scope != null && !scope.isEmpty();
    }

    private boolean hasProjectContext() {
        return _context != null && _context.getProject() != null;
    }

    private void rebuildGallery() {
        // Setting the model rebuilds the folder nodes, the All Items list and the label-to-folder
        // map for the current scope; the saved category and item are restored afterwards. Called
        // at setup and again when the project's technology scope changes.
        treeCat.setModel(createTreeModel());
        
        // With the root hidden, the rows are the visible first-level nodes.
        if (treeCat.getRowCount() > 0) {
            TreePath selectedPath = _model.getSelectedCategoryPath();
            if (selectedPath != null) { // from history
                restoreTreeExpansion();
                // The result becomes the persist flag. After a fallback to row 0 it is false, so
                // the next table selection event is not saved.
                _persistLastSelectionIndex = restoreTreeSelection(selectedPath);
            } else {
                // No saved category: every row is expanded and the first folder is selected.
                IdeUtil.expandAllTreeRows(treeCat);
                treeCat.setSelectionRow(0);
            }
        }
        // Runs in both branches, and also when the tree has no rows.
        restoreLastSelectedItem();
    }

    private void scrollTableToSelectedRow() {
        // Scrolls the cell of the selected row into view; called after a restored selection, a
        // renderer swap and a viewport resize.
        int row = tableItems.getSelectedRow();
        Rectangle rect = tableItems.getCellRect(row, 0, true);
        tableItems.scrollRectToVisible(rect);
    }

    private String getParentFolderFor(GalleryElement element) {
        // Returns an empty string when the label was never recorded. The renderer then shows "()"
        // and search compares against empty text.
        String key = element.getShortLabel();
        if (_elementParentMap.containsKey(key)) {
            return _elementParentMap.get(key);
        }
        return "";
    }

    void setTitle(String title) {
        _title = title;
    }

    String getTitle() {
        return _title;
    }

    private void fireInvokeWizardAction(GalleryElement element) {
        // An element with no wizard produces a modal error dialog over the main window instead of
        // an event.
        Wizard wiz = element.getWizard();
        if (wiz != null) {
            fireActionPerformed(wiz);
        } else {
            String message = GalleryArb.getString(246);
            int mType = JOptionPane.ERROR_MESSAGE;
            String title = GalleryArb.getString(80);
            Frame mainFrame = Ide.getMainWindow();
            JOptionPane.showMessageDialog(mainFrame, message, title, mType);
        }
    }

    private void fireActionPerformed(Wizard wizard) {
        // The event's command is ITEM_INVOKED and its source is the wizard, so listeners obtain
        // the wizard through getSource.
        Object[] listeners = listenerList.getListenerList();
        ActionEvent e = null;
        String actionCommand = "ITEM_INVOKED";

        // The list holds class and listener pairs, so stepping back by two visits listeners from
        // the last added to the first. With two listeners the array has four entries and i is 2,
        // then 0. The event is created once, on the first match.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ActionListener.class) {
                if (e == null) {
                    e = new ActionEvent(wizard, ActionEvent.ACTION_PERFORMED, actionCommand, 0);
                }
                ((ActionListener)listeners[i + 1]).actionPerformed(e);
            }
        }
    }


    // ======================================
    // =====  Internal Classes          =====
    // ======================================

    /**
     * Renders a gallery element with its icon, label, category and description.
     */
    public final class ItemTableCellRenderer extends JPanel implements TableCellRenderer {
        /**
         * One renderer component is reused for every row, so each call below resets all of its
         * visible state.
         */
        private Color descriptionForegroundColor;
        private Color selectionHighlightColor;
        private Color bandingBackgroundColor;
        private Border descriptionBorder;
        private Border bottomOnlyBorder;
        private JLabel _header;
        private JLabel _headerDetail;
        private JTextArea _description;
        private GridBagConstraints _constraints;
        private boolean _showAllDescriptions;
        private boolean _showItemCategory;
        private AccessibleContext _accessibleContext;

        private void initFields() {
            // The selection highlight is light blue and the banding very light gray. Each row gets
            // a 1 pixel gray line at the bottom with 5 pixels of padding all round.
            descriptionForegroundColor = Colors.HINT_TEXT;
            selectionHighlightColor = new Color(216, 236, 253);
            bandingBackgroundColor = new Color(250, 250, 250);
            descriptionBorder = BorderFactory.createEmptyBorder(0, 20, 0, 5);
            bottomOnlyBorder =
                BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,  // top/left/bottom/right
                                                                                  new Color(204, 204, 204)),
                                                   BorderFactory.createEmptyBorder(5, 5, 5, 5));
            _header = new JLabel();
            _headerDetail = new JLabel();
            _description = new JTextArea();
            _constraints = new GridBagConstraints();
        }
        
        ItemTableCellRenderer(boolean showDescriptions) {
            // showDescriptions is fixed for this renderer's life, so toggling the checkbox
            // installs a new renderer. The description area is added last with constraints
            // spanning both columns, and those same constraints are reused whenever it is added
            // again.
            super(new GridBagLayout());
            initFields();
            _showAllDescriptions = showDescriptions;
            _description.setBorder(descriptionBorder);
            _description.setEditable(false);
            _description.setOpaque(false);
            _description.setLineWrap(true);
            _description.setWrapStyleWord(true);
            _description.setForeground(descriptionForegroundColor);
            // default constraints for table cell header
            _constraints.gridx = 0;
            _constraints.insets = new Insets(0, 0, 0, 5);
            _constraints.ipadx = 5;
            add(_header, _constraints);
            // category label next to the header, filling the remaining width
            _constraints.gridx = 1;
            _constraints.weightx = 0.5;
            _constraints.fill = GridBagConstraints.HORIZONTAL;
            add(_headerDetail, _constraints);
            // add item description, word-wrapped below the header
            _constraints.gridx = 0;
            _constraints.gridwidth = 2;
            _constraints.weighty = 1;
            _constraints.fill = GridBagConstraints.BOTH;
            add(_description, _constraints);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, // isUnderSelection
                                                       boolean hasFocus, // row has focus?
                                                       int row, int column) {
            // The header takes the element's icon and short label, and the detail label takes its
            // parent folder when the category is shown. The description takes the long label. Any
            // other value leaves the component as it was last rendered.
            if (value instanceof GalleryElement) {
                // ======================================
                // =====  _header (simple JLabel)   =====
                // ======================================
                GalleryElement element = (GalleryElement)value;
                Icon enabledIcon = element.getIcon();
                Icon disabledIcon = element.getDisabledIcon();
                _header.setIcon(enabledIcon != null ? enabledIcon : NULL_ICON);
                _header.setDisabledIcon(disabledIcon != null ? disabledIcon : NULL_ICON);
                _header.setText(element.getShortLabel());
                // The selected row's label is bold.
                _header.setFont(_header.getFont().deriveFont(isSelected ? Font.BOLD : Font.PLAIN));
                // Both availability in the context and the table's own enabled state count, so a
                // disabled table greys every row.
                boolean enabled = element.isAvailable(_context);
                _header.setEnabled(enabled && table.isEnabled());
                
                // ======================================
                // =====  _headerDetail (simple JLabel)   =====
                // ======================================
                if (_showItemCategory) {
                    _headerDetail.setText(String.format("(%s)", getParentFolderFor(element)));
                    // disable _headerDetail label if _header is disabled
                    _headerDetail.setEnabled(_header.isEnabled());
                } else {
                    // hide category label if showing only single item category
                    _headerDetail.setText("");
                }

                // ======================================
                // =====  _description (JTextArea) =====
                // ======================================
                
                _description.setText(element.getLongLabel());
                // The description shows for the selected row, or for every row when show-all is
                // on, unless the system property hides descriptions. Otherwise it is removed so
                // the row shrinks to the header's height.
                if (!_forciblyHideDescriptions && (isSelected || _showAllDescriptions)) {
                    _description.setForeground(isSelected? SystemColor.controlText: 
                                               descriptionForegroundColor);
                    _description.setEnabled(enabled && table.isEnabled());
                    add(_description, _constraints);
                    int prefHeight = 70;
                    setSize(getSize().width, prefHeight);
                } else {
                    remove(_description);
                }

                // ======================================
                // =====  miscellaneous properties  =====
                // ======================================
                setBorder(bottomOnlyBorder);
                setToolTipText(element.getToolTipText());
                // Even rows are white and odd rows use the banding color: row 0 is white, row 1
                // light gray. A selected row uses the highlight color instead.
                Color bgcolor = (row % 2 == 0? SystemColor.WHITE: bandingBackgroundColor);
                setBackground(isSelected? selectionHighlightColor: bgcolor);
                // The table row height follows this row's content but is changed only when it
                // differs, and it is capped. A preferred height of 95 sets the row to 95; a
                // preferred height of 250 sets it to 180.
                int prefHeight = getPreferredSize().height;
                if (prefHeight != table.getRowHeight(row) ) {
                    int adjustedHeight = Math.min(prefHeight, 180); // cap the row height
                    table.setRowHeight(row, adjustedHeight);
                }                    
            }

            return this;
        }

        public String getText() {
            // Header text only, which is also the accessible name.
            return _header.getText();
        }

        void setShowCategory(boolean show) {
            // Set by the tree listener, and true only while All Items is selected, where items
            // from many folders share one list.
            _showItemCategory = show;
        }
        
        // ======================================
        // =====  Accessibility Methods     =====
        // ======================================
        @Override
        public AccessibleContext getAccessibleContext() {
            // Created on first request and reused after that.
            if (_accessibleContext == null) {
                _accessibleContext = new AccessibleItemTableCellRenderer();
            }
            return _accessibleContext;
        }


        /**
         * Assistive technology sees each cell as a list item named by the element's short label.
         */
        private class AccessibleItemTableCellRenderer extends JComponent.AccessibleJComponent {
            @Override
            public String getAccessibleName() {
                return _header.getText();
            }

            @Override
            public AccessibleRole getAccessibleRole() {
                return AccessibleRole.LIST_ITEM;
            }
        }
    }

    private static final class CategoryTreeCellRenderer extends DefaultTreeCellRenderer {

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
                                                      boolean hasFocus) {
            // Drops the tree icons and uses each node's text, the folder's string form, as its
            // tooltip. postInit registers the tree with the tooltip manager so these show.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            setIcon(null);
            setToolTipText(getText());
            return this;
        }
    }

    private final class EventListener implements ComponentListener, ItemListener, HierarchyListener,
                                                 ListSelectionListener, MouseListener, SearchListener,
                                                 TreeExpansionListener, TreeSelectionListener {
        
        /**
         * Row selected at the most recent single click. A double click acts only when its row
         * equals this one.
         */
        private volatile int _selectedItemTracker;

        public void componentResized(ComponentEvent e) {
            // Keeps the selected row in view when the item list viewport changes size, for example
            // when the divider or the window edge moves.
            scrollTableToSelectedRow();
        }

        public void componentMoved(ComponentEvent e) { /* no-op */
        }

          public void componentShown(ComponentEvent e) { /* no-op */
          }

          public void componentHidden(ComponentEvent e) { /* no-op */
          }

          public void itemStateChanged(ItemEvent e) {
            // The renderer's description flag is fixed, so a new renderer replaces the old one and
            // keeps its category setting. The model goes out and comes back, with the new renderer
            // installed in between, because ItemsTable.setModel runs the installed renderer over
            // every row and recomputes heights. The old row is then reselected and scrolled to.
            JCheckBox checkBox = (JCheckBox)e.getSource();
            boolean showDescriptions = checkBox.isSelected();
            setShowAllDescriptions(showDescriptions);
            ItemTableCellRenderer oldRenderer = (ItemTableCellRenderer)tableItems.getDefaultRenderer(GalleryElement.class);
            ItemTableCellRenderer newRenderer = new ItemTableCellRenderer(showDescriptions);
            // reset table model so row heights are recalculated
            newRenderer.setShowCategory(oldRenderer._showItemCategory);
            GalleryTableModel model = (GalleryTableModel)tableItems.getModel();
            int row = tableItems.getSelectedRow();
            tableItems.setModel(new DefaultTableModel());
            tableItems.setDefaultRenderer(GalleryElement.class, newRenderer);
            tableItems.setModel(model);
            tableItems.getSelectionModel().setSelectionInterval(row, row);
            scrollTableToSelectedRow();
        }

        public void hierarchyChanged(HierarchyEvent event) {
            // Acts once, the first time the panel becomes showing. A saved divider location from
            // the model is applied. A saved 0 counts as none and puts the divider at the
            // resize-weight proportion, roughly 150 pixels at a 450 pixel width. The listener then
            // unregisters itself.
            if ((event.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                 ObjectGalleryPanel panel = (ObjectGalleryPanel)event.getSource();
               if (panel.isShowing()) {
                  int mainDividerLocation = _model.getMainDividerLocation();
                  if (mainDividerLocation != 0) {
                      splitPane.setDividerLocation(mainDividerLocation);
                  } else {
                      splitPane.setDividerLocation(splitPane.getResizeWeight());
                  }
                    removeHierarchyListener(this);
                  }
               }
        }

        public void valueChanged(ListSelectionEvent e) {
            // Adjusting events during a drag are ignored. The item is not saved for an explicit
            // selection or when restoreLastSelectedItem cleared the flag. The flag goes back to
            // true, so that suppression covers exactly one event.
            if (e.getValueIsAdjusting()) return;

            if (!_explicitInitialSel && _persistLastSelectionIndex) {
              persistLastSelectedItem();
            }
          // Restore _persistLastSelectionIndex default for event processing 
            _persistLastSelectionIndex = true;
        }

        public void mouseClicked(MouseEvent e) {
            // Popup-trigger clicks are ignored. A double click arrives as a click count of 1 and
            // then 2. The first records the selected row, and the second invokes the wizard only
            // if the selected row is still that one.
            if (e.isPopupTrigger()) {
                return;
            }
            int row = tableItems.getSelectedRow();

            if (e.getClickCount() == 2) {
                if (row == _selectedItemTracker) {
                    Object value = tableItems.getModel().getValueAt(row, 0);

                    if (value instanceof GalleryElement) {
                        GalleryElement element = (GalleryElement)value;

                        fireInvokeWizardAction(element);
                    }
                }
            } else if (e.getClickCount() == 1) {
                _selectedItemTracker = row;
            }
        }

        public void mouseEntered(MouseEvent e) { /* no-op */
        }

        public void mouseExited(MouseEvent e) { /* no-op */
        }

          public void mousePressed(MouseEvent e) { /* no-op */
          }

          public void mouseReleased(MouseEvent e) { /* no-op */
          }

          // ---- TreeExpansionListener ----

          public void treeExpanded(TreeExpansionEvent e) {
            // Expansion is recorded on the folder only in all scope. restoreTreeExpansion likewise
            // ignores the flags in a filtered gallery, where it expands every node.
            if (isAllScope()) {
              GalleryFolder folder = getGalleryFolder(e.getPath());
              folder.setExpanded(true);
            }
          }

          public void treeCollapsed(TreeExpansionEvent e) {
            if (isAllScope()) {
              GalleryFolder folder = getGalleryFolder(e.getPath());
              folder.setExpanded(false);
            }
          }

          // ---- TreeSelectionListener ----

          public void valueChanged(TreeSelectionEvent e) {
            // Each selection builds a fresh table model of the folder's sorted, available
            // elements. A null folder, as when the selection is cleared, gives an empty table. The
            // category detail is shown only for All Items.
            TreePath selectedPath = treeCat.getSelectionPath();
            GalleryFolder selFolder = getGalleryFolder(selectedPath);
            TableModel model = new GalleryTableModel(selFolder);
            tableItems.setModel(model);
            ItemTableCellRenderer tableCellRenderer = (ItemTableCellRenderer)tableItems.getDefaultRenderer(GalleryElement.class);
            tableCellRenderer.setShowCategory(selFolder == _allItemsFolder);
            // During construction the tree is not yet showing, so the table is not switched into
            // view and nothing is saved; rebuildGallery covers restoration then.
            if (!treeCat.isShowing()) {
              return;
            }
            // Switches the viewport back from the no-results panel and selects the first row
            // before the category path and the item are saved.
            makeTableVisible();
            if (!_explicitInitialSel) {
              _model.setSelectedCategoryPath(selectedPath);
              persistLastSelectedItem();
            }
          }

          // ---- SearchListener ----

          public void searchPerformed(SearchEvent se) {
            // Any non-empty text moves the selection to All Items, the only folder the search
            // filters, and loads it into the table.
            if (se.getSearchText().length() > 0) {
              TreePath selectedPath = treeCat.getSelectionPath();
              GalleryFolder selFolder = getGalleryFolder(selectedPath);
              if (selFolder != _allItemsFolder) {
                // set selection to "All Items" folder
                TreePath path = new TreePath(new Object[] { getRoot(),
                                                            getRoot().getLastChild() });
                treeCat.setSelectionPath(path);
                treeCat.scrollPathToVisible(path);
                tableItems.setModel(new GalleryTableModel(_allItemsFolder));
              }
            }
            TreePath selectedPath = treeCat.getSelectionPath();
            GalleryFolder selFolder = getGalleryFolder(selectedPath);
            // Empty text clears the filter, and text typed while another folder is selected has
            // already switched to All Items above. The table is refreshed only when the new
            // filtered, sorted list differs from the rows shown. Any result selects the first row;
            // none shows the no-results panel.
            if (selFolder == _allItemsFolder) {
              _allItemsFolder.setSearchText(se.getSearchText());
              GalleryTableModel tableModel = (GalleryTableModel)tableItems.getModel();
              GalleryElement[] preSearchElems = tableModel.getGalleryElements();
              GalleryElement[] postSearchElems = _allItemsFolder.getSortedElementChildren();
              if (!Arrays.equals(preSearchElems, postSearchElems)) {
                tableModel.fireTableDataChanged();
              }

              if (tableModel.getRowCount() > 0) {
                tableItems.getSelectionModel().setSelectionInterval(0, 0);
                makeTableVisible();
              }
              else {
                makeExpandSearchPanelVisible();
              }
            }
          }

          public void searchCategoryChanged(SearchEvent se) { /* no-op */
          }

          // ---- Internal Methods ----

        private void makeTableVisible() {
            // Puts the table back as the viewport view, with the always-visible scrollbar that
            // makeExpandSearchPanelVisible relaxes.
            if (tableItems.getModel().getRowCount() > 0) {
                tableItems.getSelectionModel().setSelectionInterval(0, 0);
            }
            jspListItems.setViewportView(tableItems);
            jspListItems.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        }

        private void makeExpandSearchPanelVisible() {
            // With the selection cleared, getSelectedItem returns null while no results are shown.
            tableItems.getSelectionModel().clearSelection();
            jspListItems.setViewportView(expandSearchPanel);
            jspListItems.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        }
    }

    private final class GalleryTreeNode extends DefaultMutableTreeNode {
        /**
         * Builds the node for a folder and recursively for each available child folder, in sorted
         * order. When a list is given, each added folder's elements are appended after those of
         * its own subfolders, and their labels go into the parent map. Elements held directly by
         * the top folder passed in are not collected.
         */
        public GalleryTreeNode(GalleryFolder folder, List<GalleryElement> children) {
            super(folder);
            GalleryFolder folders[] = folder.getFolderChildren();
            // Sorts by the folders' natural ordering, in the array returned by getFolderChildren.
            Arrays.sort(folders);
            for (int i = 0; i < folders.length; i++) {
                GalleryFolder f = folders[i];
                if (isAvailable(f)) {
                    add(new GalleryTreeNode(f, children));
                    if (children != null) {
                        GalleryElement[] elementChildren = f.getElementChildren();
                        for (int i1 = 0; i1 < elementChildren.length; i1++) {
                            GalleryElement child = elementChildren[i1];
                            String folderLabel = f.toString();
                            _elementParentMap.put(child.getShortLabel(), folderLabel);
                            children.add(child);
                        }
                    }
                }
            }
        }

        private boolean isAvailable(GalleryFolder f) {
            // All scope accepts every folder. Otherwise a folder must be in the project's scope,
            // or available in the context when no project is open.
            if (isAllScope()) return true;

            // folders are available as per gallery search context
            return hasProjectContext() ? f.isInScope(getScope()) : f.isAvailable(_context); 
        }

        private GalleryFolder getGalleryFolder() {
            return (GalleryFolder)getUserObject();
        }
    }

    /**
     * Table model listing the elements of a gallery folder.
     */
    private final class GalleryTableModel extends AbstractTableModel {
        /**
         * Snapshot of the folder's elements, taken when the model is built and taken again by
         * fireTableDataChanged; rows do not change otherwise.
         */
        final GalleryFolder _folder;
        final List<GalleryElement> _elements;

        public GalleryTableModel(GalleryFolder folder) {
            _folder = folder;

            // A null folder gets an immutable empty list. refreshElements checks the folder first,
            // so clear is never called on that list.
            if (folder == null) {
                _elements = Collections.emptyList();
            } else {
                _elements = new ArrayList<GalleryElement>();
                refreshElements();
            }
        }

        // ---- internal methods ----
        private void refreshElements() {
            if (_folder != null) {
                _elements.clear();

                GalleryElement[] children = _folder.getSortedElementChildren();
                for (GalleryElement e : children) {
                    try {
                        // Elements with an empty short label, or unavailable in the current scope,
                        // are left out. One that throws while being checked is printed and
                        // skipped, so the rest still load.
                        if (ModelUtil.hasLength(e.getShortLabel()) && isAvailable(e)) {
                            _elements.add(e);
                        }
                    }
                    catch (RuntimeException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        
        // ---- implement TableModel interface ----
        @Override
        public Class getColumnClass(int columnIndex) {
            // Matches the class under which postInit registers ItemTableCellRenderer, so that
            // renderer draws every cell.
            return GalleryElement.class;
        }

        public int getColumnCount() {
            return 1;
        }

        public int getRowCount() {
            return _elements.size();
        }

        public Object getValueAt(int row, int col) {
            // Out-of-range rows give null rather than an exception.
            if (row >= 0 && row < _elements.size()) {
                return _elements.get(row);
            }

            return null;
        }

        // ---- internal methods ----
        private boolean isAvailable(GalleryElement e) {
            if (isAllScope()) return true;

            return hasProjectContext() ? e.isInScope(getScope()) : e.isAvailable(_context);
        }

        // ---- override AbstractTableModel methods ----
        @Override
        public void fireTableDataChanged() {
            // Rereads the folder before notifying, so the rows reflect the search text just set.
            refreshElements();
            super.fireTableDataChanged();
        }

        // ---- implementation ----
        GalleryElement[] getGalleryElements() {
            // Copy of the current rows, which searchPerformed compares by Arrays.equals with the
            // folder's newly sorted elements.
            return _elements.toArray(new GalleryElement[_elements.size()]);
        }
    }


    /**
     * This class serves as a pseudo folder which is used to display items
     * from all folders.
     */
    private class AllItemsFolder extends GalleryFolder {
        /**
         * Set by searchPerformed; null or empty means no filtering.
         */
        private String searchText;
        
        /**
         * Constructor
         * @param children - galleryElements belonging to this folder (includes all gallery elements)
         */
        AllItemsFolder(List<GalleryElement> children) {
            // Keeps the first element for each short label and removes later ones from the given
            // list in place: labels A, B, A become A, B. Lists of zero or one element skip the
            // check.
            int count = children.size();

            if (count > 1) {
                // remove duplicates by looking at GalleryElement short labels
                Set<String> names = new HashSet<String>(count);
                Iterator<GalleryElement> elements = children.iterator();

                while (elements.hasNext()) {
                  String name = elements.next().getShortLabel();
                  if (!names.add(name)) {
                    elements.remove();
                  }
                }
            }
            setList(children);
        }

        @Override
        public Icon getIcon() {
            return OracleIcons.getIcon("new.png");
        }

        @Override
        public String getShortLabel() {
            // The name and long label return this same text.
            return GalleryArb.getString(335);
        }
        @Override
        public String getName() {
            return getShortLabel();
        }
        
        @Override
        public String getLongLabel() {
            return getShortLabel();
        }
        
        @Override
        /** 
         * @return elements whose label, parent folder or technology keys match the search text
         */
        protected final GalleryElement[] getElementChildren() {
            GalleryElement[] elements = super.getElementChildren();
            if (getSearchText() != null && getSearchText().length() > 0) {
                List<GalleryElement> list = new ArrayList<GalleryElement>();
                // The search text is treated as a case-insensitive regular expression, so "."
                // matches any character; text that is no valid expression is matched as typed.
                // Technology keys are matched against their Arrays.toString form, for example
                // "[a, b]".
                Pattern pattern;
                try {
                    pattern = Pattern.compile(getSearchText(), Pattern.CASE_INSENSITIVE);
                } catch (PatternSyntaxException e) {
                    // For example "(" alone does not compile as an expression, so it is searched
                    // for literally.
                    pattern = Pattern.compile(getSearchText(),
                                              Pattern.CASE_INSENSITIVE | Pattern.LITERAL);
                }
                // find matches anywhere in the text, so "ja" selects any label containing it. An
                // element qualifies on its short label, its recorded folder label or its
                // technology keys.
                for (GalleryElement element: elements) {
                    if (pattern.matcher(element.getShortLabel()).find() ||
                        pattern.matcher(ObjectGalleryPanel.this.getParentFolderFor(element)).find() || //clunky form of folder label
                        pattern.matcher(Arrays.toString(element.getTechnologyKeys())).find()) {
                        list.add(element);
                    }
                }
                return list.toArray(new GalleryElement[list.size()]);
            }
            return elements;
        }
        
        void setSearchText(String searchText) {
            this.searchText = searchText;
        }
        
        String getSearchText() {
            return this.searchText;
        }

        @Override
        protected final GalleryElement[] getSortedElementChildren() {
            // Sorts only by short label with the gallery collator, so All Items lists elements
            // alphabetically regardless of folder.
            GalleryElement[] children = getElementChildren();
            Arrays.sort(children, new LabelOnlyComparator());
            return children;
        }
    }


    private static class LabelOnlyComparator implements Comparator<GalleryElement> {
        public int compare(GalleryElement o1, GalleryElement o2) {
            // Locale-aware order of short labels; elements with equal labels compare as 0.
            return GalleryFolder.COLLATOR.compare(o1.getShortLabel(), o2.getShortLabel());
        }
    }


    private class TechScopesLinkAction extends AbstractAction {
        /**
         * Opens the project properties limited to the technology scope page.
         */
        TechScopesLinkAction(String id) {
          super(id);
        }

        public void actionPerformed(ActionEvent e) {
            // There is nothing to configure without a project.
            if ((_context == null) || (_context.getProject() == null)) return;

            TechnologyScope currentScope = getProjectScope();
            // only show Project Prop panel that is having Tech Scope section
            String[] args = new String[] { "Technology Scope" };

            ProjectPropertiesDialog.showDialog(_context, Ide.getMainWindow(), _context.getProject(),
                                               args);
            // After showDialog returns, the scope is read again, and a changed scope rebuilds the
            // tree and the table with the new filter.
            if (!currentScope.equals(getProjectScope())) {
              rebuildGallery();
            }
        }
    }
    
    private class TableKeyboardAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent ae) {
            // Bound to Tab, Shift+Tab and Enter by installKeyHandler. Enter invokes the selected
            // item's wizard and does nothing with no selection. Tab moves focus forward out of the
            // table, and Shift+Tab moves it backward.
            JTable table = (JTable) ae.getSource();
            final String actionCommand = ae.getActionCommand();
            // The action command is the key's character: Tab gives "\t" and Enter "\n". Shift+Tab
            // also gives "\t", so the shift modifier turns it into a backward move.
            boolean tab = actionCommand.equals("\t");
            boolean enter = actionCommand.equals("\n");
            if (tab && (ae.getModifiers() & ActionEvent.SHIFT_MASK) == ActionEvent.SHIFT_MASK) {
                tab = false;
            }
            if (enter) {
                GalleryElement element = getSelectedItem();
                if (element != null) {
                    fireInvokeWizardAction(element);
                }
            } else {
                if (tab) {
                    table.transferFocus();
                } else {
                    table.transferFocusBackward();
                }
            }
        }
    }
        
    private static class ItemsTable extends JTable {
        @Override
        public void setModel(TableModel dataModel) {
            super.setModel(dataModel);

            // Prepares the renderer for every row after each model change. With no columns, as for
            // the empty DefaultTableModel swapped in by itemStateChanged, the loop does nothing. A
            // failing row is printed and the other rows still run.
            int rows = getRowCount();
            int columns = getColumnCount();
            for (int i = 0; i < rows && columns > 0; i++) {
                try {
                    // force the cell renderer to run for every row so its
                    // component (and the row height) is set up even before painting
                    prepareRenderer(getCellRenderer(i, 0), i, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    final class NoResultsFoundPanel extends JPanel implements ActionListener {
        /**
         * Shown in the item list viewport when a search finds nothing. It holds a feedback label
         * and, only when a search listener was supplied, a button that passes the current search
         * text on to it.
         */
        final JLabel feedback;
        final JButton expandSearch;
        final GallerySearchListener expandSearchListener;
        
        NoResultsFoundPanel(GallerySearchListener searchListener) {
            expandSearchListener = searchListener;
            setLayout(new GridBagLayout());
            setBackground(Color.WHITE);
            setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
            GridBagConstraints g = new GridBagConstraints();
            g.gridx = 0;
            g.gridy = 0;
            g.weightx = 1;
            g.anchor = GridBagConstraints.WEST;
            g.insets.bottom = 10;
            feedback = new JLabel();
            ResourceUtils.resLabel(feedback, null, 
                                   GalleryArb.getString(126));
            add(feedback,g);
            g.gridy++;
            if (expandSearchListener != null) {
                expandSearch = new JButton();
                ResourceUtils.resButton(expandSearch, 
                                        GalleryArb.getString(129));
                add(expandSearch, g);
                expandSearch.addActionListener(this);
            } else {
                expandSearch = null;
            }
            g.fill = GridBagConstraints.BOTH;
            g.weighty = 1;
            g.gridy++;
            // A filler taking all remaining height keeps the label and button at the top.
            add(Box.createVerticalBox(), g);
        }

        public void actionPerformed(ActionEvent e) {
            if (expandSearchListener != null) {
                // The event carries this panel as source and the search field's current text.
                GallerySearchEvent itemSearchEvent =
                    new GallerySearchEvent(this, searchField.getText());
                expandSearchListener.searchExpanded(itemSearchEvent);
            } 
        }
    }
}
