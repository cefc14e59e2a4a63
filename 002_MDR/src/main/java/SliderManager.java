/*
 * Shows a slider's current value as its tooltip whenever the slider changes.
 */
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderManager implements ChangeListener {

    public void stateChanged(ChangeEvent e) {
        JSlider slider = (JSlider)e.getSource();
        slider.setToolTipText(new  Integer(slider.getValue()).toString());
    }

}
