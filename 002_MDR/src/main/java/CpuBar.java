/*
 * Paints a horizontal bar, outlined in black, whose filled width is that share of the component's
 * current width, leaving 2 pixels above and below.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

 /* --------------------------------------------------------------- */
 // rappresenta graficamente la percentuale di CPU usata, ripiegata
 // entro 0..100

 class CpuBar extends JComponent {

	protected int perc;

	public CpuBar( int percent ) {
		super();
		if( percent<0 ) percent = 0;
		if( percent>100 ) percent = 100;
		perc = percent;
	}

	public void paint(Graphics g) {
		Dimension d = getSize(null);
		// The multiplication comes before the integer division: 40 percent of a 250-pixel width
		// gives 100 pixels.
		int x = perc*d.width/100;
		g.setColor( Color.green );
		g.fillRect(0, 2, x, d.height-4);
		g.setColor(Color.black);
		g.drawRect(0, 2, x, d.height-4);
	}
 }
