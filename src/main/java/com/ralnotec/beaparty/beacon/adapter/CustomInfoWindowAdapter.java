/*
 * Supplies Google Maps with a custom info window for one beacon report location. The constructor
 * inflates a single view and keeps the location and an isFromServer flag; each time the map asks
 * for the window, render fills that same view from the stored location, whichever marker was
 * tapped. The beacon name, address and report time are always shown, and a highlighted sender line
 * appears only for locations that came from the server.
 */
package com.ralnotec.beaparty.beacon.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.domains.BeaconReportLocation;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.TimeUtils;

/**
 * Desc : The custom info window
 */
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * Inflated once with no parent and reused for every window request, so each render overwrites
     * the previous contents.
     */
    private final View mWindow;

    /**
     * The one location this adapter renders; the Marker passed to the callbacks is never
     * consulted.
     */
    private BeaconReportLocation mBeaconReportLocation;
    /**
     * Selects whether the sender line is shown (true) or removed from layout (false).
     */
    private boolean isFromServer;

    public CustomInfoWindowAdapter(Context context, BeaconReportLocation location,boolean isServer) {
        mWindow = LayoutInflater.from(context).inflate(R.layout.item_beacon_location_info_window, null);

        this.mBeaconReportLocation = location;

        this.isFromServer = isServer;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning a non-null view here makes Maps use it as the whole window, so getInfoContents
        // is not used for the frame.
        render(mBeaconReportLocation, mWindow);
        return mWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Null keeps the default contents path unused, since getInfoWindow already returns the
        // full view.
        return null;
    }

    /**
     * render the view for info window
     *
     * @param beaconLocation info window contents
     * @param view           info window view
     */
    private void render(final BeaconReportLocation beaconLocation, View view) {
        //set beacon name
        if (!Check.isEmpty(beaconLocation.beaconName))
            ((TextView) view.findViewById(R.id.tv_beacon_name)).setText(beaconLocation.beaconName);
        //set address name
        ((TextView) view.findViewById(R.id.tv_address)).setText(beaconLocation.location.name);
        //set time
        ((TextView) view.findViewById(R.id.tv_time)).setText(TimeUtils.f_long_2_str(beaconLocation.report_time * 1000L));

        // When isFromServer is true but the user name is empty, the view is made visible while
        // keeping whatever text it already held.
        TextView tvFrom = ((TextView) view.findViewById(R.id.tv_from));

        if (isFromServer) {
            tvFrom.setVisibility(View.VISIBLE);
            //from
            if (!Check.isEmpty(beaconLocation.report_user_name)) {
                Context context = view.getContext();
                String fromStr = context.getString(R.string.from_content, beaconLocation.report_user_name);

                SpannableString spanString = new SpannableString(fromStr);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(view.getContext(), R.color.color_bealinks_dark_blue));
                // The span colors only the name inside the formatted string, found by its first
                // occurrence; e.g. if the text is "From ops", indexOf gives 5 and the span covers
                // 5 to 8. EXCLUSIVE_INCLUSIVE lets text later appended at the end take the color.
                spanString.setSpan(colorSpan, fromStr.indexOf(beaconLocation.report_user_name), fromStr.indexOf(beaconLocation.report_user_name) + beaconLocation.report_user_name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                tvFrom.setText(spanString);
            }
        } else {
            tvFrom.setVisibility(View.GONE);
        }
    }
}
