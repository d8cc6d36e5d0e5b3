/*
 * Turns a list of sections into one ListView of header rows and action rows. Each section is a
 * BeaconActionItem with an ItemType header and its BeaconActionBean actions. reorderSections
 * records in mKeyedSections the flat position where each section starts. getItemViewType,
 * isEnabled and findBeaconActionItemAtPosition all read that map, so it must be rebuilt whenever
 * mSections changes. Header rows show the section kind, its name and an icon. Action rows show
 * trigger, action and reset interval, plus a toggle that flips isExecute and reports it through
 * BeaconActionItemClickListner.
 */
package com.ralnotec.beaparty.beacon.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.domains.BeaconActionItem;
import com.ralnotec.beaparty.beacon.domains.ItemType;
import com.ralnotec.beaparty.utils.FileUtils;
import com.ralnotec.beaparty.utils.PackageUtils;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.List;

public class SimpleSectionsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private List<BeaconActionItem> mSections;
    private LayoutInflater mLayoutInflater;
    /**
     * Maps each section's first flat position, which is its header row, to that section. Example:
     * sections counting 3 and 2 give keys 0 and 3, out of 5 rows in total.
     */
    private SparseArray<BeaconActionItem> mKeyedSections;

    private int mHeaderResource;
    private int mItemResource;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Receiver of clicks, long clicks and toggle changes. The click handlers below call it without
     * a null check, so it must be set before the user can click.
     */
    public BeaconActionItemClickListner listner;

    public interface BeaconActionItemClickListner {
        void onBeaconActionItemClick(BeaconActionBean beaconActionItem);
        void onBeaconActionItemLongClick(BeaconActionBean beaconActionItem);
        void onActionIsExecuteChangeListener(BeaconActionBean beaconActionItem);
    }

    public SimpleSectionsAdapter(ListView listView ,int headerResource, int itemResource,
                                 List<BeaconActionItem> sections) {
        mLayoutInflater = LayoutInflater.from(listView.getContext());
        mHeaderResource = headerResource;
        mItemResource = itemResource;
        mSections = sections;
        mKeyedSections = new SparseArray<>();
        // Builds the position map at once, so the list can be laid out before any refresh.
        reorderSections();
        // Only long clicks are registered on the list here.
        listView.setOnItemLongClickListener(this);
    }

    public void refreshData(List<BeaconActionItem> datas) {
        // Swaps in the new list by reference and rebuilds the header offsets; unlike addSection,
        // no notifyDataSetChanged is issued here.
        mSections = datas;
        reorderSections();
    }

    public void addSection(ItemType section, List<BeaconActionBean> datas) {
        BeaconActionItem beaconActionItem = new BeaconActionItem(section, datas);
        // Matching uses BeaconActionItem's equals. An existing equal section is replaced at the
        // same index, keeping section order; a new one is appended at the end.
        int i = mSections.indexOf(beaconActionItem);
        if (i >= 0) {
            mSections.remove(beaconActionItem);
            mSections.add(i, beaconActionItem);
        } else {
            mSections.add(beaconActionItem);
        }
        reorderSections();
        // The offsets are rebuilt before notifying, so the redraw reads up-to-date header
        // positions.
        notifyDataSetChanged();
    }

    private void reorderSections() {
        mKeyedSections.clear();

        int position = 0;
        for (BeaconActionItem section : mSections) {
            mKeyedSections.put(position, section);
            // Each section's count includes its header slot, so the next section starts right
            // after this one's last row.
            position += section.getCount();
        }
    }

    @Override
    public int getCount() {
        int total = 0;
        for (BeaconActionItem section : mSections) {
            total += section.getCount();
        }
        return total;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, header and item, match the two codes returned by getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderAtPosition(position)) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public BeaconActionBean getItem(int position) {
        BeaconActionBean actionBean = findBeaconActionItemAtPosition(position);
        return actionBean;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Headers are disabled, so the ListView neither selects nor dispatches clicks for them.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isHeaderAtPosition(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                return getHeaderView(position, convertView, parent);
            case TYPE_ITEM:
                return getItemView(position, convertView, parent);
            default:
                return convertView;
        }
    }

    private View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(mHeaderResource, parent, false);

        }
        // Header positions are exactly the keys of mKeyedSections, so the lookup finds this row's
        // section.
        BeaconActionItem actionItem = mKeyedSections.get(position);
        View headerLine = convertView.findViewById(R.id.top_line);
        // The top line is hidden on the very first header so no separator shows above the list.
        if (position == 0) {
            headerLine.setVisibility(View.INVISIBLE);
        } else {
            headerLine.setVisibility(View.VISIBLE);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        // Type 0, 1 and 2 pick a label prefix and icon; for any other value the view keeps the
        // text and icon it already had.
        switch (actionItem.itemTypes.itemType){
            case 0:
                tv_name.setText(UIUtils.getString(R.string.friend) + ": " + actionItem.itemTypes.itemName);
                Glide.with(convertView.getContext()).load(R.drawable.my_action_friend).into(iv_icon);
                break;
            case 1:
                tv_name.setText(UIUtils.getString(R.string.poi_beacon) + ": " + actionItem.itemTypes.itemName);
                Glide.with(convertView.getContext()).load(R.drawable.my_action_beafish).into(iv_icon);
                break;
            case 2:
                tv_name.setText(UIUtils.getString(R.string.myevnet_group) + ": " + actionItem.itemTypes.itemName);
                Glide.with(convertView.getContext()).load(R.drawable.my_action_group_find).into(iv_icon);
                break;
        }

        return convertView;
    }

    private View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(mItemResource, parent, false);
        }
        final BeaconActionBean data = findBeaconActionItemAtPosition(position);
        TextView tv_actionName = (TextView) convertView.findViewById(R.id.tv_actionName);
        TextView tv_actionConditions = (TextView) convertView.findViewById(R.id.tv_actionConditions);
        TextView tv_actionResponse = (TextView) convertView.findViewById(R.id.tv_actionResponse);
        final ImageButton ib_open_close = (ImageButton) convertView.findViewById(R.id.ib_action_selected);
        // Trigger 1 uses the "in" text and any other value the "out" text, both filled with the
        // action radius.
        tv_actionName.setText(data.getActionTrigger() == 1 ? UIUtils.getString(R.string.action_content_in, data.getActionRadius()) : UIUtils.getString(R.string.action_content_out, data.getActionRadius()));
        // setOnClickListener further down makes the button clickable again, as Android's View does
        // when a click listener is set.
        ib_open_close.setClickable(false);
        String ActionTypeString="";
        // Types 0 to 6 each prefix a label to their detail. Types 2 and 3 show the telephone
        // field, type 1 shows only the file name of the path, and type 4 shows the app name looked
        // up from the package. Any other type leaves the text empty.
        switch (data.getActionType()) {
            case 0:
                ActionTypeString = UIUtils.getString(R.string.send_notification)+ data.getActionContent();
                break;
            case 1:
                ActionTypeString = UIUtils.getString(R.string.play_music) + FileUtils.getFileName(data.getActionContent());
                break;
            case 2:
                ActionTypeString = UIUtils.getString(R.string.call_phone) + data.getTelephone();
                break;
            case 3:
                ActionTypeString = UIUtils.getString(R.string.send_message) + data.getTelephone();
                break;
            case 4:
                ActionTypeString = UIUtils.getString(R.string.open_app) + PackageUtils.getApplicationName(data.getActionContent());
                break;
            case 5:
                ActionTypeString = UIUtils.getString(R.string.open_website) + data.getActionContent();
                break;
            case 6:
                ActionTypeString = UIUtils.getString(R.string.change_volume) + data.getActionContent();
                break;
        }
        tv_actionConditions.setText(ActionTypeString);
        // The button's selected state mirrors isExecute, 1 meaning on.
        if(data.getIsExecute() == 1){
            ib_open_close.setSelected(true);
        }else {
            ib_open_close.setSelected(false);
        }
        if(data.getIsDisposable() == 1){
            tv_actionResponse.setText(UIUtils.getString(R.string.execute_one));
        }else{
            int resetAction =data.getIntervalTimeOfExecution();//重置时间
            // Seconds are shown in the largest whole unit, truncating: 45 gives "45s", 90 gives
            // "1min", 5400 gives "1h".
            String time  = resetAction<60?resetAction+"s":(resetAction<3600?resetAction/60+"min":resetAction/60/60+"h");
            tv_actionResponse.setText(UIUtils.getString(R.string.reset_action,time));
        }
        // A new listener is set on each bind, so a recycled row always acts on the bean it
        // currently shows.
        ib_open_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the bean as changed and sets isExecute to the opposite of what the button
                // shows. The button itself is not updated here; it changes only on the next bind
                // after the listener has handled the change.
                data.setState(1);
                if (ib_open_close.isSelected()) {
                    data.setIsExecute(0); //关闭
                }else{
                    data.setIsExecute(1); //开启
                }
                if(listner!=null){
                    listner.onActionIsExecuteChangeListener(data);
                }
            }
        });

        return convertView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BeaconActionBean beaconActionItem = findBeaconActionItemAtPosition(position);
        if(beaconActionItem != null){
            listner.onBeaconActionItemClick(beaconActionItem);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        BeaconActionBean beaconActionItem = findBeaconActionItemAtPosition(position);
        if(beaconActionItem != null){
            listner.onBeaconActionItemLongClick(beaconActionItem);
        }
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }

    public void setBeaconActionItemClickListener(BeaconActionItemClickListner l){
        listner = l;
    }
    /**
     * 判断当前位置是否为Header
     * @param position
     * @return
     */
    private boolean isHeaderAtPosition(int position) {
        // Linear scan of section start keys; a position is a header only if it equals one of them.
        for (int i = 0; i < mKeyedSections.size(); i++) {
            if (position == mKeyedSections.keyAt(i)) {
                return true;
            }
        }
        return false;
    }
    /**
     * beaconAction 逐一遍历,以及ListItem
     * @param position
     * @return
     */
    private BeaconActionBean findBeaconActionItemAtPosition(int position) {
        BeaconActionItem moduleContents;
        for (int i = 0; i < mKeyedSections.size(); i++) {
            int startPosition = mKeyedSections.keyAt(i);
            // A section covers startPosition up to, but not including, startPosition plus its
            // count, header slot included.
            int endPosition = startPosition + mKeyedSections.valueAt(i).getCount();

            if (position >= startPosition && position < endPosition) {
                moduleContents = mKeyedSections.valueAt(i);
                // One is subtracted for the header slot. In the example of keys 0 and 3, position
                // 4 maps to item 0 of the second section.
                return moduleContents.getItem(position - startPosition - 1);
            }
        }
        // Positions past the last section give null.
        return null;

    }
}
