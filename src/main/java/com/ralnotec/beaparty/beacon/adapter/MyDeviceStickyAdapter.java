/*
 * Drives a StickyListHeadersListView of beacons in one of four modes chosen by deviceType.
 * getDatas turns the raw BeaconInfo list into BeaconInfoStickyBean rows, filters them by mode,
 * sorts them by beacon_type and keeps the raw list in mDatas; setDatas reruns it and refreshes.
 * getView draws each row according to the mode: a checkbox, a distance, or neither, and rows with
 * a non-zero beacon_type are hidden. The adapter registers itself as the list's click listener,
 * and a tap either opens device details, toggles selection and reports the whole row list, or
 * reports the single item, depending on the mode.
 */
package com.ralnotec.beaparty.beacon.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.domains.BeaconInfoStickyBean;
import com.ralnotec.beaparty.beacon.domains.BeaconInfoToStickyFactory;
import com.ralnotec.beaparty.beacon.ui.MyDeviceDetailsActivity;
import com.ralnotec.beaparty.utils.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyDeviceStickyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, StickyListHeadersAdapter {
    /**
     * Used in this class only to look up the distance label string.
     */
    private Activity mContext;
    /**
     * The unfiltered list exactly as last passed in, returned by getCurrentlyDatas, so it can hold
     * items that have no row.
     */
    private List<BeaconInfo> mDatas;
    /**
     * The filtered, sorted rows that count, getItem, getView, headers and clicks all index into.
     */
    private List<BeaconInfoStickyBean> mPlanDetails;
    private LayoutInflater inflater;

    /**
     * Values other than 1 to 4 fall into getDatas' default branch and produce an empty list.
     */
    private int deviceType;//列表中设备模块类型，1，我的设备；2，发送广播动作；3，进入区域后通知我；4，离开区域后再次通知我

    private SelectChangeListener listener;//多选后选中项改变的回调

    public MyDeviceStickyAdapter(Activity context, List<BeaconInfo> items, StickyListHeadersListView headersListView, int deviceType, SelectChangeListener listener) {

        mContext = context;
        inflater = LayoutInflater.from(context);
        this.deviceType = deviceType;
        // deviceType must be set before this call, because getDatas switches on it; left at 0 it
        // would build no rows.
        mPlanDetails = getDatas(items);
        this.listener = listener;
        // The adapter itself is not attached here; the caller still has to set it on the list
        // view.
        headersListView.setOnItemClickListener(this);
    }

    public List<BeaconInfo> getCurrentlyDatas() {
        return mDatas;
    }

    /**
     * Builds the row list and, as a side effect, replaces mDatas with the given list.
     */
    private List<BeaconInfoStickyBean> getDatas(List<BeaconInfo> items) {

        mDatas = items;//保存备用
        List<BeaconInfoStickyBean> datas = new ArrayList<>();

        for (BeaconInfo item : items) {

            BeaconInfoStickyBean sticyBean;

            switch (deviceType) {

                case 1://显示所有连接过的设备
                    sticyBean = BeaconInfoToStickyFactory.beaconInfoToStickyFactory(item);
                    datas.add(sticyBean);

                    break;

                case 2:
                case 3:
                case 4:

                    // In modes 2 to 4 only beacon_type 0 items become rows, so every row there has
                    // type 0 and the sort below leaves their order unchanged.
                    if (item.beacon_type == 0) {//不接受扫描beacon
                        sticyBean = BeaconInfoToStickyFactory.beaconInfoToStickyFactory(item);
                        datas.add(sticyBean);

                    }

                    break;
                default:
                    break;
            }
        }
        //排序
        Collections.sort(datas, new Comparator<BeaconInfoStickyBean>() {
            @Override
            public int compare(BeaconInfoStickyBean data1, BeaconInfoStickyBean data2) {

                // Compares with if/else rather than subtraction, so extreme values cannot overflow
                // the result.
                if (data1.beacon_type < data2.beacon_type)
                    return -1;
                else if (data1.beacon_type > data2.beacon_type)
                    return 1;
                else
                    return 0;
            }
        });


        return datas;
    }

    /**
     * Replaces both the raw and the row lists, then redraws.
     */
    public void setDatas(List<BeaconInfo> items) {
        mPlanDetails = getDatas(items);
        notifyDataSetChanged();
    }

    public int getCount() {
        return mPlanDetails.size();
    }

    public Object getItem(int position) {
        return mPlanDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setDatas.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the child views only for a fresh row; recycled rows reuse the
        // ViewHolder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_proj_plan, parent, false);
            holder.tv_deviceName = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BeaconInfoStickyBean item = mPlanDetails.get(position);

        if (item != null) {


            holder.tv_deviceName.setText(item.beaconName);

            // The checkbox shows only in modes 2 and 3, where a tap toggles isSelect; in modes 1
            // and 4 a tap does not change selection.
            switch (deviceType) {
                case 1://我的设备
                case 4://离开区域
                    holder.checkBox.setVisibility(View.GONE);
                    break;
                default:
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(item.isSelect);
                    break;
            }

            // A row with a non-zero beacon_type still takes its position but is set to GONE; the
            // icon is set anyway so a recycled view returns with the right image.
            if (item.beacon_type == 0) {
                convertView.setVisibility(View.VISIBLE);
                holder.iv_icon.setImageResource(R.drawable.img_my_beacons);
            } else {
                convertView.setVisibility(View.GONE);
                holder.iv_icon.setImageResource(R.drawable.img_event_beacons);
            }

            if (deviceType != 1) {
                holder.tv_distance.setVisibility(View.GONE);
            } else {
                // getItem returns the sticky bean, read here as a BeaconInfo to reach its distance
                // field.
                String distance = ((BeaconInfo)getItem(position)).distance;

                if ("-1".equals(distance)) {
                    holder.tv_distance.setVisibility(View.GONE);
                } else {
                    holder.tv_distance.setVisibility(View.VISIBLE);
                }

                // The text is set even when hidden; e.g. distance "2.5" gives the label, a space,
                // then "2.5m".
                holder.tv_distance.setText(mContext.getString(R.string.meter_distance_about) + " " + distance
                        + "m"
                );
            }
        }

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Uses the same recycle-and-tag scheme as getView for header views.
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.proj_plans_header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        //set header text as the project title; the header stays hidden
        String headerText = mPlanDetails.get(position).project_title;
        holder.text.setText(headerText);
        holder.text.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        //headers are grouped by project id
        return mPlanDetails.get(position).proj_id;
    }

    class HeaderViewHolder {
        TextView text;
    }

    class ViewHolder {
        TextView tv_deviceName, tv_distance;
        CheckBox checkBox;
        ImageView iv_icon;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mPlanDetails, the row list, not the raw mDatas.
        BeaconInfoStickyBean item = mPlanDetails.get(position);

        switch (deviceType) {
            case 1://我的设备，查看单个设备详情
                Intent intent = new Intent(UIUtils.getContext(), MyDeviceDetailsActivity.class);
                // The row bean itself is put into the intent, not a copy.
                intent.putExtra(MyDeviceDetailsActivity.BEACONINFO, (Serializable) item);
                UIUtils.startActivity(intent);

                break;
            case 2://发送广播动作选中
            case 3://进入区域后通知我
                // Toggles selection on the row bean, then redraws so the checkbox follows.
                item.isSelect = !item.isSelect;

                notifyDataSetChanged();//刷新当前列表显示

                if (listener != null)
                    listener.onSelectChange(mPlanDetails);

                break;
            case 4://离开区域后再次进入通知，修改动作状态
                // Mode 4 leaves isSelect alone and hands only the tapped item to the listener.
                if (listener != null)
                    listener.onActionChange(item);

                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the host to learn about selection changes in modes 2 and 3 and single-item
     * taps in mode 4.
     */
    public interface SelectChangeListener {
        //选中项改变后
        void onSelectChange(List<BeaconInfoStickyBean> datas);

        //离开区域后再次进入通知，修改动作状态
        void onActionChange(BeaconInfo item);
    }
}
