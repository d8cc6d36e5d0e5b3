/*
 * Checks the full-screen image viewer that a form opens with a list of picked image paths, a start
 * position and flags that allow deleting. The page label counts from one and follows the pager.
 * Deleting a page updates both the label and the remaining list. Leaving by the back button or by
 * a tap on a photo finishes the viewer with RESULT_OK and the remaining paths under
 * deleteImgResult.
 */
package com.ralnotec.beaparty.imag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ralnotec.beaparty.AppTest;
import com.ralnotec.beaparty.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.senab.photoview.PhotoView;

/**
 * Job 18: the full-screen image viewer, as a form opens it for its picked pictures.
 */
public class ImageViewerTest extends AppTest {

    @Test
    public void browseAndRemovePickedImages() {
        // Position 1 is the second of three images, so the label starts at 2/3.
        Intent intent = new Intent(app(), ImageDetailsActivity.class)
                .putStringArrayListExtra(ImageDetailsActivity.IMAGE_DATAS, new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg")))
                .putExtra(ImageDetailsActivity.IMAGE_POSITION, 1)
                .putExtra(ImageDetailsActivity.IS_ADD_SERVELOCATION, false)
                .putExtra(ImageDetailsActivity.IS_CAN_DELETE, true);
        ImageDetailsActivity viewer = start(ImageDetailsActivity.class, intent);
        TextView page = (TextView) viewer.findViewById(R.id.page_text);
        assertEquals("2/3", page.getText().toString());
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager);
        // Moving the pager updates the label as well, here to the third of three.
        pager.setCurrentItem(2);
        assertEquals("3/3", page.getText().toString());
        pager.setCurrentItem(1);

        // Deleting b.jpg from page 2 leaves two pages, and the label then reads 1/2.
        click(viewer, R.id.iv_delete);
        assertEquals("1/2", page.getText().toString());
        click(viewer, R.id.tv_back);
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // The result lists the paths that are left, in their original order.
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/c.jpg"),
                shadowOf(viewer).getResultIntent().getStringArrayListExtra("deleteImgResult"));
    }

    @Test
    public void tapOnPhotoAfterDeleteReturnsTheDeletion() {
        Intent intent = new Intent(app(), ImageDetailsActivity.class)
                .putStringArrayListExtra(ImageDetailsActivity.IMAGE_DATAS, new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")))
                .putExtra(ImageDetailsActivity.IMAGE_POSITION, 0)
                .putExtra(ImageDetailsActivity.IS_ADD_SERVELOCATION, false)
                .putExtra(ImageDetailsActivity.IS_CAN_DELETE, true);
        ImageDetailsActivity viewer = start(ImageDetailsActivity.class, intent);
        click(viewer, R.id.iv_delete);
        // The pager's first child is the PhotoView of the remaining image; its tap listener is
        // called directly with a point in the photo's middle.
        PhotoView photo = (PhotoView) ((ViewPager) viewer.findViewById(R.id.view_pager)).getChildAt(0);
        photo.getOnPhotoTapListener().onPhotoTap(photo, 0.5f, 0.5f);
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // A tap on the photo returns the deletion just like the back button does.
        assertEquals(Arrays.asList("/sdcard/b.jpg"),
                shadowOf(viewer).getResultIntent().getStringArrayListExtra("deleteImgResult"));
    }
}
