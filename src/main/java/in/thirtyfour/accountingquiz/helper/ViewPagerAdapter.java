/*
 * Feeds a ViewPager one ImageView per resource id. instantiateItem builds a fit-centred view for a
 * position and adds it, destroyItem removes it, and the view itself is the page key, which
 * isViewFromObject checks by identity.
 */
package in.thirtyfour.accountingquiz.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Shows one drawable a page.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final int[] images;

    public ViewPagerAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // Throws if images is null; an empty array gives zero pages.
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is built on each call; none is reused after destroyItem.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(images[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
