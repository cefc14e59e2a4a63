import java.io.File;
import java.io.FileOutputStream;

/** A program for Demo30 to run: a named thread writes 200000 bytes to a file, then waits. */
public class DemoTarget {
    public static void main(String[] args) throws Exception {
        Thread t = new Thread("target-worker") {
            public void run() {
                try {
                    File f = File.createTempFile("demotarget", ".bin");
                    f.deleteOnExit();
                    try (FileOutputStream out = new FileOutputStream(f)) {
                        out.write(new byte[200000]);
                    }
                    Thread.sleep(60000);
                } catch (Exception e) {
                }
            }
        };
        t.setDaemon(true);
        t.start();
        t.join();
    }
}
