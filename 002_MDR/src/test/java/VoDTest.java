/*
 * The tests start one VoD server from serialized Presentation files in target/vodtest and drive it
 * over its command port through a shared ClientProtocolUnit: listing, negotiating a stream's QoS,
 * playing it as multicast RTP, adapting it and stopping it. Other tests run the player window, a
 * StreamSender and StreamReceiver pair fed by a synthetic frame source, the caching proxy and the
 * authoring tool. Streams are checked by reading raw RTP packets off the multicast group or by
 * grabbing a decoded frame. Several tests build Swing windows, which is why the class needs an X
 * display.
 */
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Vector;

import javax.media.Buffer;
import javax.media.Controller;
import javax.media.Format;
import javax.media.control.FrameGrabbingControl;
import javax.media.format.RGBFormat;
import javax.media.format.VideoFormat;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.DataSource;
import javax.media.protocol.PullBufferStream;
import javax.media.util.BufferToImage;

import com.sun.media.protocol.BasicPullBufferDataSource;
import com.sun.media.protocol.BasicSourceStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * V1-V4 under X (.ci/run starts Xvfb): the server of src/test/resources/ServerInfo.properties
 * (port 15700) with the sample video, the proxy (15701), the player and the tool.
 */
class VoDTest {

	/**
	 * Created when the class loads, before any server is listening; the tests only use it after
	 * startServer has waited for the port.
	 */
	static ClientProtocolUnit server = new ClientProtocolUnit(new Address("127.0.0.1", 15700));

	@BeforeAll
	static void startServer() throws Exception {
		// An assumption rather than an assertion: without DISPLAY every test in the class is
		// skipped instead of failing.
		assumeTrue(System.getenv("DISPLAY") != null, "needs an X display");
		File dir = new File("target/vodtest");
		dir.mkdirs();
		Files.copy(new File("vod/video/sample.mov").toPath(), new File(dir, "sample.mov").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "sample.Presentation")));
		// Bandwidth follows from these values as width × height × 24 × fps × compression, so 176 ×
		// 144 × 24 × 25 × 0.05 = 760320.
		out.writeObject(new Presentation("sample", "test", "sample.mov", 6, new QoS(25, 176, 144, 0.05)));
		out.close();
		// a QuickTime file that JMF opens but cannot configure (no moov atom)
		Files.write(new File(dir, "broken.mov").toPath(), new byte[4096]);
		out = new ObjectOutputStream(new FileOutputStream(new File(dir, "broken.Presentation")));
		out.writeObject(new Presentation("broken", "test", "broken.mov", 6, new QoS(25, 176, 144, 0.05)));
		out.close();
		// Waiting for the port is needed because the server returns from main before its command
		// port accepts connections.
		VoDServer.main(new String[0]);
		waitForPort(15700);
	}

	/** The command port opens in a thread of its own, started by the constructor. */
	static void waitForPort(int port) throws Exception {
		// Polls for about 5 s (50 tries, 100 ms apart); if the port never opens, the loop just
		// ends and the test's first request fails instead.
		for (int i = 0; i < 50; i++)
			try {
				// A connection that succeeds proves the listener is up, and the socket is closed
				// at once; only ConnectException is retried, and any other I/O error propagates.
				new java.net.Socket("127.0.0.1", port).close();
				return;
			} catch (java.net.ConnectException e) {
				Thread.sleep(100);
			}
	}

	static QoSProcessor quality(int width, int height) {
		// The lower bound (10 fps, 80x64, 0.005) is the same in every call and only the upper
		// frame size varies; the adapt calls below reuse that lower bound as their target.
		return new BestService(new QoS(10, 80, 64, 0.005), new QoS(25, width, height, 1.0),
				new MovieQoSWeights());
	}

	/** Receives n RTP packets of the stream at a; returns the last. */
	static byte[] receive(Address a, int n) throws Exception {
		// Binding to the stream's port and joining its group receives that stream only.
		MulticastSocket ms = new MulticastSocket(a.getPort());
		try {
			ms.joinGroup(InetAddress.getByName(a.getAddress()));
			// With a 5 s timeout, a stream that never starts or has stopped throws
			// SocketTimeoutException instead of blocking the test.
			ms.setSoTimeout(5000);
			// One buffer is reused, so each packet overwrites the last and only the n-th is
			// returned; a datagram longer than 2000 bytes would be truncated.
			byte[] b = new byte[2000];
			for (int i = 0; i < n; i++)
				ms.receive(new DatagramPacket(b, b.length));
			return b;
		} finally {
			ms.close();
		}
	}

	@Test
	void listAndGetGiveThePresentationsAndAStreamWithinTheQoSAsked() throws Exception {
		Vector list = server.getList();
		// The two presentations are the ones written in startServer; their order is not fixed, so
		// either slot may hold sample.
		assertEquals(2, list.size());
		assertTrue(((Presentation) list.get(0)).getName().equals("sample")
				|| ((Presentation) list.get(1)).getName().equals("sample"));

		QoSProcessor qp = quality(640, 480);
		StreamInfo si = server.getPresentation("sample", qp);
		// The test treats a non-negative fits result as the offer lying within what qp asked for.
		assertTrue(qp.fits(si.qos) >= 0);
		// no more than the file has, within the server's limit per stream
		assertEquals("FPS:25.0 176x144 C.Ratio 20.0/1 Bandwidth:760320", si.qos.toString());
		assertTrue(si.address.isMulticastAddress());
		server.stop(si.address);

		// The minimum of 30 fps exceeds the file's 25 fps, so no offer can satisfy it.
		Exception e = assertThrows(Exception.class,
				() -> server.getPresentation("sample", new BestService(new QoS(30, 176, 144, 0.05),
						new QoS(30, 640, 480, 1), new MovieQoSWeights())));
		assertEquals("QoS insufficiente: FILE ORIGINE", e.getMessage());
	}

	@Test
	void aFileThatCannotBeSentIsAnErrorNotAHang() throws Exception {
		// The preemptive timeout runs the call on another thread and abandons it after 20 s, so a
		// hang fails the test instead of blocking the suite; the exception that assertThrows
		// returns is passed out.
		Exception e = assertTimeoutPreemptively(Duration.ofSeconds(20),
				() -> assertThrows(Exception.class, () -> server.getPresentation("broken", quality(640, 480))));
		assertEquals("Errore nella config. o realizzazione del processor", e.getMessage());
	}

	@Test
	void theStreamIsSentOverRtpAtTheNegotiatedSizeUntilStopped() throws Exception {
		// Capping the size at 96x80 means the frame size is expected to shrink from the file's
		// 176x144 to the cap.
		StreamInfo si = server.getPresentation("sample", quality(96, 80));
		assertEquals(96, si.qos.getWidth());
		server.play(si.address);
		// Thirty packets are let through first, and the last one is inspected.
		byte[] rtp = receive(si.address, 30);
		// The top two bits of the first RTP byte are the version, which must be 2.
		assertEquals(2, (rtp[0] & 0xff) >> 6);
		assertEquals(26, rtp[1] & 0x7f); // JPEG
		// the JPEG header gives the size in blocks of 8
		assertEquals(96 / 8, rtp[18] & 0xff);
		assertEquals(80 / 8, rtp[19] & 0xff);

		// Adapting keeps the stream on its multicast address, so receivers need not rejoin.
		StreamInfo adapted = server.adapt(si.address, AdaptCommand.SCALE_DOWN, new QoS(10, 80, 64, 0.005));
		assertEquals(0.005, adapted.qos.getCompression());
		assertEquals(si.address, adapted.address);

		server.stop(si.address);
		Exception e = assertThrows(Exception.class, () -> server.play(si.address));
	}

	@Test
	void thePlayerShowsTheStreamAndItsStatistics() throws Exception {
		player p = new player();
		VoDManager m = p.theManager;
		m.getPresentation("sample");
		playerWindow w = (playerWindow) m.CFrame;
		// Waits up to 10 s for the JMF player of the manager's receiver to reach Started.
		for (int i = 0; i < 100 && (m.rec.player == null || m.rec.player.getState() != Controller.Started); i++)
			Thread.sleep(100);
		assertEquals(Controller.Started, m.rec.player.getState());
		assertTrue(w.videoFrame.isVisible());
		// The receiver's visual component must be the first child of the video frame's content
		// pane.
		assertSame(m.rec.visualComp, w.videoFrame.getContentPane().getComponent(0));
		m.showInfo();
		assertTrue(m.mwin.isVisible());
		// Gives the statistics window 1.5 s to count received packets.
		Thread.sleep(1500);
		assertTrue(Integer.parseInt(m.mwin.pktsrecdtf.getText()) > 0);
		m.stop();

		// QoS change: the dialog's bounds are asked for the next presentation
		QoSDialog d = new QoSDialog(m);
		// Sets the dialog's maximum width to 120 and height to 96; the same formula gives 120 × 96
		// × 24 × 25 × 0.05 = 345600.
		d.max[1].setValue(120);
		d.max[2].setValue(96);
		((javax.swing.JButton) d.getContentPane().getComponent(1)).doClick();
		m.getPresentation("sample");
		assertEquals("FPS:25.0 120x96 C.Ratio 20.0/1 Bandwidth:345600", m.sInfo.qos.toString());
		m.stop();
		p.messages.dispose();
		w.dispose();
	}

	/** 176x144 frames of one colour, 25 a second, for as long as they are read. */
	static class Frames extends BasicSourceStream implements PullBufferStream {
		/**
		 * Pixels are 32-bit ints with red, green and blue masks, a pixel stride of 1, a line
		 * stride of 176, and no vertical flip.
		 */
		RGBFormat format = new RGBFormat(new Dimension(176, 144), 176 * 144, Format.intArray, 25, 32,
				0xFF0000, 0xFF00, 0xFF, 1, 176, Format.FALSE, Format.NOT_SPECIFIED);
		int[] frame = new int[176 * 144];
		/**
		 * n counts the frames handed out so far, and start is the time from which their schedule
		 * is measured.
		 */
		long n, start = System.currentTimeMillis();

		Frames(int rgb) { java.util.Arrays.fill(frame, rgb); }

		public void read(Buffer b) {
			try {
				// Frame n is due n × 40 ms after start, i.e. 25 a second; a caller that is behind
				// gets the frame at once. For example, frame 50 is due 2000 ms after start.
				Thread.sleep(Math.max(0, start + n * 40 - System.currentTimeMillis()));
			} catch (InterruptedException e) {}
			// Each buffer gets its own copy of the frame, so a consumer that keeps or alters one
			// buffer's data cannot affect later frames.
			b.setData(frame.clone());
			b.setOffset(0);
			b.setLength(frame.length);
			b.setFormat(format);
			// Timestamps are in nanoseconds: 40 ms per frame is 40,000,000 ns.
			b.setTimeStamp(n * 40000000);
			b.setSequenceNumber(n++);
		}
		public boolean willReadBlock() { return false; }
		public Format getFormat() { return format; }

		DataSource source() {
			// This anonymous source's only stream is this Frames; its initializer marks it raw and
			// already connected.
			return new BasicPullBufferDataSource() {
				{ contentType = ContentDescriptor.RAW; connected = true; }
				public PullBufferStream[] getStreams() { return new PullBufferStream[] { Frames.this }; }
			};
		}
	}

	@Test
	void thePlayerShowsAMagentaFrameAtItsSizeAndColourAtEachQualitySent() throws Exception {
		// A group and port apart from those the server and proxy use, so this pair is isolated.
		Address a = new Address("224.1.5.0", 15710);
		VideoFrame v = new VideoFrame(null);
		StreamReceiver rec = new StreamReceiver(v.getContentPane());
		rec.open(a);
		StreamSender s = new StreamSender(new Frames(0xFF00FF).source(), a, new QoS(25, 176, 144, 0.05));
		s.play();
		for (int i = 0; i < 100 && (rec.player == null || rec.player.getState() != Controller.Started); i++)
			Thread.sleep(100);
		for (double compression : new double[] { 0.05, 0.005 }) { // JPEG quality 0.5, then 0.05
			s.adapt(new QoS(25, 176, 144, compression));
			Thread.sleep(1500);
			Buffer b = ((FrameGrabbingControl) rec.player.getControl(FrameGrabbingControl.class.getName())).grabFrame();
			assertEquals(new Dimension(176, 144), ((VideoFormat) b.getFormat()).getSize());
			// The pixel at the centre of the 176x144 frame.
			int c = ((BufferedImage) new BufferToImage((VideoFormat) b.getFormat()).createImage(b)).getRGB(88, 72);
			// magenta, within JPEG's error
			assertTrue(255 - (c >> 16 & 255) + (c >> 8 & 255) + 255 - (c & 255) < 12, Integer.toHexString(c));
		}
		s.closeUp();
		v.dispose();
	}

	@Test
	void theProxyRelaysTheServerStreamThenServesItFromItsCache() throws Exception {
		// Removing the cached copy makes the proxy's first request go to the server.
		new File("target/vodcache/sample.mov").delete();
		VoDProxy.main(new String[0]);
		waitForPort(15701);
		ClientProtocolUnit proxy = new ClientProtocolUnit(new Address("127.0.0.1", 15701));
		assertEquals(2, proxy.getList().size());

		StreamInfo first = proxy.getPresentation("sample", quality(640, 480));
		assertTrue(first.address.getAddress().startsWith("224.1.3."), "the server's stream");
		proxy.play(first.address);
		receive(first.address, 30);
		// the service ends with the stream, once it is recorded
		for (int i = 0; i < 150 && !VoDProxy.core.services.isEmpty(); i++)
			Thread.sleep(100);
		assertTrue(VoDProxy.core.services.isEmpty());
		assertTrue(new File("target/vodcache/sample.mov").length() > 0);

		StreamInfo second = proxy.getPresentation("sample", quality(640, 480));
		assertTrue(second.address.getAddress().startsWith("224.1.4."), "the proxy's own stream");
		proxy.play(second.address);
		assertEquals(50, receive(second.address, 30)[17]); // RTP/JPEG's Q: the QoS's quality 0.5
		proxy.adapt(second.address, AdaptCommand.SCALE_DOWN, new QoS(10, 80, 64, 0.005));
		// Gives the adapted encoder half a second before packets are read again.
		Thread.sleep(500);
		// Compression 0.005 appears as Q = 5 in the JPEG header.
		assertEquals(5, receive(second.address, 30)[17]);
		proxy.stop(second.address);
	}

	@Test
	void theToolWritesAPresentation() throws Exception {
		tool t = new tool();
		t.fnome.setText("target/tooltest");
		t.ffname.setText("clip.mov");
		t.fdurata.setText("60");
		t.fframerate.setText("15");
		t.fwidth.setText("320");
		t.fheight.setText("240");
		t.fcfactor.setText("0.1");
		t.jButton1.doClick();
		t.dispose();
		// The tool writes the presentation to the base path it was given, with ".Presentation"
		// appended.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream("target/tooltest.Presentation"));
		Presentation p = (Presentation) in.readObject();
		in.close();
		assertEquals("clip.mov", p.getFilename());
		assertEquals(60, p.getDuration());
		// 320 × 240 × 24 × 15 × 0.1 = 2764800.
		assertEquals("FPS:15.0 320x240 C.Ratio 10.0/1 Bandwidth:2764800", p.getQoS().toString());
	}
}
