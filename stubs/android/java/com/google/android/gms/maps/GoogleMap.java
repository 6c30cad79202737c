/* Stand-in for Google Maps, which is not served here: a map whose camera moves and that shows where it is. */
package com.google.android.gms.maps;

public final class GoogleMap {

    private final MapView view;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public void animateCamera(CameraUpdate update) {
        view.showCamera(update.position);
    }
}
