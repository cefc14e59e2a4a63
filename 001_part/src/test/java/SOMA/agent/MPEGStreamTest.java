/*
 * Tests the MPEG writer by building synthetic 160x128 TGA frames, encoding them as one intra
 * picture followed by predicted pictures, and counting MPEG start codes in the output bytes. The
 * helpers tga and count are public static because VideoTourTest reuses them to make its frames and
 * check its movie. The second test checks only the run and level arrays from encodeBlock, then
 * feeds the same block to writeBlock.
 */
package SOMA.agent;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.Test;

public class MPEGStreamTest {

    /** A 160x128 24-bit uncompressed TGA whose colours shift with n. */
    public static byte[] tga(int n) {
        // The header is 18 bytes and each pixel takes 3 bytes, so the array is 18 + 61440 bytes.
        byte[] b = new byte[18 + 160 * 128 * 3];
        // In the TGA header, image type 2 is uncompressed true-colour; bytes 12 and 14 are the low
        // bytes of width and height, and byte 16 is bits per pixel.
        b[2] = 2;
        b[12] = (byte) 160;
        b[14] = (byte) 128;
        b[16] = 24;
        for (int i = 0; i < 160 * 128; i++) {
            // The first pixel channel varies along the row and with n, the second changes every
            // 160 pixels (each row), and the third depends only on n. Successive frames therefore
            // differ but stay close.
            b[18 + 3 * i] = (byte) (i + n * 7);
            b[19 + 3 * i] = (byte) (i / 160 * 2);
            b[20 + 3 * i] = (byte) (n * 40);
        }
        return b;
    }

    public static int count(byte[] s, int code) {
        int c = 0;
        // The loop stops 3 bytes early, so a prefix 00 00 01 at the very end, with no code byte
        // after it, is not counted.
        for (int i = 0; i + 3 < s.length; i++)
            if (s[i] == 0 && s[i + 1] == 0 && s[i + 2] == 1 && (s[i + 3] & 0xff) == code) c++;
        return c;
    }

    @Test
    public void framesBecomeOneIntraAndPredictedPictures() throws Exception {
        MPEGStream mpeg = new MPEGStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mpeg.assignStream(out);
        mpeg.writeSequenceHeader(160, 128);
        mpeg.WriteGopHeader();
        CImage old = new CImage(), cur = new CImage();
        old.LoadTgaImage(new ByteArrayInputStream(tga(1)));
        old.encodeIMPEG(mpeg, 14, true);
        for (int i = 2; i <= 4; i++) {
            cur.LoadTgaImage(new ByteArrayInputStream(tga(i)));
            cur.encodePMPEG(mpeg, 14, old);
            // The swap makes the frame just encoded the reference for the next predicted picture
            // and reuses the other image's buffer.
            CImage t = old; old = cur; cur = t;
        }
        mpeg.writeEnd();
        mpeg.flush();
        byte[] s = out.toByteArray();
        assertArrayEquals(new byte[] {0, 0, 1, (byte) 0xb3}, java.util.Arrays.copyOf(s, 4));
        assertEquals(1, count(s, 0xb8), "one GOP header");
        // Picture start code 0x00 appears once for the intra frame and once for each of frames 2
        // to 4.
        assertEquals(4, count(s, 0x00), "one picture per frame");
        assertEquals(1, count(s, 0xb7), "sequence end");
    }

    @Test
    public void aBlockWithEveryCoefficientSetEndsWithEndOfBlock() throws Exception {
        int[] block = new int[64];
        for (int i = 0; i < 64; i++) block[i] = (i * i + 3 * i) % 256;
        int[] run = new int[65], level = new int[65];
        // A copy goes to encodeBlock, so the later writeBlock call receives the original values.
        MPEGUtil.encodeBlock(1, 0, block.clone(), run, level, false);
        assertEquals(2, run[64], "end-of-block code after the 63 AC codes");
        assertEquals(2, level[64]);
        MPEGStream mpeg = new MPEGStream();
        mpeg.assignStream(new ByteArrayOutputStream());
        // No assertion follows: the test only requires that writing this block does not throw.
        mpeg.writeBlock(block, 1, 0);
    }
}
