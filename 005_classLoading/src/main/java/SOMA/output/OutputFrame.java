/*
 * An AWT console window: a read-only text area above a one-line input field. Bytes written to out
 * are appended to the area as they arrive. Pressing Enter adds the field's text to the LineInput
 * that serves as in, and inBufferedReader reads through it; the field is then cleared. Closing the
 * window only calls OnExitCommand, if one is set, and does not dispose the frame.
 */
package SOMA.output;

import SOMA.Environment;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * A console window: out writes into its text, the lines typed in its input field are read
 * from in (or inBufferedReader). OnExitCommand runs when the user closes the window.
 */
public class OutputFrame extends Frame {

    public interface Listener {
        void run();
    }

    public PrintStream out;

    public InputStream in;

    public BufferedReader inBufferedReader;

    public Listener OnExitCommand;

    private final TextArea text = new TextArea(20, 80);

    private final TextField input = new TextField();

    public OutputFrame(String title) {
        super(title);
        text.setEditable(false);
        add(text, BorderLayout.CENTER);
        add(input, BorderLayout.SOUTH);
        out = new PrintStream(new OutputStream() {
            public void write(int b) {
                // Each byte becomes one char, while the array overload below decodes its bytes
                // with the platform's default charset.
                text.append(String.valueOf((char) b));
            }

            public void write(byte[] b, int off, int len) {
                text.append(new String(b, off, len));
            }
        }, true);
        final Environment.LineInput lines = new Environment.LineInput();
        in = lines;
        inBufferedReader = new BufferedReader(new InputStreamReader(in));
        input.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                lines.add(input.getText());
                input.setText("");
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (OnExitCommand != null)
                    OnExitCommand.run();
            }
        });
        // pack sizes the frame to the 20-by-80 text area and the field; the frame is not shown
        // here.
        pack();
    }

    public void setText(String s) {
        text.setText(s);
    }

    public String getText() {
        return text.getText();
    }
}
