package com.ralnotec.beaparty.contacts.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.groupfinds.domains.MucRoom;
import com.ralnotec.beaparty.utils.UIUtils;

/**
 * Row showing a group room's name; the implicit constructor calls the no-argument parent
 * constructor.
 */
public class MucRoomHolder extends BaseHolder<MucRoom> {

    @Bind(R.id.name)
    TextView name;

    @Override
    protected View initView(ViewGroup parentView) {
        View rootView = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.row_group, parentView, false);
        return rootView;
    }

    @Override
    protected void refreshUI(MucRoom data) {
        // A null room leaves the previous name in place, which shows on a reused row.
        if (data == null) {
            return;
        }
        name.setText(data.name);
    }
}
