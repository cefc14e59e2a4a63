package SOMA.output;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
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
                text.append(String.valueOf((char) b));
            }

            public void write(byte[] b, int off, int len) {
                text.append(new String(b, off, len));
            }
        }, true);
        final Lines lines = new Lines();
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
        pack();
    }

    public void setText(String s) {
        text.setText(s);
    }

    public String getText() {
        return text.getText();
    }

    /** The typed lines, as a stream. */
    static class Lines extends InputStream {
        private byte[] buf = new byte[0];
        private int pos = 0;

        synchronized void add(String line) {
            byte[] b = (line + "\n").getBytes();
            byte[] n = new byte[buf.length - pos + b.length];
            System.arraycopy(buf, pos, n, 0, buf.length - pos);
            System.arraycopy(b, 0, n, buf.length - pos, b.length);
            buf = n;
            pos = 0;
            notifyAll();
        }

        public synchronized int read() throws IOException {
            while (pos >= buf.length) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            return buf[pos++] & 0xff;
        }

        public synchronized int read(byte[] b, int off, int len) throws IOException {
            if (len == 0)
                return 0;
            b[off] = (byte) read();
            int n = 1;
            while (n < len && pos < buf.length)
                b[off + n++] = buf[pos++];
            return n;
        }
    }
}
