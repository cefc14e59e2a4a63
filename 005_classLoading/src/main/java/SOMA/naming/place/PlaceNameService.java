package SOMA.naming.place;

import SOMA.naming.PlaceID;
import SOMA.network.connection.Command;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The places of this domain and where they listen. The domain's default place keeps the list:
 * a place registers there and the default place sends the new list to every place of the domain,
 * and to the other domains' default places, which so know where those places are.
 */
public class PlaceNameService {

    /** Sent by a new place to its domain's default place. */
    public static class RegisterCommand extends Command {
        PlaceID place;
        PlaceInfo info;
        boolean remove;

        public RegisterCommand(PlaceID place, PlaceInfo info, boolean remove) {
            this.place = place;
            this.info = info;
            this.remove = remove;
        }

        public void run() {
            if (remove)
                env.placeNameService.places.remove(place);
            else
                env.placeNameService.places.put(place, info);
            if (!remove)
                env.domainNameService.sendTo(env, info);
            env.placeNameService.sendToAll(env);
        }

        public String toString() {
            return "[PlaceNameService.RegisterCommand " + place + " " + info + (remove ? " removed]" : "]");
        }
    }

    /** The default place's list, sent to every place of the domain and to other default places. */
    static class UpdateCommand extends Command {
        Hashtable places;

        UpdateCommand(Hashtable places) {
            this.places = places;
        }

        public void run() {
            PlaceNameService pns = env.placeNameService;
            Hashtable t = places.containsKey(env.placeID) ? pns.places : pns.others;
            synchronized (t) {
                if (t == pns.places)
                    t.clear();
                t.putAll(places);
            }
        }
    }

    final Hashtable places = new Hashtable();

    /** Places of other domains, as their default places sent them. */
    final Hashtable others = new Hashtable();

    private final Object sending = new Object();

    public PlaceInfo getPlace(PlaceID id) {
        return id == null ? null : (PlaceInfo) (places.containsKey(id) ? places.get(id) : others.get(id));
    }

    public PlaceID[] getPlacesArray() {
        synchronized (places) {
            PlaceID[] a = new PlaceID[places.size()];
            int i = 0;
            for (Enumeration e = places.keys(); e.hasMoreElements();)
                a[i++] = (PlaceID) e.nextElement();
            return a;
        }
    }

    public void putPlace(PlaceID id, PlaceInfo info) {
        places.put(id, info);
    }

    /**
     * Sends the list to every other place of the domain and to the other domains' default places,
     * in the background; one list at a time, so the last one sent is the latest.
     */
    public void sendToAll(final SOMA.Environment env) {
        new Thread("[PlaceNameService update]") {
            public void run() {
                synchronized (sending) {
                    Hashtable copy;
                    synchronized (places) {
                        copy = new Hashtable(places);
                    }
                    for (Enumeration e = copy.keys(); e.hasMoreElements();) {
                        PlaceID p = (PlaceID) e.nextElement();
                        if (!p.equals(env.placeID))
                            env.networkManager.sendCommand((PlaceInfo) copy.get(p), new UpdateCommand(copy));
                    }
                    PlaceID[] d = env.domainNameService.getDomainsArray();
                    for (int i = 0; i < d.length; i++)
                        if (!d[i].domain.equals(env.placeID.domain))
                            env.networkManager.sendCommand(d[i], new UpdateCommand(copy));
                }
            }
        }.start();
    }
}
