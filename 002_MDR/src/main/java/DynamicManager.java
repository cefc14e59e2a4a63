import javax.media.rtp.rtcp.Feedback;

/**
 * Gets the RTCP feedback of a stream being received, to adapt its QoS.
 */
interface DynamicManager {
	public void process(Feedback report);
}
