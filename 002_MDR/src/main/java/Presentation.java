/*
 * Serializable record of a presentation: name, description, file name, duration and QoS. Equality
 * and size are derived from these fields rather than stored.
 */
import java.io.Serializable;

public class Presentation implements Serializable {
	String name;
	String description;
	String filename;
	int durata;
	QoS qos;
	public Presentation(String n, String d, String f, int dur, QoS q) {
		name = n;
		description= d;
		filename = f;
		durata = dur;
		qos = q;
	}
	public String getName(){
		return name;
	}
	public String getDescription(){
		return description;
	}
	public String getFilename(){
		return filename;
	}
	public int getDuration(){
		return durata;
	}
	public QoS getQoS(){
		return qos;
	}
	public boolean isEqual(Presentation pres){
		// Only names are compared; pres must not be null, while this.name may be.
		return (name==null ? pres.name==null : name.equals(pres.name));//un po grezzo ma almeno e' veloce
	}
	public String toString(){
		String result;
		result=(name+"\n"+description+"\n"+"Durata :"+durata+" secondi\n"+qos.toString());
		return result;
	}
	public long getSize(){
		long returned;
		// Duration times requested bandwidth, divided by 8. For example, 60 × 128000 / 8 = 960000.
		returned=(durata*qos.getRequestedBandwidth())/8;
		return returned;
	}

}
