/*
 * Registers the JPEG codec first, then constructs a ServerCore and returns.
 */
import com.sun.media.codec.video.jpeg.JPEGCodec;

public class VoDServer {

	public static void main(String[] args) {
		JPEGCodec.register();
		ServerCore core = new ServerCore();
	}
}
