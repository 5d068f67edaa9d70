package oracle.ide.gallery;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.ExtensionRegistry;

/** Harness for tests that start the IDE and drive the modal gallery dialog. */
final class GalleryTestSupport
{
  static final long TIMEOUT_MS = 10000;

  interface Action { void run() throws Exception; }

  /** Loads the manifests (once per JVM) and returns the add-in installed as gallery manager. */
  static ObjectGalleryAddin startIde()
  {
    // Called for its side effect. The cast fails if another manager was installed.
    ExtensionRegistry.getExtensionRegistry();
    return (ObjectGalleryAddin)GalleryManager.getGalleryManager();
  }

  static <T> T onEdt(Callable<T> task) throws Exception
  {
    // FutureTask passes the task's exception out of get. invokeAndWait can't be called on the EDT
    // itself.
    FutureTask<T> f = new FutureTask<T>(task);
    SwingUtilities.invokeAndWait(f);
    return f.get();
  }

  static void waitFor(String what, BooleanSupplier condition) throws InterruptedException
  {
    // Polls every 20 ms for up to 10 s. The condition is read on the calling thread, not the EDT.
    long end = System.currentTimeMillis() + TIMEOUT_MS;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end)
        fail("timed out waiting for " + what);
      Thread.sleep(20);
    }
  }

  static JEWTDialog showingDialog()
  {
    // With several showing, the first in Window.getWindows order is returned.
    for (Window w : Window.getWindows())
      if (w instanceof JEWTDialog && w.isShowing())
        return (JEWTDialog)w;
    return null;
  }

  /** Runs the blocking opener (runDialog, an action...) on the EDT; returns the dialog it shows. */
  static JEWTDialog open(Runnable opener) throws InterruptedException
  {
    // The opener blocks until the modal dialog closes, so it is queued rather than waited on.
    SwingUtilities.invokeLater(opener);
    waitFor("the gallery dialog", () -> showingDialog() != null);
    return showingDialog();
  }

  /** Presses the button, then waits until the dialog is closed and its opener has returned. */
  static void close(JEWTDialog dialog, String buttonText) throws Exception
  {
    click(dialog, buttonText);
    waitFor("the dialog to close", () -> !dialog.isShowing());
    // The empty task runs only after the event that closed the dialog, and the opener with it, has
    // finished.
    onEdt(() -> null);
  }

  /** Disposes any dialog left open by a failed test. */
  static void closeAll() throws Exception
  {
    // Each remaining dialog must have a Cancel button, or button() fails the test.
    for (JEWTDialog d; (d = showingDialog()) != null; )
      close(d, "Cancel");
  }

  /** The first component of that type that passes the test under root, depth first. */
  static <T extends Component> T find(Container root, Class<T> type, Predicate<? super T> test)
  {
    // A component is checked before its children, so an outer match wins.
    for (Component c : root.getComponents()) {
      if (type.isInstance(c) && test.test(type.cast(c)))
        return type.cast(c);
      T found = c instanceof Container ? find((Container)c, type, test) : null;
      if (found != null)
        return found;
    }
    return null;
  }

  static <T extends Component> T find(Container root, Class<T> type, String name)
  {
    // Components with no name never match.
    T c = find(root, type, x -> name.equals(x.getName()));
    assertNotNull("no component " + name, c);
    return c;
  }

  static AbstractButton button(Container root, String text)
  {
    // Text must match exactly. AbstractButton also finds toggles such as Show All Descriptions.
    AbstractButton b = find(root, AbstractButton.class, x -> text.equals(x.getText()));
    assertNotNull("no button " + text, b);
    return b;
  }

  static void click(Container root, String buttonText) throws Exception
  {
    AbstractButton b = button(root, buttonText);
    onEdt(() -> { b.doClick(); return null; });
  }

  /** Selects the tree node whose labels end with the given path, e.g. "Web Tier", "HTML". */
  static void select(JTree tree, String... path) throws Exception
  {
    onEdt(() -> {
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();
      // Breadth first, so when several nodes end with the path, the shallowest is chosen.
      for (Object n : Collections.list(root.breadthFirstEnumeration())) {
        Object[] nodes = ((DefaultMutableTreeNode)n).getPath();
        String[] labels = Arrays.stream(nodes).map(String::valueOf).toArray(String[]::new);
        if (labels.length >= path.length && Arrays.equals(path, Arrays.copyOfRange(
              labels, labels.length - path.length, labels.length))) {
          tree.setSelectionPath(new TreePath(nodes));
          return null;
        }
      }
      // Thrown on the EDT, it reaches the caller wrapped by FutureTask.get.
      throw new AssertionError("no category " + Arrays.toString(path));
    });
  }

  /** Selects the row whose value's text is the label. */
  static void select(JTable table, String label) throws Exception
  {
    onEdt(() -> {
      for (int i = 0; i < table.getRowCount(); i++)
        if (label.equals(String.valueOf(table.getValueAt(i, 0)))) {
          table.getSelectionModel().setSelectionInterval(i, i);
          return null;
        }
      throw new AssertionError("no row " + label);
    });
  }

  /** The labels of the table's rows. */
  static List<String> rows(JTable table) throws Exception
  {
    return onEdt(() -> {
      List<String> rows = new java.util.ArrayList<String>();
      for (int i = 0; i < table.getRowCount(); i++)
        rows.add(String.valueOf(table.getValueAt(i, 0)));
      return rows;
    });
  }

  /** The labels of the children of the tree node at that path from the root (none: the root's). */
  static List<String> children(JTree tree, String... path) throws Exception
  {
    return onEdt(() -> {
      TreeNode node = (TreeNode)tree.getModel().getRoot();
      // At each level the first child with that label is taken.
      for (String label : path)
        node = Collections.list(node.children()).stream()
          .filter(n -> label.equals(String.valueOf(n))).findFirst()
          .orElseThrow(() -> new AssertionError("no category " + label));
      return Collections.list(node.children()).stream().map(String::valueOf)
        .collect(java.util.stream.Collectors.toList());
    });
  }

  /** The JOptionPane of a showing dialog, or null. */
  static JOptionPane showingOptionPane()
  {
    for (Window w : Window.getWindows())
      if (w instanceof JDialog && w.isShowing()) {
        JOptionPane pane = find((Container)w, JOptionPane.class, x -> true);
        if (pane != null)
          return pane;
      }
    return null;
  }

  /** Waits for a JOptionPane dialog (message or input) and returns its pane. */
  static JOptionPane optionPane() throws InterruptedException
  {
    waitFor("a JOptionPane dialog", () -> showingOptionPane() != null);
    return showingOptionPane();
  }

  /** Types the input (when not null) and presses the pane's first button (OK); waits until closed. */
  static void answer(JOptionPane pane, String input) throws Exception
  {
    onEdt(() -> {
      if (input != null)
        find(pane, JTextComponent.class, x -> true).setText(input);
      // The first button found depth first is taken to be OK.
      find(pane, JButton.class, x -> true).doClick();
      return null;
    });
    waitFor("the JOptionPane dialog to close", () -> !pane.isShowing());
  }

  /** What the action writes to System.out. */
  static String captureOut(Action action) throws Exception
  {
    PrintStream old = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // System.out is global, so anything printed on any thread during the action is captured.
    System.setOut(new PrintStream(buf, true));
    try {
      action.run();
    } finally {
      System.setOut(old);
    }
    return buf.toString();
  }
}
