/*
 * Swing component that draws a pie chart of one integer column of a Monitor2Data. The constructor
 * copies each row's thread and value and sums the values into tot, so later changes to the data
 * are not shown. paint draws slices proportional to those snapshot values, then labels them, then
 * draws the outline.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

class PieChart extends JComponent {
	protected Color color[] = { Color.green, Color.blue, Color.cyan, Color.magenta, Color.yellow, Color.white, Color.pink, Color.gray };
	protected Thread name[];
	protected int val[];
	protected long tot;

	/**
	 * bIndex selects the column that is charted; rows keep their order.
	 */
	public PieChart(Monitor2Data data, int bIndex) {
		int nump = data.getRowCount();
		name = new Thread[nump];
		val = new int[nump];
		tot = 0;
		for (int i = 0; i < nump; i++) {
			name[i] = data.getThread(i);
			val[i] = data.getIntValueAt(i, bIndex);
			tot += val[i];
		}
	}

	public void paint(Graphics g) {
		Dimension d = this.getSize();
		int w = d.width / 2;
		int h = d.height / 2;
		int radius;
		if (d.width < d.height)
			radius = d.width / 2;
		else
			radius = d.height / 2;

		// "No data" is always drawn first; any slices painted afterwards cover it.
		g.drawString("No data", w - 40, h);

		int start = 0;
		for (int i = 0; i < val.length; i++) {
			if (val[i] > 0) {
				// Colours repeat after eight rows.
				g.setColor(color[i % color.length]);
				// Each slice gets one extra degree so tiny values stay visible. For example,
				// values 1 and 3 with tot 4 give 91 and 271 degrees. Rows of zero or less are
				// skipped, so all-zero data never divides.
				int angle = (int) ((long) val[i] * 360 / tot) + 1;
				g.fillArc(w - radius, h - radius, 2 * radius, 2 * radius, start, angle);
				start += angle;
			}
		}
		g.setColor(Color.black);
		start = 0;
		for (int i = 0; i < val.length; i++) {
			if (val[i] > 0) {
				int angle = (int) ((long) val[i] * 360 / tot) + 1;
				// The label sits on the rim at the slice's mid-angle, and the percentage is
				// truncated. The sine is subtracted because screen y grows downward.
				g.drawString(((long) val[i] * 100 / tot) + "% " + name[i].getName(), w - 50 + (int) (Math.cos(Math.PI * (start + angle / 2) / 180.0) * radius), h - (int) (Math.sin(Math.PI * (start + angle / 2) / 180.0) * radius));
				start += angle;
			}
		}
		g.drawOval(w - radius, h - radius, 2 * radius, 2 * radius);
	}
}
