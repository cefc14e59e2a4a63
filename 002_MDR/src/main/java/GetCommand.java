/**
 * Asks for a presentation with the QoS bounds of the QoSProcessor; the answer carries the
 * StreamInfo of the stream made for it.
 */
public class GetCommand extends Command {
	String presentationName;
	QoSProcessor quality;

	public GetCommand(String presentationName, QoSProcessor quality) {
		this.presentationName = presentationName;
		this.quality = quality;
	}
}
