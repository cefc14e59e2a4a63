/*
 * Follows the participants of one RTP session through callbacks from an RTPManager. The
 * constructor registers this object for session, remote and receive-stream events. A
 * new-participant event stores the local participant in locpar and appends any other participant
 * to rempar. A bye or timeout event removes a remote participant. When that participant is the
 * local one, closeUp unregisters all three listeners and sets terminated.
 */
import java.util.Vector;

import javax.media.rtp.LocalParticipant;
import javax.media.rtp.Participant;
import javax.media.rtp.RTPManager;
import javax.media.rtp.ReceiveStreamListener;
import javax.media.rtp.RemoteListener;
import javax.media.rtp.SessionListener;
import javax.media.rtp.event.ActiveReceiveStreamEvent;
import javax.media.rtp.event.ApplicationEvent;
import javax.media.rtp.event.ByeEvent;
import javax.media.rtp.event.InactiveReceiveStreamEvent;
import javax.media.rtp.event.NewParticipantEvent;
import javax.media.rtp.event.NewReceiveStreamEvent;
import javax.media.rtp.event.ReceiveStreamEvent;
import javax.media.rtp.event.ReceiverReportEvent;
import javax.media.rtp.event.RemoteCollisionEvent;
import javax.media.rtp.event.RemoteEvent;
import javax.media.rtp.event.RemotePayloadChangeEvent;
import javax.media.rtp.event.SenderReportEvent;
import javax.media.rtp.event.SessionEvent;
import javax.media.rtp.event.StreamMappedEvent;
import javax.media.rtp.event.TimeoutEvent;
import javax.media.rtp.rtcp.Report;

/**
 * This is a "Session" listener.
 * It keeps track of the session participants and stops listening
 * when the local participant leaves.
 */
public final class RecMonitor implements SessionListener,
        RemoteListener, ReceiveStreamListener {
	
    RTPManager manager = null;
    LocalParticipant locpar = null;
	/**
	 * Holds the remote participants in arrival order; Vector.add does not check for duplicates,
	 * and remove drops only the first equal element.
	 */
	Vector rempar = new Vector();
    boolean terminated = false;

    public RecMonitor(RTPManager mgr) {
        manager = mgr;
        // Once registered, callbacks can arrive at any time; closeUp is the matching step that
        // removes all three listeners.
        manager.addSessionListener(this);
        manager.addRemoteListener(this);
        manager.addReceiveStreamListener(this);
    }
    
    public void update(RemoteEvent re) {
        if (re instanceof ReceiverReportEvent) {
            ReceiverReportEvent rrre = (ReceiverReportEvent)re;
            Report rr = (Report)rrre.getReport();
            rr.getFeedbackReports();
        } else if (re instanceof SenderReportEvent) {
            SenderReportEvent srre = (SenderReportEvent)re;
            srre.getReport();
        } else if (re instanceof RemoteCollisionEvent) {
        }

    }
    public void update(SessionEvent se) {
        if (se instanceof NewParticipantEvent) {
            Participant p = ((NewParticipantEvent)se).getParticipant();
            if (p instanceof LocalParticipant) {
                locpar = (LocalParticipant)p;
            } else {
				rempar.add(p);
			}
        }
    }
    
    public void update(ReceiveStreamEvent re) {
        if (re instanceof ActiveReceiveStreamEvent) {
        } else if (re instanceof ApplicationEvent) {
        } else if (re instanceof InactiveReceiveStreamEvent) {
        } else if (re instanceof NewReceiveStreamEvent) {
        } else if (re instanceof RemotePayloadChangeEvent) {
        } else if (re instanceof StreamMappedEvent) {
        } else if (re instanceof ByeEvent) {
			Participant p = ((ByeEvent)re).getParticipant();
			// This is a reference comparison with the recorded local participant. Any other
			// participant is removed from rempar; if it was never added, remove simply returns
			// false.
			if (p == locpar) closeUp();
			else rempar.remove(p);
		
        } else if (re instanceof TimeoutEvent) {
			// A timeout is handled the same way as a bye, so a silent local participant also ends
			// monitoring.
			Participant p = ((TimeoutEvent)re).getParticipant();
			if (p == locpar) closeUp();
			else rempar.remove(p);
			
        }

    }

    public void closeUp() {
        manager.removeSessionListener(this);
        manager.removeRemoteListener(this);
        manager.removeReceiveStreamListener(this);
        // Nothing in this class sets terminated back to false, so a closed monitor stays closed.
        terminated = true;
    }

}
