/*
 * Shows the header of a group-find detail. It covers the publisher's avatar and name, the distance
 * from the device to the loss location, the reward, title, description, loss time and place, a
 * status stamp, photos and the finder. refreshUI pushes one GroupFindBean into the package-private
 * fields that the companion ViewBinder assigned. It also installs click handlers that capture that
 * bean, so they open profile or image screens for the item last bound. Taps on ll_location are
 * forwarded to the listener, which must be set first with setGroupFindPublisherListener.
 * tv_distance is filled separately through setGroupFindDistance.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.contacts.ui.BasicInfoActivity;
import com.ralnotec.beaparty.groupfinds.adapter.GroupFindImagesAdapter;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.imag.ImageDetailsActivity;
import com.ralnotec.beaparty.utils.DistanceUtils;
import com.ralnotec.beaparty.utils.GlideCircleTransform;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.ExpandableTextView;

import java.util.ArrayList;

/**
 * 找回物品详情Holder，包括title信息
 */
public class GroupFindPublisherHolder extends BaseHolder<GroupFindBean> {

    private static final int MAX_COLLAPSED_LINES=6;

    @Bind(R.id.avatar_img)
    ImageView avatar_img;

    @Bind(R.id.nick_name_tv)
    TextView tv_nick_name;

    @Bind(R.id.tv_event_distance)
    TextView tv_event_distance;

    @Bind(R.id.tv_publish_time)
    TextView tv_publish_time;

    @Bind(R.id.iv_status)
    ImageView iv_status;

    @Bind(R.id.rl_lost_propert_distance)
    RelativeLayout rl_lost_propert_distance;

    @Bind(R.id.tv_offer_reward)
    TextView tv_offer_reward;

    @Bind(R.id.tv_decrible)
    TextView tv_decrible;

    @Bind(R.id.tv_decrible_detail)
    ExpandableTextView tv_decrible_detail;

    @Bind(R.id.gv_imgs)
    GridView gv_imgs;

    @Bind(R.id.iv_img)
    ImageView iv_img;

    @Bind(R.id.tv_event_lost_time)
    TextView tv_lost_time;

    @Bind(R.id.tv_event_lost_location)
    TextView tv_lost_location;

    @Bind(R.id.tv_distance)
    TextView tv_distance;


    @Bind(R.id.ll_finder)
    LinearLayout ll_finder;


    @Bind(R.id.tv_finder)
    TextView tv_finder;

    @Bind(R.id.rl_reward)
    RelativeLayout rl_reward;

    @Bind(R.id.tv_find_target)
    TextView tvFindTarget;

    private Context mContext;

    public GroupFindPublisherHolderListener listener;

    /**
     * The stored context is used only for the Glide request of the single photo; the avatar load
     * and the click intents use UIUtils.getContext() instead.
     */
    public GroupFindPublisherHolder(ViewGroup parent, Context context) {
        super(parent);
        mContext=context;
    }

    @Override
    protected View initView(ViewGroup parent) {
        // Inflating with parent but attachToRoot false gives the row the parent's layout params
        // while leaving the actual attachment to the list.
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_group_find_publisher_info,parent,false);
        return view;
    }

    @Override
    protected void refreshUI(final GroupFindBean data) {

        // A null bean returns at once, so the views keep whatever an earlier refreshUI put in
        // them.
        if(data==null){
            return;
        }

        LogUtils.d("-------------->"+data.headshot);

        // The headshot path is appended to IMAGGE_DOWNLOAD_URL. The default circle avatar shows
        // until the load completes, and GlideCircleTransform is applied to the loaded image.
        Glide.with(UIUtils.getContext()).load(ApiConfig.IMAGGE_DOWNLOAD_URL+data.headshot)
                .placeholder(R.drawable.default_avatar_circle)
                .transform(new GlideCircleTransform(UIUtils.getContext()))
                .into(avatar_img);


        // This listener is registered again on every refresh and captures this data. A tap
        // therefore opens BasicInfoActivity with the creator_id of the bean now shown, passed
        // under the extra key userId.
        avatar_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UIUtils.getContext(), BasicInfoActivity.class);
                intent.putExtra("userId",data.creator_id);
                UIUtils.startActivity(intent);
            }
        });

        tv_nick_name.setText(data.creator_name);

        // The arguments go device longitude, device latitude, then the loss location's longitude
        // and latitude. data.lose_location must be non-null here and again where its name is read
        // below.
        double distanceDouble = DistanceUtils.GetDistance(UIUtils.getContext().getBdLocationHelper().getLongitude(),UIUtils.getContext().getBdLocationHelper().getLatitude(),data.lose_location.longitude,data.lose_location.latitude);

        tv_event_distance.setText(StringUtils.getLzFriendlyLocationDesc(distanceDouble));

        // TextUtils.isEmpty is true for null as well as for empty text, so a missing reward hides
        // the whole rl_reward row instead of showing a blank value.
        if(TextUtils.isEmpty(data.reward)){
            rl_reward.setVisibility(View.GONE);
        }else{
            rl_reward.setVisibility(View.VISIBLE);
            tv_offer_reward.setText(data.reward);
        }

        tv_decrible.setText(data.title);

        // The description passes through stringFilter first and ToDBC second; the expandable view
        // shows the result of both.
        String description = StringUtils.stringFilter(data.description);

        tv_decrible_detail.setText(StringUtils.ToDBC(description));

        // Multiplying by the long literal 1000L makes the product long. A stored value of
        // 1,500,000,000 therefore becomes 1,500,000,000,000 instead of wrapping past the int limit
        // of 2,147,483,647.
        tv_lost_time.setText(TimeUtils.f_long_2_str(data.lose_time*1000L));

        tv_lost_location.setText(data.lose_location.name);

        // State 0 hides the stamp and shows the distance row. States 3 and 2 show the
        // img_already_finded or img_already_game_over stamp and hide the row. Any other value
        // changes neither view.
        if(data.group_find_state==0){
            iv_status.setVisibility(View.GONE);
            rl_lost_propert_distance.setVisibility(View.VISIBLE);
        }else if(data.group_find_state==3){
            iv_status.setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.drawable.img_already_finded);
            rl_lost_propert_distance.setVisibility(View.GONE);
        }else if(data.group_find_state==2){
            iv_status.setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.drawable.img_already_game_over);
            rl_lost_propert_distance.setVisibility(View.GONE);
        }

        if(data.images!=null && data.images.size()>0){

            // Exactly one image goes to the single ImageView; two or more go to the grid.
            if(data.images.size()==1){
                iv_img.setVisibility(View.VISIBLE);
                gv_imgs.setVisibility(View.GONE);

                iv_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(UIUtils.getContext(), ImageDetailsActivity.class);
                        intent.putExtra("image_position", 0);
                        // The cast requires data.images to be an ArrayList at runtime.
                        // ImageDetailsActivity opens at position 0 of that list.
                        intent.putStringArrayListExtra("image_datas", (ArrayList) data.images);
                        UIUtils.startActivity(intent);
                    }
                });

                Glide.with(mContext).load(ApiConfig.IMAGGE_DOWNLOAD_URL + data.images.get(0))
                        .placeholder(R.drawable.defaultpic)
                        .into(iv_img);

            }else{
                //有多张图片的话，就显示GridView

                iv_img.setVisibility(View.GONE);
                gv_imgs.setVisibility(View.VISIBLE);

                // Each refresh sets a new adapter over the current list, replacing the one built
                // for any earlier bean.
                GroupFindImagesAdapter groupFindImagesAdapter = new GroupFindImagesAdapter(gv_imgs,data.images);
                gv_imgs.setAdapter(groupFindImagesAdapter);

            }

        }else{
            //没有图片要隐藏
            gv_imgs.setVisibility(View.GONE);
            iv_img.setVisibility(View.GONE);
        }

        // A null finder hides the finder row. Otherwise the finder's nickname is shown, and a tap
        // opens that finder's profile with finder.id passed as userId.
        if(data.finder!=null){

            ll_finder.setVisibility(View.VISIBLE);

            tv_finder.setText(data.finder.nickname);

            ll_finder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UIUtils.getContext(), BasicInfoActivity.class);
                    intent.putExtra("userId",data.finder.id);
                    UIUtils.startActivity(intent);
                }
            });

        }else{
            ll_finder.setVisibility(View.GONE);
        }

    }



    @OnClick(R.id.ll_location)
    public void onClickLocation(View view){
        // listener is null until setGroupFindPublisherListener is called, so a tap before that
        // throws NullPointerException.
        listener.onClickLocation();
    }

    /**
     * Of these two callbacks, only onClickLocation is invoked from this class.
     */
    public interface GroupFindPublisherHolderListener {
        //内容被收藏
        public void eventFavourite();

        //地图展示位置信息
        public void onClickLocation();
    }


    /**
     * 设置事件监听器
     * @param eventActionListener
     */
    public void setGroupFindPublisherListener(GroupFindPublisherHolderListener eventActionListener){
        this.listener=eventActionListener;
    }


    /**
     * 设置距离
     */
    public void setGroupFindDistance(String distanceStr){
        // Null or empty text shows the placeholder "---", so the field is never left blank and
        // never keeps an older distance.
        if(TextUtils.isEmpty(distanceStr)){
            tv_distance.setText("---");
        }else{
            tv_distance.setText(distanceStr);
        }

    }

}
