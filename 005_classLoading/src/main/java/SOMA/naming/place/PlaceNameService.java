package SOMA.naming.place;

import SOMA.naming.PlaceID;
import SOMA.network.connection.Command;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The places of this domain and where they listen. The domain's default place keeps the list:
 * a place registers there and the default place sends the new list to every place of the domain.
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

    /** The default place's list, sent to every place of the domain. */
    static class UpdateCommand extends Command {
        Hashtable places;

        UpdateCommand(Hashtable places) {
            this.places = places;
        }

        public void run() {
            Hashtable t = env.placeNameService.places;
            synchronized (t) {
                t.clear();
                t.putAll(places);
            }
        }
    }

    final Hashtable places = new Hashtable();

    public PlaceInfo getPlace(PlaceID id) {
        return id == null ? null : (PlaceInfo) places.get(id);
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

    /** Sends the list to every other place of the domain, in the background. */
    void sendToAll(final SOMA.Environment env) {
        final Hashtable copy;
        synchronized (places) {
            copy = new Hashtable(places);
        }
        new Thread("[PlaceNameService update]") {
            public void run() {
                for (Enumeration e = copy.keys(); e.hasMoreElements();) {
                    PlaceID p = (PlaceID) e.nextElement();
                    if (!p.equals(env.placeID))
                        env.networkManager.sendCommand((PlaceInfo) copy.get(p), new UpdateCommand(copy));
                }
            }
        }.start();
    }
}
