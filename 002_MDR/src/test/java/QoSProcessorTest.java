import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** V5 and the QoS rules the server, the proxy and the player negotiate with. */
class QoSProcessorTest {

	QoS lb = new QoS(15, 320, 200, 0.01), ub = new QoS(25, 640, 480, 0.1);
	QoSProcessor p = new BestService(lb, ub, new MovieQoSWeights());

	@Test
	void qostestPrintsTheNegotiation() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out));
		try {
			qostest.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		String[] lines = out.toString().split("\n");
		assertEquals("IS " + p.fits(new QoS(18, 400, 300, .07)), lines[5].trim());
		assertEquals(p.adaptTo(1000000).toString(), lines[7].trim());
	}

	@Test
	void fitsRatesTheQoSBetweenTheBounds() {
		assertEquals(0.0, p.fits(lb));
		assertEquals(1.0, p.fits(ub));
		assertEquals(1.0, p.fits(new QoS(30, 800, 600, 0.5)));
		double mid = p.fits(new QoS(20, 480, 340, 0.055));
		assertEquals(0.5, mid, 1e-9);
		// 10 fps is a third under the 15 of the lower bound
		assertEquals(-1.0 / 3, p.fits(new QoS(10, 640, 480, 0.1)), 1e-9);
	}

	@Test
	void adaptToGivesTheBestQoSTheBandwidthAllows() {
		assertNull(p.adaptTo(lb.getRequestedBandwidth() - 1));
		assertEquals(lb.toString(), p.adaptTo(lb.getRequestedBandwidth()).toString());
		assertEquals(ub.toString(), p.adaptTo(Integer.MAX_VALUE).toString());
		QoS q = p.adaptTo(1000000);
		assertTrue(q.getRequestedBandwidth() <= 1000000);
		assertTrue(p.fits(q) > 0 && p.fits(q) < 1);
		// a better rated QoS would need more bandwidth
		assertTrue(p.fits(q) >= p.fits(p.adaptTo(900000)));
	}

	@Test
	void limitCapsWhatCanBeGiven() {
		QoS source = new QoS(20, 400, 300, 0.05);
		assertTrue(p.fits(source) >= 0);
		p.limit(source);
		assertEquals(source.toString(), p.adaptTo(Integer.MAX_VALUE).toString());
		// the upper bound given to the processor is left as it was
		assertEquals(640, ub.getWidth());
	}

	@Test
	void monitorLowersTheQoSOnlyOnLossesOrJitter() {
		QoS current = new QoS(25, 640, 480, 0.1);
		assertNull(p.monitor(current, 0.05, 90 * 100));
		QoS lossy = p.monitor(current, 0.5, 0);
		assertTrue(lossy.getRequestedBandwidth() <= current.getRequestedBandwidth() / 2);
		assertTrue(p.fits(lossy) >= 0);
		// jitter of a second: cut by wOverhead (0.2) at least, nothing above current
		QoS small = new QoS(20, 400, 300, 0.05);
		QoS jittery = p.monitor(small, 0, 90 * 1000);
		assertTrue(jittery.getRequestedBandwidth() <= small.getRequestedBandwidth() * 0.8);
		assertTrue(jittery.getWidth() <= 400 && jittery.getFrameRate() <= 20);
		// nothing lower than the lower bound is asked for
		assertEquals(lb.toString(), p.monitor(new QoS(15, 330, 210, 0.01), 0.9, 0).toString());
		assertNull(p.monitor(lb, 0.9, 0));
	}
}
