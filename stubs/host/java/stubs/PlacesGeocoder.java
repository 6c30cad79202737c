/*
 * Stand-in for the host's geocoder: at sdk 35 Robolectric's Geocoder can't answer the synchronous
 * getFromLocationName(String, int) that MapsActivity calls. This shadow, registered in
 * robolectric.properties, answers it from places.csv: up to maxResults addresses whose place is
 * the name, none for an unknown name. Like the network lookup that it stands for, it is refused on
 * the main thread.
 */
package stubs;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class PlacesGeocoder {

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new NetworkOnMainThreadException();
        }
        List<Address> addresses = new ArrayList<>();
        for (String[] place : LookupApiServer.readPlaces()) {
            if (addresses.size() < maxResults && place[1].equalsIgnoreCase(locationName)) {
                Address address = new Address(Locale.UK);
                address.setLocality(place[1]);
                address.setLatitude(Double.parseDouble(place[2]));
                address.setLongitude(Double.parseDouble(place[3]));
                addresses.add(address);
            }
        }
        return addresses;
    }
}
