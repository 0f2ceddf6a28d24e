package ph.teldelor;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The phone's geocoding backend for the tests (named in robolectric.properties, so every test
 * shares one configuration): each Geocoder, wherever the app makes it, answers a reverse lookup
 * with these addresses.
 */
@Implements(Geocoder.class)
public class GeocoderStandIn {
    public static final List<Address> addresses = new CopyOnWriteArrayList<>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return addresses.subList(0, Math.min(maxResults, addresses.size()));
    }
}
