/*
 * Full-screen pager of zoomable images, started with a list of image strings and a start position
 * in its Intent. Each page is a PhotoView loaded by Glide, either from the raw string for chat
 * images or from serveUrl plus the string. The counter text tracks the current page. When deleting
 * is allowed, the delete button removes the current image from the shared images list and rebuilds
 * the pager. The back view, a photo tap, and back with at most one back-stack entry all go through
 * doBack, which returns the remaining list only after a deletion.
 */
package com.ralnotec.beaparty.imag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 显示大图
 */
public class ImageDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public static final String IS_CHAT_IMAGE = "chat_iamge";
    /**
     * Set from IS_CHAT_IMAGE; when true each string is loaded as given, when false serveUrl is
     * prepended.
     */
    private boolean ischat_image = false;
    public static final String IS_CAN_DELETE = "isCan_Delete";
    public static final String IS_ADD_SERVELOCATION = "isAddServeLocation";
    private boolean isCanDelete = false;
    private String serveUrl;
    private ViewPager viewPager;
    private TextView pageText;
    /**
     * Index of the page on screen. onPageSelected updates it and a delete resets it to 0.
     * iv_delete uses it to pick the image to remove.
     */
    private int mCurrentPage;
    /**
     * Set by any delete; only then does doBack attach the result list.
     */
    private boolean isChange = false;

    private ImageView iv_delete;
    public static final String IMAGE_POSITION = "image_position";
    public static final String IMAGE_DATAS = "image_datas";


    /**
     * Backing list of the adapter, taken from the Intent; iv_delete changes it in place, so
     * getCount follows it.
     */
    private List<String> images;

    @Override
    protected int getContentViewId() {
        return R.layout.image_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int position = getIntent().getIntExtra(IMAGE_POSITION, 0);
        mCurrentPage = position;
        // IMAGE_DATAS is required: images.size() is read further down in onCreate.
        images = getIntent().getStringArrayListExtra(IMAGE_DATAS);


        ischat_image = getIntent().getBooleanExtra(IS_CHAT_IMAGE, false);//默认是网络图片。

        isCanDelete = getIntent().getBooleanExtra(IS_CAN_DELETE, false);

        // IS_ADD_SERVELOCATION defaults to true, so callers that omit it get server URLs; passing
        // false treats the strings as local file paths.
        boolean isFull = getIntent().getBooleanExtra(IS_ADD_SERVELOCATION, true);
        if (!isFull) {
            serveUrl = "file://";
        } else {
            serveUrl = ApiConfig.IMAGGE_DOWNLOAD_URL;
        }

        pageText = (TextView) findViewById(R.id.page_text);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        if (isCanDelete) {
            iv_delete.setVisibility(View.VISIBLE);
        } else {
            iv_delete.setVisibility(View.GONE);
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        // The adapter is set first so the requested page exists; for example, position 2 of 5
        // images opens on the third image and shows "3/5".
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(this);
        viewPager.setEnabled(false);

        // A single image shows no counter; otherwise the counter is 1-based.
        if (images.size() == 1) {
            pageText.setText("");
        } else {
            pageText.setText((position + 1) + "/" + images.size());
        }
    }

    @OnClick(R.id.tv_back)
    public void tv_back(View view) {
        doBack();
    }

    @OnClick(R.id.iv_delete)
    public void iv_delete(View view) {
        // Removes the image on screen. For example, deleting index 1 of 3 leaves 2 images, and the
        // pager returns to page 0 showing "1/2".
        if (mCurrentPage < images.size()) {
            images.remove(mCurrentPage);
        }
        isChange = true;
        if (images.size() == 0) {//说明都删除了。
            doBack();
        }
        mCurrentPage = 0;//现在当前页面显示的图片是0
        // notifyDataSetChanged records the child count so getItemPosition reports POSITION_NONE
        // for the existing pages, forcing them to be rebuilt. Setting the adapter again resets the
        // pager before it jumps to page 0.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setAdapter(viewPager.getAdapter());
        viewPager.setCurrentItem(mCurrentPage);

        if (images.size() == 1) {
            pageText.setText("");
        } else {
            pageText.setText((mCurrentPage + 1) + "/" + images.size());
        }
    }

    @Override
    public void onBackPressedSupport() {
        // With more than one fragment on the back stack, back pops a fragment instead of closing
        // the screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            doBack();
        }
    }

    private void doBack() {
        if (isChange) {
            Intent intent = new Intent();
            // Extra "deleteImgResult" carries the remaining strings; the cast needs images to be
            // an ArrayList, which getStringArrayListExtra provides.
            intent.putExtra("deleteImgResult", (ArrayList<String>) images);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        if (images.size() == 1) {
            pageText.setText("");
        } else {
            pageText.setText((position + 1) + "/" + images.size());
        }
        mCurrentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    class ViewPagerAdapter extends PagerAdapter {
        /**
         * Number of upcoming getItemPosition calls that should answer POSITION_NONE after a data
         * change.
         */
        private int mChildCount = 0;

        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // By default PagerAdapter keeps existing pages, which would then show stale images
            // after a delete. Returning POSITION_NONE for the next mChildCount calls makes
            // ViewPager destroy and recreate those pages.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            PhotoView photoView = new PhotoView(ImageDetailsActivity.this);

            // An empty string leaves the PhotoView blank; a non-empty one is loaded with the
            // serveUrl prefix unless the chat flag is set.
            if (!TextUtils.isEmpty(images.get(position)) && !ischat_image) {
                Glide.with(UIUtils.getContext()).load(serveUrl+images.get(position)).into(photoView);
            } else if (!TextUtils.isEmpty(images.get(position)) && ischat_image) {
                Glide
                        .with(UIUtils.getContext())
                        .load((images.get(position)))
                        .into(photoView);
            }
            // Tapping leaves through doBack, so any delete result is set here too.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    doBack();
                }
            });
            photoView.setBackgroundColor(UIUtils.getColor(R.color.black));
            // A minimum scale of 0.8 lets the user zoom the image out slightly below its fitted
            // size.
            photoView.setMinimumScale(0.8f);

            // instantiateItem must add the view itself and return that same object, because
            // isViewFromObject matches pages by identity.
            container.addView(photoView);

            return photoView;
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
