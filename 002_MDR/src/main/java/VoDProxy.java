import com.sun.media.codec.video.jpeg.JPEGCodec;

public class VoDProxy {

	static ProxyCore core;

	public static void main(String[] args) {
		JPEGCodec.register();
		// All proxy startup happens inside the ProxyCore constructor; main returns right after it.
		core = new ProxyCore();
		//Avvia un nuovo Proxy Core
	}
}
