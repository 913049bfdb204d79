package com.belrevik.trendydistrict.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrevik.trendydistrict.dao.LifeSelectSlideDao;

import java.util.List;

/**
 * The home tab's banner: one page per slide, each the image view the caller made for it. The
 * slide's title and text are shown by the caller when a page is selected.
 */
public class LifeSelectBannerViewPagerAdapter extends PagerAdapter {

	private List<ImageView> imageViews;

	/**
	 * imageViews holds one image per entry of slideList, already loaded, so the slides themselves
	 * are not read here.
	 */
	public LifeSelectBannerViewPagerAdapter(Context context,
			List<LifeSelectSlideDao> slideList, List<ImageView> imageViews) {
		this.imageViews = imageViews;
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = imageViews.get(position);
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
