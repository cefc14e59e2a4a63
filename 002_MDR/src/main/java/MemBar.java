import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

 /* --------------------------------------------------------------- */
 // rappresenta graficamente le informazioni sull'occupazione
 // percentuale della memoria fisica 

 class MemBar extends CpuBar {
	
	// uso l'ereditarieta' per ripiegare il parametro "current" entro
	// i 100 e per usare il paint del padre
	
	public MemBar( int current, int total ) {
		super( (int)((current*100L)/total) );
	}
	
	public void paint(Graphics g) {
		Dimension d = getSize(null);
		int x = perc*d.width/100;
		g.setColor( Color.magenta );
		g.fillRect(0, 2, x, d.height-4);
		g.setColor(Color.black);
		g.drawRect(0, 2, x, d.height-4);
 	}
 }
