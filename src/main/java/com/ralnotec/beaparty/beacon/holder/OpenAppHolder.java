/*
 * Shows one AppInfo entry as a row with its name and icon. The row is inflated from item_open_app
 * without attaching it, and refreshUI fills both views.
 */
package com.ralnotec.beaparty.beacon.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.beacon.domains.AppInfo;
import com.ralnotec.beaparty.utils.UIUtils;

public class OpenAppHolder extends BaseHolder<AppInfo> {
    @Bind(R.id.tv_app_name)
    TextView tv_app_name;
    @Bind(R.id.iv_app_icon)
    ImageView iv_app_icon;


    @Override
    protected View initView(ViewGroup parent) {
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_open_app, parent, false);
        return view;
    }

    @Override
    protected void refreshUI(AppInfo data) {
        if (data == null) {
            return;
        }
        // A null or empty name leaves the text view unchanged, so a recycled row keeps the
        // previous name. The icon is set on every refresh, so a null icon clears the image.
        if (!TextUtils.isEmpty(data.name)) {
            tv_app_name.setText(data.name);
        }
        iv_app_icon.setImageDrawable(data.icon);
    }
}
