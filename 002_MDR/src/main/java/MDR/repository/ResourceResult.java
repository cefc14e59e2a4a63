package MDR.repository;

import SOMA.naming.PlaceID;

import java.io.Serializable;

/* ---------------------------------------------------------------------- */
public class ResourceResult implements Serializable {

	/* ------ Attributi ------ */
	/* descriptor: il descrittore della soluzione corrispondente
	 * resourceLocation: il domain-place della node-resource in grado di soddisfare
	 * la richiesta
	 * resourceName: il nome della node-resource  */
	ResourceDescriptor descriptor;
	PlaceID resourceLocation;
	String resourceName;


	/* ------ Metodi ------ */
	/** Costruttore */
	public ResourceResult (ResourceDescriptor solDesc, PlaceID domainPlace, String resName) {
		// All three values are stored as given; the descriptor is not copied.
		this.descriptor = solDesc;
		this.resourceLocation = domainPlace;
		this.resourceName = resName;
	}


	/** Restituisce il descrittore della soluzione corrispondente */
	public ResourceDescriptor getDescriptor () {
		return descriptor;
	}


	/** Restituisce il domain-place della node-resource in grado di soddisfare la
	 * query */
	public PlaceID getResourceLocation () {
		return resourceLocation;
	}


	/** Restituisce il nome della node-resource */
	public String getResourceName() {
		return resourceName;
	}


	/** Costruisce una rappresentazione testuale di questa soluzione */
	public String toString () {
		// The descriptor text ends with a newline, so " : name" forms the last line, e.g. "m.r\n
		// CPU:\n  -> speed\n : node".
		return new StringBuffer(descriptor.toString()).append(" : ").append(resourceName).toString();
	}


}
