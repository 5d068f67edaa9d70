/*
 * Wraps a fixed, non-empty array of gallery panels in a tabbed pane with one tab per panel, added
 * in array order so that a tab index is also an array index. Listener, context and
 * initial-selection setup goes to every panel, while focus, divider and selected-item queries go
 * only to the panel on the selected tab. The pane listens to its own tab changes so it can ask the
 * newly shown panel to refresh.
 */
package oracle.ide.gallery;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;

import oracle.ide.Context;
import oracle.ide.help.HelpSystem;

/**
 * A JTabbedPane that can maintain multiple object gallery panels.
 */

class TabbedObjectGalleryPanel extends JTabbedPane
    implements ChangeListener
{
    public TabbedObjectGalleryPanel(ObjectGalleryPanel... panels)
    {
        super();
        setName("GalleryTabs");
        if (panels == null)
            throw new NullPointerException("Array of panels should not be null");
        if (panels.length == 0)
            throw new IllegalArgumentException("No panels added");
        // The array is kept as given, and getActivePanel depends on its order matching the tab
        // order built below.
        _panels = panels;
        for (ObjectGalleryPanel panel : _panels)
        {
            panel.setBorder(PANEL_BORDER);
            add(panel, panel.getTitle());
        }
        // The listener is added only after all tabs exist, so selection changes made while the
        // tabs are added do not reach stateChanged.
        addChangeListener(this);
        
        // Register the "help" topic for this panel.
        HelpSystem hs = HelpSystem.getHelpSystem();
        // When no help system is available, the pane simply gets no help topic.
        if (hs != null)
           hs.registerTopic(this, HELP_ID);
    }

    void addListSelectionListener(ListSelectionListener listener)
    {
        // The listener goes on every panel's table selection model, so it hears selections in
        // hidden tabs as well as the visible one.
        for (ObjectGalleryPanel panel : _panels)
            panel.tableItems.getSelectionModel().addListSelectionListener(listener);
    }

    void addActionListener(ActionListener listener)
    {
        for (ObjectGalleryPanel panel : _panels)
            panel.addActionListener(listener);
    }

    void setContext(Context context)
    {
        for (ObjectGalleryPanel panel : _panels)
            panel.setContext(context);
    }
    
    void setInitialSelection(String initialFolder, String initialSelection)
    {
        for (ObjectGalleryPanel panel : _panels)
            panel.setInitialSelection(initialFolder, initialSelection);
    }
    
    Component getInitialFocusComponent()
    {
        return getActivePanel();
    }
    
    int getMainDividerLocation()
    {
        return getActivePanel().getMainDividerLocation();
    }
    
    GalleryElement getSelectedItem()
    {
        return getActivePanel().getSelectedItem();
    }
    
    /**
     * Get the ObjectGalleryPanel being displayed now.
     */
    ObjectGalleryPanel getActivePanel()
    {
        return _panels[getSelectedIndex()];
    }
    
    /**
     * Get the panel at the specified index.
     */
    ObjectGalleryPanel getPanelAt(int index)
    {
        // The explicit checks give a message with the index and length; for example, index 3 with
        // three panels reports "3 >= 3".
        if (index >= _panels.length)
            throw new ArrayIndexOutOfBoundsException(index + " >= " + _panels.length);
        if (index < 0)
            throw new ArrayIndexOutOfBoundsException(index + " < " + 0);
        return _panels[index];
    }

    /**
     * A listener responds to changes in the active panel by refreshing 
     * only the active panel.
     */
    public void stateChanged(ChangeEvent e)
    {
        getActivePanel().shouldRefresh();
    }
    
    /**
     * Avoids an index out of range exception by falling back to the
     * first tab when the index is invalid.
     */
    @Override
    public void setSelectedIndex(int index)
    {
        // With three panels, an index of 5 or -1 selects the first tab instead of throwing.
        if (index >= 0 && index < _panels.length)
            super.setSelectedIndex(index);
        else if (_panels.length > 0)
            super.setSelectedIndex(0);
    }

    private ObjectGalleryPanel[] _panels;
    /**
     * This adds a 10-pixel empty margin on every side of each panel.
     */
    private static final Border PANEL_BORDER = 
        BorderFactory.createEmptyBorder(10, 10, 10, 10);

    private static final String HELP_ID = "f1_idenewobjectgallery_html";
}
