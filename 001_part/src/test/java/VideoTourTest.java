/*
 * Starts two places, d1 p1 and d1 p2, on the loopback address, writes six TGA frames, and launches
 * the VideoTour agent from p1 with p2 as its stop. It then polls the shared log until the agent
 * reports the movie stored and counts picture and sequence-end codes in the resulting file. Both
 * places write to one in-memory PrintStream, so the log holds the output of both.
 */
import static org.junit.jupiter.api.Assertions.*;

import SOMA.Environment;
import SOMA.naming.PlaceID;
import SOMA.naming.place.PlaceInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Runs in target/places (surefire's working directory), where the frames are put. */
public class VideoTourTest {

    static Environment place(String place, Environment def, PrintStream out) throws Exception {
        Environment e = new Environment();
        e.out = out;
        e.err = out;
        PlaceInfo d = def == null ? null : new PlaceInfo(InetAddress.getByName("127.0.0.1"), def.getPort());
        e.start(new PlaceID("d1", place), "127.0.0.1", 0, d, null, "../classes",
                Files.createTempDirectory("cache").toString());
        return e;
    }

    @Test
    public void videoTourBringsHomeOnePicturePerFrame() throws Exception {
        for (int i = 1; i <= 6; i++)
            Files.write(new File("c:\\image10" + i + ".tga").toPath(), SOMA.agent.MPEGStreamTest.tga(i));
        File movie = new File("c:\\out.mpg");
        // Deleting the old movie ensures the file read below was written by this run.
        movie.delete();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(bytes, true);
        Environment home = place("p1", null, out);
        Environment other = place("p2", home, out);
        try {
            // This waits at most 50 × 100 ms = 5 s for p2's name service to list both places.
            for (int i = 0; i < 50 && other.placeNameService.getPlacesArray().length < 2; i++)
                Thread.sleep(100);
            // home is not searched, so the frames are found at d1 p2
            home.command("launch VideoTour \"d1 p1\" \"d1 p2\"");
            // The agent has at most 300 × 100 ms = 30 s to report the movie.
            for (int i = 0; i < 300 && !bytes.toString().contains("MPEG movie stored"); i++)
                Thread.sleep(100);
            String log = bytes.toString();
            assertTrue(log.contains("calling method: public void VideoTour.videotour()") && log.contains("MPEG movie stored"), log);
            byte[] s = Files.readAllBytes(movie.toPath());
            // Each of the six frames yields four picture start codes, so 6 × 4 = 24 are expected.
            assertEquals(24, SOMA.agent.MPEGStreamTest.count(s, 0x00), "six frames, each followed by three repeats");
            assertEquals(1, SOMA.agent.MPEGStreamTest.count(s, 0xb7), "sequence end");
        } finally {
            // The finally block stops both places even when an assertion fails, so their threads
            // and ports do not outlive the test.
            home.quit();
            other.quit();
        }
    }
}
