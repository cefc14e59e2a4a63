/*
 * Drives a Shell agent's AWT window by finding its frame, picking menu items and typing lines
 * through synthetic ActionEvents. It then checks that moving the agent to a second place opens a
 * new window carrying the old text and closes the old one. The test is skipped where AWT is
 * headless.
 */
import static org.junit.jupiter.api.Assertions.*;

import SOMA.Environment;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** Shell's window, under a display (Xvfb in CI). */
public class ShellTest {

    /**
     * Polls all frames up to 100 times, 100 ms apart (about ten seconds), for a displayable one
     * with this title whose text area holds text (any text when text is null); returns null if
     * none appears.
     */
    static Frame window(String title, String text) throws InterruptedException {
        for (int t = 0; t < 100; t++) {
            for (Frame f : Frame.getFrames())
                if (f.isDisplayable() && f.getTitle().equals(title) && (text == null || area(f).getText().contains(text)))
                    return f;
            Thread.sleep(100);
        }
        return null;
    }

    static TextArea area(Frame f) {
        for (Component c : f.getComponents())
            if (c instanceof TextArea)
                return (TextArea) c;
        return null;
    }

    static void type(Frame f, String line) {
        for (Component c : f.getComponents())
            if (c instanceof TextField) {
                ((TextField) c).setText(line);
                // Fires the field's action as pressing Enter would, so the window handles the
                // typed line.
                c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, line));
            }
    }

    static void choose(Frame f, String label) {
        MenuBar mb = f.getMenuBar();
        for (int i = 0; i < mb.getMenuCount(); i++) {
            Menu m = mb.getMenu(i);
            for (int j = 0; j < m.getItemCount(); j++) {
                MenuItem it = m.getItem(j);
                // Every item with this label, in every menu of the bar, gets the event.
                if (it.getLabel().equals(label))
                    it.dispatchEvent(new ActionEvent(it, ActionEvent.ACTION_PERFORMED, label));
            }
        }
    }

    @Test
    void shellsWindowFollowsItWithItsText() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Places places = new Places();
        Environment a = places.place("d1", "p1", null, null);
        Environment b = places.place("d1", "p2", a, null);
        try {
            // Waits up to five seconds for p2's registration to show in p1's name service.
            for (int i = 0; i < 50 && a.placeNameService.getPlacesArray().length < 2; i++)
                Thread.sleep(100);
            a.command("launch Shell");
            Frame w = window("Agent [d1 p1 1]", "==>d1 p1");
            assertNotNull(w, places.output());
            choose(w, "Go to place...");
            Thread.sleep(300);
            type(w, "d1 p2");
            // The title keeps the agent's id d1 p1 1 after the move, so only the text tells the
            // new window from the old one.
            Frame moved = window("Agent [d1 p1 1]", "==>d1 p2");
            assertNotNull(moved, places.output());
            assertNotSame(w, moved);
            String text = area(moved).getText();
            assertTrue(text.contains("==>d1 p1") && text.contains("Going to d1 p2"), text);
            assertFalse(w.isDisplayable(), "the window at d1 p1 is closed");
            choose(moved, "Exit...");
            Thread.sleep(300);
            type(moved, "y");
            assertTrue(places.waitFor("Agent d1 p1 1: I am EXITING"), places.output());
        } finally {
            a.quit();
            b.quit();
        }
    }
}
