package SOMA.security;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Finds windows and components on screen and acts on them as a user would, on the event thread. */
public class Swing {

    /** The first showing window that matches, waiting up to 10 s. */
    public static Window window(Predicate<Window> p) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (w.isShowing() && p.test(w))
                    return w;
            Thread.sleep(100);
        }
        throw new AssertionError("no such window");
    }

    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && p.test((T) k))
                return (T) k;
            if (k instanceof Container) {
                T t = find((Container) k, type, p);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    public static AbstractButton button(Container c, String text) {
        AbstractButton b = find(c, AbstractButton.class, x -> text.equals(x.getText()));
        if (b == null)
            throw new AssertionError("no button " + text);
        return b;
    }

    /** Clicks later on the event thread (a click may open a modal dialog). */
    public static void click(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    public static void waitUntil(java.util.function.BooleanSupplier s) throws Exception {
        for (int i = 0; i < 100 && !s.getAsBoolean(); i++)
            Thread.sleep(100);
        if (!s.getAsBoolean())
            throw new AssertionError("timed out");
    }
}
