/*
 * Turns a list of drawable ids into the int array that ViewPagerAdapter pages through, one image
 * per page in list order. Unboxing throws on a null entry, and an empty list gives no pages.
 */
package in.thirtyfour.accountingquiz.adapter;

import android.content.Context;

import in.thirtyfour.accountingquiz.helper.ViewPagerAdapter;

import java.util.List;

/**
 * The tutorial slides: one drawable a page, taken from a list.
 */
public class ImageTutorialAdapter extends ViewPagerAdapter {
    public ImageTutorialAdapter(Context context, List<Integer> images) {
        super(context, toArray(images));
    }

    private static int[] toArray(List<Integer> images) {
        int[] array = new int[images.size()];
        for (int i = 0; i < array.length; i++)
            array[i] = images.get(i);
        return array;
    }
}
