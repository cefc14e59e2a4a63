/*
 * Controls video-on-demand playback on the client side. It reads the server's command address from
 * the ClientInfo resource bundle, uses ClientProtocolUnit to list presentations and request
 * streams, and plays them with a StreamReceiver in the frame's player container. RTCP feedback
 * passes through a QoSProcessor, which may trigger a scale-down request to the server. The methods
 * process, testadapt and stop rely on sInfo, which getPresentation sets. Progress and errors are
 * reported through ClientFrame.
 */
import java.awt.Container;
import java.util.PropertyResourceBundle;
import java.util.Vector;

import javax.media.rtp.rtcp.Feedback;

class VoDManager implements DynamicManager,  CloseManager {
    Address commandAddress = null;

    ClientProtocolUnit protocol = null;

    StreamReceiver rec = null;

    QoSProcessor quality = null;

    Container videoPanel = null;

    StreamInfo sInfo = null;

    ClientFrame CFrame = null;

    MonitorWindow mwin = null;

    public VoDManager(ClientFrame f, QoS ref) {
        videoPanel = f.getPlayerContainer();
        // CFrame must be set before getInfo, which writes messages through it.
        CFrame = f;
        getInfo();
        QoS lower = new QoS(25.0, 640, 480, 1.0);
        quality = new BestService(ref, lower, new MovieQoSWeights());
        // The protocol is created after getInfo, because it needs commandAddress.
        protocol = new ClientProtocolUnit(commandAddress);
    }

    public Vector getList() {
        CFrame.message("Richiesta lista");

        try {
            Vector result = protocol.getList();
            Vector v = new Vector();
            // Converts the server's Presentation objects to their names; any failure gives an
            // empty Vector, so callers always receive a list.
            for (int i = 0; i < result.size(); i++) {
                v.add(((Presentation) result.elementAt(i)).getName());
            }

            return v;

        } catch (Exception e) {

            CFrame.message(e.getMessage());
            CFrame.displayStatus("Errore nella connessione al Server");
            return new Vector();
        }

    }

    public void getPresentation(String s) {
        CFrame.message("Richiesta presentazione:" + s);

        try {

            rec = new StreamReceiver(CFrame.getPlayerContainer(), this);

            sInfo = protocol.getPresentation(s, quality);
            CFrame.message("Avvio riproduzione");
            // The receiver opens the stream address before protocol.play asks the server to start
            // sending.
            rec.open(sInfo.address);
            mwin = new MonitorWindow(rec.getRTPManager(), this);
            CFrame.displayStatus("Playing");
            protocol.play(sInfo.address);
        } catch (Exception e) {

            CFrame.message("ERRORE:" + e.getMessage());
            CFrame.displayStatus("ERROR");
        }

    }

    private void getInfo() {
        CFrame.message("RETRIEVING CONFIGURATION");
        PropertyResourceBundle prb = (PropertyResourceBundle) PropertyResourceBundle
                .getBundle("ClientInfo");
        String IP = prb.getString("IP");
        // PORT must be a decimal integer, otherwise a NumberFormatException is thrown.
        int port = (new Integer(prb.getString("PORT"))).intValue();
        commandAddress = new Address(IP, port);
        CFrame.message("ADDRESS is " + commandAddress);

    }

    public void setQoSProcessor(QoSProcessor qos) {
        quality = qos;
    }

    public void testadapt() {
        try {

            // Asks the server to scale down to the QoS processor's lower bound.
            protocol.adapt(sInfo.address, AdaptCommand.SCALE_DOWN,
                    quality.lowerBound);

        } catch (Exception e) {
            CFrame.message("ERRORE:" + e.getMessage());
            CFrame.displayStatus("ERROR");
        }

    }

    public void stop() {
        // The server is contacted only if a presentation was obtained, but local cleanup always
        // runs.
        if (sInfo != null) {

            protocol.stop(sInfo.address);

        }

        closeUp();
    }

    public void process(Feedback report) {
        // The RTCP fraction lost is a fixed-point value over 256, so a report of 64 gives 0.25.
        double fl = (((double) report.getFractionLost()) / 256);
        long jr = report.getJitter();
        QoS q = quality.monitor(sInfo.qos, fl, jr);
        if (q != null) { // QoS va adattato
            try {
                CFrame.displayStatus("ADAPTING.");
                CFrame.message("RICHIESTA ADATTAMENTO VERSO");

                CFrame.message(q.toString());
                // The returned sInfo replaces the old one, so the next report is measured against
                // the adapted QoS.
                sInfo = protocol.adapt(sInfo.address,
                        AdaptCommand.SCALE_DOWN, q);
            } catch (Exception e) {
                CFrame.message("ADAPT ERROR:" + e.getMessage());
                CFrame.displayStatus("ADAPT ERROR");

            }
        }

    }

    public void showInfo() {
        // mwin exists only after getPresentation got as far as creating it.
        if (mwin != null) {
            mwin.setVisible(true);

        }

    }

    public void closeUp() {

        CFrame.message("RIPRODUZIONE TERMINATA");
        CFrame.displayStatus("pronto");

        if (mwin != null) {

            mwin.closeUp();

        }

    }

}
