import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

 /* --------------------------------------------------------------- */
 // grafico per le operazioni sul canale (input/output)

 class Monitor1Graph
 extends JComponent {

	// per ridurre i cambiamenti di scala li faccio graduali: guardo
	// il valore piu' alto e disegno il grafico in modo da ottenere
	// massimo / scala <= SAMPLES
	
	protected   int    sample_in[],
			sample_out[],
			scale;
	protected   static final int SAMPLES = 10;
	protected   Color  color;
	
	public Monitor1Graph( String name, Color color ) {
		super();
		setName( name );
		this.scale = 3;
		this.color = color;
		sample_in = new int[SAMPLES];
		sample_out = new int[SAMPLES];
	}
	
	public void paint( Graphics g ) {
		Dimension d = getSize(null); // mi restituisce la dimensione effettiva
		// disegno il riquadro e le linee della scala verticale
		g.setColor( Color.black );
		g.drawRect( 20, 10, d.width-30, d.height-30 );
		for( int i=1; i<=scale; i++ ) {
			g.drawLine( 20, d.height-20-(d.height-30)*i/scale,
				d.width-10, d.height-20-(d.height-30)*i/scale );
			g.drawString( String.valueOf(i)+"0", 5, d.height-15-(d.height-30)*i/scale );
		}
		g.drawString( getName()+" in", 40, d.height-5 );
		g.drawString( getName()+" out", (d.width-60)/2+70, d.height-5 );
		
		int x, k;
		x = 20;
		k = (d.width-60)/2/SAMPLES;
		for( int i=0; i<SAMPLES; i++ ) {
			int y = (d.height-30)*sample_in[i]/scale/SAMPLES;
			g.setColor( color );
			g.fillRect( x, d.height-20-y, k, y );
			g.setColor( Color.black );
			g.drawRect( x, d.height-20-y, k, y );
			x = x+k;
		}
		x = (d.width-60)/2+50;
		for( int i=0; i<SAMPLES; i++ ) {
			int y = (d.height-30)*sample_out[i]/scale/SAMPLES;
			g.setColor( color );
			g.fillRect( x, d.height-20-y, k, y );
			g.setColor( Color.black );
			g.drawRect( x, d.height-20-y, k, y );
			x = x+k;
		}
	}
	
	public void update( int in, int out ) {
		int max = 1;
		for( int i=1; i<SAMPLES; i++ ) {
			sample_in[i-1] = sample_in[i];
			sample_out[i-1] = sample_out[i];
		}
		sample_in[SAMPLES-1] = in;
		sample_out[SAMPLES-1] = out;
		for( int i=0; i<SAMPLES; i++ ) {
			if( sample_in[i]>max ) max = sample_in[i];
			if( sample_out[i]>max ) max = sample_out[i];
		}
		scale = 1+(max-1)/SAMPLES;
		repaint();
	}
 }
