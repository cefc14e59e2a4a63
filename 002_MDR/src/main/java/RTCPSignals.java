/**
 * Reasons sent in the RTCP BYE when a sender leaves its session.
 */
interface RTCPSignals {
	// end of stream
	String EOS = "FINE";
}
