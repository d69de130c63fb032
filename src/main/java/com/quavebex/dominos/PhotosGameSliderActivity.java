/*
 * Shows a swipeable gallery of two fixed drawable photos under a toolbar whose title comes from a
 * string resource. onCreate sets the layout and toolbar, enables back navigation and attaches a
 * PhotoSliderAdapter to the bound ViewPager. The adapter inflates one page per entry in images,
 * loads that drawable into the page through Picasso, and removes the page when the pager destroys
 * it. Any selected options item goes back.
 */
package com.quavebex.dominos;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.squareup.picasso.Picasso;

public class PhotosGameSliderActivity extends DominosActivity {

    final String TAG = "PhotosGameSliderActivity";

    /**
     * Page count and order come from this array: position 0 shows the first photo and position 1
     * the second.
     */
    private int[] images = new int[]{R.drawable.receipt_game_photo1,R.drawable.receipt_game_photo2};

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photos_game_slider);

        Toolbar toolbar = ButterKnife.findById(this,R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView activityTitle = ButterKnife.findById(this,R.id.activityTitle);
        activityTitle.setText(getString(R.string.game_find_receipt_lowercase));

        enableBackButton();

        viewPager.setAdapter(new PhotoSliderAdapter());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu resource, so the menu holds no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item is treated as back navigation, whichever item it was.
        onBackPressed();
        return true;
    }

    @Override
    public void handleActionCode(ActionCode actionCode) {

    }

    @Override
    public View getAView() {
        return null;
    }

    @Override
    public String getName() {
        return TAG;
    }

    private class PhotoSliderAdapter extends PagerAdapter {

        private LayoutInflater inflater;


        public PhotoSliderAdapter(){
            inflater = LayoutInflater.from(PhotosGameSliderActivity.this);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view that instantiateItem returned, so it can be cast and removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated with attachToRoot false so it can be added explicitly below and then
            // returned as the page key.
            View imageLayout = inflater.inflate(R.layout.item_slider_photo, view, false);
            ImageView imageView = imageLayout.findViewById(R.id.imagePhoto);
            Picasso.with(PhotosGameSliderActivity.this).load(images[position]).into(imageView);

            // Adds the page to the pager; the same view is returned as the key that
            // isViewFromObject and destroyItem later receive.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches because instantiateItem returns the page view itself as its key.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, and restoreState ignores whatever it receives.
            return null;
        }
    }
}
