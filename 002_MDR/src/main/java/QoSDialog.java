/*
 * Shows a minimum and a maximum slider for frame rate, width, height and compression, preset from
 * the manager's current bounds. OK replaces the manager's QoSProcessor with a BestService built
 * from the two slider rows and the old weights, then disposes the dialog.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * Sets the lowest and the highest QoS the player asks for: OK gives the manager a new
 * QoSProcessor with these bounds, used from the next presentation on.
 */
class QoSDialog extends JDialog {

	VoDManager theManager;
	JSlider[] min = new JSlider[4], max = new JSlider[4];
	static String[] nomi = { "Frame/s", "Larghezza", "Altezza", "Compressione (1/1000)" };
	/**
	 * Upper end of each slider; compression is in thousandths, so 1000 means 1.0.
	 */
	static int[] limiti = { 30, 640, 480, 1000 };

	public QoSDialog(VoDManager man) {
		super();
		theManager = man;
		setTitle("QoS");
		JPanel p = new JPanel(new GridLayout(5, 3));
		p.add(new JLabel(""));
		p.add(new JLabel("Minima", JLabel.CENTER));
		p.add(new JLabel("Massima", JLabel.CENTER));
		int[] lo = valori(man.quality.lowerBound), up = valori(man.quality.upperBound);
		for (int i = 0; i < 4; i++) {
			p.add(new JLabel(nomi[i]));
			min[i] = slider(i, lo[i]);
			p.add(min[i]);
			max[i] = slider(i, up[i]);
			p.add(max[i]);
		}
		getContentPane().add(p, BorderLayout.CENTER);
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				theManager.setQoSProcessor(new BestService(qos(min), qos(max), theManager.quality.weights));
				dispose();
			}
		});
		getContentPane().add(ok, BorderLayout.SOUTH);
		pack();
		setVisible(true);
	}

	private JSlider slider(int i, int value) {
		// Clamps the preset into 1..limit: 0 becomes 1, and a width of 800 becomes 640.
		JSlider s = new JSlider(1, limiti[i], Math.max(1, Math.min(limiti[i], value)));
		s.setToolTipText("" + s.getValue());
		s.addChangeListener(new SliderManager());
		return s;
	}

	private static int[] valori(QoS q) {
		// Frame rate is truncated and compression rounded to thousandths: 29.97 gives 29, and
		// 0.1234 gives 123.
		return new int[] { (int) q.getFrameRate(), q.getWidth(), q.getHeight(),
				(int) Math.round(q.getCompression() * 1000) };
	}

	private static QoS qos(JSlider[] s) {
		// Turns the compression slider back into a fraction: 250 gives 0.25.
		return new QoS(s[0].getValue(), s[1].getValue(), s[2].getValue(), s[3].getValue() / 1000.0);
	}
}
