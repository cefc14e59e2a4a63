import java.awt.Frame;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import VelviMex.CORBAAgent;

/**
 * A CORBA agent that draws: Punto draws a point and Linea a line in its window, which opens at
 * the first drawing.
 */
public class DrawCORBAAgent extends CORBAAgent {

	private transient Frame finestra;
	private final List<int[]> segni = new ArrayList<>();

	public void Punto(int x, int y) {
		System.out.println("Punto (" + x + "," + y + ")");
		disegna(new int[] {x, y, x, y});
	}

	public void Linea(int x1, int y1, int x2, int y2) {
		System.out.println("Linea (" + x1 + "," + y1 + ") (" + x2 + "," + y2 + ")");
		disegna(new int[] {x1, y1, x2, y2});
	}

	private synchronized void disegna(int[] segno) {
		segni.add(segno);
		if (finestra == null) {
			finestra = new Frame("DrawCORBAAgent") {
				public void paint(Graphics g) {
					synchronized (DrawCORBAAgent.this) {
						for (int[] s : segni)
							g.drawLine(s[0], s[1], s[2], s[3]);
					}
				}
			};
			finestra.setSize(300, 300);
			finestra.setVisible(true);
		}
		finestra.repaint();
	}

	public void putArg(Object arg) {
	}

	public void run() {
	}
}
