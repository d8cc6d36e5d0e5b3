/*
 * Shows an event's pictures in a pager that scrolls without end, with a row of dot indicators and
 * a timer that advances it. refreshUI rebuilds the dots, installs a HomePictureAdapter whose huge
 * count and modulo indexing make the list wrap, and starts the AutoSwitchTask when there is more
 * than one picture. The timer, the touch listener and the view's attach state all start and stop
 * the same task, which moves the pager one page every five seconds; onPageSelected then moves the
 * highlighted dot. Tapping a picture opens the detail screen with the full list and the tapped
 * index.
 */
package com.ralnotec.beaparty.parties.holder;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.imag.ImageDetailsActivity;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.TouchedViewPager;

import java.util.ArrayList;
import java.util.List;

public class EventPicturesHolder extends BaseHolder<EventBean> implements ViewPager.OnPageChangeListener {
    @Bind(R.id.item_home_picture_pager)
    TouchedViewPager mPager;
    @Bind(R.id.item_event_picture_container_indicator)
    LinearLayout mPointContainer;
    /**
     * Image names from the bound event. Null or empty means no pages, and the adapter reads this
     * list each time it creates a page.
     */
    private List<String> mPictureDatas;
    private AutoSwitchTask mSwitchTask;

    public EventPicturesHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_event_picture, parent, false);
        ButterKnife.bind(this, view);
        mSwitchTask = new AutoSwitchTask();
        // The timer follows window attachment. On reattach it resumes only when there is more than
        // one picture, and on detach the pending callback is removed so it stops switching a pager
        // that is off screen.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mPictureDatas != null && mPictureDatas.size() > 1) {
                    mSwitchTask.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mSwitchTask.stop();
            }
        });
        return view;
    }

    @Override
    protected void refreshUI(EventBean eventBean) {
        mPictureDatas = eventBean.images;

        // The dots are rebuilt on every bind so their count matches the new list. The first one
        // starts selected, which matches the starting page set below.
        mPointContainer.removeAllViews();
        if (mPictureDatas != null) {
            for (int i = 0; i < mPictureDatas.size(); i++) {
                View view = new View(UIUtils.getContext());
                view.setBackgroundResource(R.drawable.indicator_normal);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        UIUtils.dip2px(7),
                        UIUtils.dip2px(7));

                params.leftMargin = UIUtils.dip2px(12);
                params.bottomMargin = UIUtils.dip2px(10);

                // Only the last dot gets a right margin, so n dots have n left margins of 12dp and
                // one trailing margin of 12dp.
                if (i == mPictureDatas.size() - 1) {
                    params.rightMargin = UIUtils.dip2px(12);
                }
                mPointContainer.addView(view, params);

                if (i == 0) {
                    view.setBackgroundResource(R.drawable.indicator_selected);
                }
            }

        }

        mPager.setAdapter(new HomePictureAdapter());
        mPager.setOnPageChangeListener(this);
        // Example: with 3 pictures the pager starts at page 3000. Since 3000 % 3 is 0, it shows
        // the first picture and dot 0, and there are 3000 pages to the left to swipe through.
        mPager.setCurrentItem(mPictureDatas == null ? 0 : mPictureDatas.size() * 1000);//从较大的角标开始，使Pager也能向左滑动

        if (mPictureDatas != null && mPictureDatas.size() > 1) {
            mSwitchTask.start();

            //给Pager设置Touch监听
            mPager.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            //关闭轮播条
                            mSwitchTask.stop();
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP: {
                            //启动轮播条
                            mSwitchTask.start();
                            break;
                        }
                    }
                    // Returning false leaves the event to the pager so swipes still work. The
                    // timer only pauses while a finger is down and restarts on release or cancel.
                    return false;//Pager处理touch事件不仅仅是上面的style，所以不能设置为true
                }
            });
        } else {
            // With zero or one picture nothing rotates, and any touch listener left from an
            // earlier bind is cleared.
            mSwitchTask.stop();
            mPager.setOnTouchListener(null);
        }

    }


    /**
     * 自动切换图片的任务
     */
    class AutoSwitchTask implements Runnable {
        /**
         * Calling stop first removes any pending post, so repeated starts from bind, attach and
         * touch-up leave a single callback queued.
         */
        public void start() {
            stop();
            UIUtils.postDelayed(this, 5000);
        }

        public void stop() {
            UIUtils.removeCallbacks(this);
        }

        @Override
        public void run() {
            int currentItem = mPager.getCurrentItem();
            currentItem++;
            mPager.setCurrentItem(currentItem);
            // Reposting itself keeps the task running every 5000 ms until stop removes it.
            UIUtils.postDelayed(this, 5000);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int count = mPointContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mPointContainer.getChildAt(i);
            // Maps the page number to a dot. For example, page 3001 with 3 dots selects dot 1.
            if (i == position % count) {//设置position角标的是选中
                view.setBackgroundResource(R.drawable.indicator_selected);
            } else {
                view.setBackgroundResource(R.drawable.indicator_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class HomePictureAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (mPictureDatas != null && mPictureDatas.size() > 0) {
                // The count is effectively endless; instantiateItem folds each position back into
                // the list range with modulo.
                return Integer.MAX_VALUE;
            }
            return 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int finalPosition) {
            ImageView view = new ImageView(UIUtils.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageResource(R.drawable.event_default_img);

            finalPosition = finalPosition % mPictureDatas.size();

            if (!TextUtils.isEmpty(mPictureDatas.get(finalPosition))) {
                Glide.with(UIUtils.getContext())
                        .load(ApiConfig.IMAGGE_DOWNLOAD_URL + mPictureDatas.get(finalPosition))
                        .placeholder(R.drawable.default_avatar)
                        .into(view);
            }

            final int finalPosition1 = finalPosition;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UIUtils.getContext(), ImageDetailsActivity.class);
                    // The detail screen receives the wrapped index (0 to size-1), not the pager's
                    // page number.
                    intent.putExtra("image_position", finalPosition1);
                    ArrayList<String> images = (ArrayList<String>) mPictureDatas;
                    intent.putStringArrayListExtra("image_datas", images);
                    UIUtils.startActivity(intent);
                }
            });

            container.setBackgroundColor(UIUtils.getColor(R.color.light_grey));
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


}
