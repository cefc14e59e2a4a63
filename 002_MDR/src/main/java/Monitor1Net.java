import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;

import res.NetworkInfo;

/**
 * This panel shows the TCP, UDP and IP
 * traffic graphs, updated from the values
 * of a res.NetworkInfo.
 */

class Monitor1Net extends Box{
	
	public Monitor1Net(){
		super(BoxLayout.Y_AXIS);
		
		g[0] = new Monitor1Graph("TCP segments",Color.blue);
		g[1] = new Monitor1Graph("UDP packets",Color.pink);
		g[2] = new Monitor1Graph("IP packets",Color.cyan);
		
		this.add(g[0]);
		this.add(g[1]);
		this.add(g[2]);
	}
	
	/**
	 * Index 0 is TCP, 1 UDP and 2 IP. update feeds each graph the in and out counts of that
	 * protocol in this order.
	 */
	protected Monitor1Graph g[] = new Monitor1Graph[3];
	public void update(NetworkInfo var){
		g[0].update(var.tcp_seg_in,var.tcp_seg_out);
		g[1].update(var.udp_pack_in,var.udp_pack_out);
		g[2].update(var.ip_pack_in,var.ip_pack_out);
	}
}
