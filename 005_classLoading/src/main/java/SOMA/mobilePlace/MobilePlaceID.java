package SOMA.mobilePlace;

import SOMA.naming.NameException;
import SOMA.naming.PlaceID;

/** Turns a name typed by a user into a place ID. */
public class MobilePlaceID {

    /** "domain place" names a place, a single word names a domain (its default place). */
    public static PlaceID parsePlaceID(String text) throws NameException {
        return new PlaceID(text);
    }
}
