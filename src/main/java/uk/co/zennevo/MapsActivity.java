package uk.co.zennevo;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.zennevo.model.Codes;

/**
 * Map screen that centres on the "miasto" value from the passed codes. When that value is empty,
 * it falls back to the whole country.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    private MapView mapView;
    private Codes codes = new Codes();
    private String city = "United Kingdom";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // This replaces the default instance with the one passed under the "przekaz_code" key.
        codes = (Codes) getIntent().getSerializableExtra("przekaz_code");
        mapView = findViewById(R.id.mapView);
        // The geocoder in onMapReady may look the city up over the network, so the map is handed
        // to it on a thread of its own, and the camera is moved back on the main thread.
        mapView.getMapAsync(googleMap -> new Thread(() -> onMapReady(googleMap)).start());
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        Address address;
        boolean city_available = false;
        List<Address> addressList = new ArrayList<>();
        Geocoder geocoder = new Geocoder(this);

        try {
            // A non-empty city zooms in on that city. An empty one geocodes the default "United
            // Kingdom" string instead.
            if (!codes.getMiasto().equals("")) {
                city_available = true;
                city = codes.getMiasto();
                // Asks for the best match alone. An IOException leaves the list empty, so the
                // camera never moves.
                addressList = geocoder.getFromLocationName(city, 1);
            } else if (codes.getMiasto().equals("")) {
                addressList = geocoder.getFromLocationName(city, 1);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // The loop animates the camera once per match, and there is at most one.
        if (addressList != null) {
            for (int i = 0; i < addressList.size(); i++) {
                address = addressList.get(i);
                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());

                // zoom in on a known city, otherwise show the whole country
                if (city_available) {
                    runOnUiThread(() -> googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(latLng)
                            .zoom(13).build())));

                } else {
                    runOnUiThread(() -> googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(latLng)
                            .zoom(5).build())));
                }

            }
        }

    }

    /**
     * MapView needs the host's lifecycle calls forwarded to it, or the map does not render or
     * release its resources.
     */
    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    /**
     * Finishes without setting a result, and the navigate-up handler below does the same.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

}
