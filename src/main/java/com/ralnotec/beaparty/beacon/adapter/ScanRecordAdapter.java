/*
 * Shows scanned beacons in a list with one of two row layouts. A beacon whose beacon_type is 1
 * gets a detailed row with UUID, tx power, major, minor, average RSSI and distance, and RSSI
 * history; every other beacon gets a row with only its name. getView asks getItemViewType for the
 * layout and tags each inflated row with that type and its holder. It reuses a recycled row only
 * when the stored type matches. The list passed to the constructor is kept by reference and read
 * on every call.
 */
package com.ralnotec.beaparty.beacon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;

import java.util.List;

/** 扫描到Beacon的展示 */
public class ScanRecordAdapter extends BaseAdapter {
	private Context mcontext;
	/**
	 * Not copied: items the caller adds to or removes from the same list change what getCount and
	 * getView return.
	 */
	private List<BeaconInfo> mbeacons;
	private LayoutInflater mInflater;

	/**
	 * Row type codes returned by getItemViewType and stored in each row's type tag, so a recycled
	 * row can be checked before its holder is cast.
	 */
	public static int BEACON_DATA = 1;
	public static int BEACON_NO_DATA = 2;

	public ScanRecordAdapter(Context context, List<BeaconInfo> beacons) {
		mcontext = context;
		mbeacons = beacons;
		mInflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		// One row per beacon, with no header or extra rows.
		return mbeacons.size();
	}

	@Override
	public Object getItem(int position) {
		return mbeacons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it changes when items shift.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		BeaconInfo beacon = mbeacons.get(position);
		// For example, beacon_type 1 gives BEACON_DATA, while 2, 0 or 7 all give BEACON_NO_DATA,
		// so only type 1 uses the detailed layout.
		if (beacon.beacon_type == 1) {
			return BEACON_DATA;
		} else if (beacon.beacon_type == 2) {
			return BEACON_NO_DATA;
		} else {
			return BEACON_NO_DATA;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentViewHolder holder = null;
		int type = getItemViewType(position);
		// A recycled row is reused only if its stored type equals this position's type. Otherwise
		// a new row is inflated, because a holder of the other kind would fail the cast further
		// down.
		if (convertView == null || ((Integer) convertView.getTag(R.id.tag_key_list_item_type)) != type) {
			if (type == BEACON_DATA) {
				convertView = mInflater.inflate(R.layout.item_scan_show_temp, parent, false);
				holder = new BeaconDataHolder();
				((BeaconDataHolder) holder).tvUUID = (TextView) convertView.findViewById(R.id.tv_uuid);
				((BeaconDataHolder) holder).tvMajor = (TextView) convertView.findViewById(R.id.tv_major);
				((BeaconDataHolder) holder).tvMinor = (TextView) convertView.findViewById(R.id.tv_minor);
				((BeaconDataHolder) holder).tvDistance = (TextView) convertView
						.findViewById(R.id.tv_device_distance);
				((BeaconDataHolder) holder).tv_name = (TextView) convertView.findViewById(R.id.tv_beacon_name);
				((BeaconDataHolder) holder).tvRssi = (TextView) convertView.findViewById(R.id.tv_rssi);
				((BeaconDataHolder) holder).tvtenRssi = (TextView) convertView.findViewById(R.id.tv_tenRssi);
				((BeaconDataHolder) holder).tv_txtPower = (TextView) convertView.findViewById(R.id.tv_txtPower);

			} else if (type == BEACON_NO_DATA) {
				convertView = mInflater.inflate(R.layout.beacon_no_data, parent, false);
				holder = new BeaconNoDataHolder();
				((BeaconNoDataHolder) holder).tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			}
			// Both tags are always written together, so any row that passes the type check above
			// also carries a holder of the matching kind.
			convertView.setTag(R.id.tag_key_list_item_type, type);
			convertView.setTag(R.id.tag_key_list_item_view, holder);
		} else {
			// The holder found under the view tag belongs to the same type, as checked at the top
			// of this method.
			holder = (ContentViewHolder) convertView.getTag(R.id.tag_key_list_item_view);
		}
		BeaconInfo beacon = mbeacons.get(position);
		if (type == BEACON_DATA) {
			BeaconDataHolder dataHolder = (BeaconDataHolder) holder;
			dataHolder.tvUUID.setText("UUID : " + beacon.uuid);
			dataHolder.tv_txtPower.setText("txtPower : " + beacon.txtPower);
			dataHolder.tvMajor.setText(beacon.majorId);
			dataHolder.tvMinor.setText("Minor : " + beacon.minorId);
			// Two values share one TextView on two lines, e.g. avgRssi -60 and avgDistance 1.5
			// give "avgRssi : -60" then "avgDis : 1.5m".
			dataHolder.tvRssi.setText("avgRssi : " + beacon.avgRssi + "\navgDis : " + beacon.avgDistance + "m");
			dataHolder.tvtenRssi.setText("历史Rssi:" + beacon.tenRssi);
			// A null or empty name shows as blank text.
			if (TextUtils.isEmpty(beacon.beaconName)) {
				dataHolder.tv_name.setText("");
			} else {
				dataHolder.tv_name.setText(beacon.beaconName);
			}
		} else if (type == BEACON_NO_DATA) {
			BeaconNoDataHolder noDataHolder = (BeaconNoDataHolder) holder;
			// The name row writes beaconName as it is, with no empty check.
			noDataHolder.tv_name.setText(beacon.beaconName);
		}

		return convertView;
	}

	/**
	 * Base type for both holders, so one tag key serves either layout; tv_name is the one view
	 * both layouts fill.
	 */
	abstract class ContentViewHolder {
		TextView tv_name;
	}

	/**
	 * Holds the views of the detailed layout; getView writes to them only when the type is
	 * BEACON_DATA.
	 */
	class BeaconDataHolder extends ContentViewHolder {
		private TextView tvUUID;
		private TextView tvMajor;
		private TextView tvMinor;
		private TextView tvRssi;
		private TextView tvtenRssi;
		private TextView tvDistance;
		private TextView tv_txtPower;
	}

	class BeaconNoDataHolder extends ContentViewHolder {
	}

}
