package SOMA.naming.domain;

import SOMA.naming.PlaceID;
import SOMA.naming.place.PlaceInfo;
import SOMA.network.connection.Command;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The known domains and where each domain's default place listens. A default place joins the
 * list through another domain's default place, which sends the new list to every domain; each
 * default place hands it on to its own places.
 */
public class DomainNameService {

    static class Entry implements Serializable {
        PlaceID defaultPlace;
        PlaceInfo info;

        Entry(PlaceID defaultPlace, PlaceInfo info) {
            this.defaultPlace = defaultPlace;
            this.info = info;
        }
    }

    /** Sent by a default place to another domain's default place to join the list. */
    public static class JoinCommand extends Command {
        PlaceID defaultPlace;
        PlaceInfo info;

        public JoinCommand(PlaceID defaultPlace, PlaceInfo info) {
            this.defaultPlace = defaultPlace;
            this.info = info;
        }

        public void run() {
            DomainNameService dns = env.domainNameService;
            dns.putDefaultPlace(defaultPlace, info);
            final Hashtable copy = dns.copy();
            final SOMA.Environment e = env;
            new Thread("[DomainNameService update]") {
                public void run() {
                    for (Enumeration en = copy.elements(); en.hasMoreElements();) {
                        Entry d = (Entry) en.nextElement();
                        if (!d.defaultPlace.equals(e.placeID))
                            e.networkManager.sendCommand(d.info, new UpdateCommand(copy));
                    }
                    e.domainNameService.sendToPlaces(e);
                }
            }.start();
        }
    }

    /** The list of domains; a default place hands it on to its places. */
    static class UpdateCommand extends Command {
        Hashtable domains;

        UpdateCommand(Hashtable domains) {
            this.domains = domains;
        }

        public void run() {
            DomainNameService dns = env.domainNameService;
            synchronized (dns.domains) {
                dns.domains.putAll(domains);
            }
            if (env.placeID.equals(dns.getDefaultPlace(env.placeID.domain))) {
                final SOMA.Environment e = env;
                new Thread("[DomainNameService update]") {
                    public void run() {
                        e.domainNameService.sendToPlaces(e);
                    }
                }.start();
            }
        }
    }

    final Hashtable domains = new Hashtable();

    public PlaceID[] getDomainsArray() {
        synchronized (domains) {
            PlaceID[] a = new PlaceID[domains.size()];
            int i = 0;
            for (Enumeration e = domains.keys(); e.hasMoreElements();)
                a[i++] = new PlaceID((String) e.nextElement(), null);
            return a;
        }
    }

    public PlaceID getDefaultPlace(String domain) {
        Entry e = (Entry) domains.get(domain);
        return e == null ? null : e.defaultPlace;
    }

    public PlaceInfo getDefaultPlaceInfo(String domain) {
        Entry e = (Entry) domains.get(domain);
        return e == null ? null : e.info;
    }

    public void putDefaultPlace(PlaceID defaultPlace, PlaceInfo info) {
        domains.put(defaultPlace.domain, new Entry(defaultPlace, info));
    }

    Hashtable copy() {
        synchronized (domains) {
            return new Hashtable(domains);
        }
    }

    /** Sends the list to the place at info, in the background. */
    public void sendTo(final SOMA.Environment e, final PlaceInfo info) {
        final Hashtable copy = copy();
        new Thread("[DomainNameService update]") {
            public void run() {
                e.networkManager.sendCommand(info, new UpdateCommand(copy));
            }
        }.start();
    }

    /** Sends the list to every other place of this (default) place's domain. */
    void sendToPlaces(SOMA.Environment e) {
        Hashtable copy = copy();
        PlaceID[] ps = e.placeNameService.getPlacesArray();
        for (int i = 0; i < ps.length; i++)
            if (!ps[i].equals(e.placeID))
                e.networkManager.sendCommand(ps[i], new UpdateCommand(copy));
    }
}
