// Stand-in for Youth Banner 1.x's com.youth.banner.Banner (not served by Maven Central). A ViewPager of the images (shown through the image loader),
// each with its title below; a tap on a page reports its position. Auto play is kept as a setting:
// pages turn by hand.
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final List<Object> images = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    /**
     * Style, indicator gravity and delay are only stored. No indicator or title bar is drawn and
     * nothing turns the pages, as the library's settings would.
     */
    private int bannerStyle;
    private int indicatorGravity;
    private int delayTime = 2000;
    private boolean autoPlay = true;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setBannerStyle(int style) {
        bannerStyle = style;
        return this;
    }

    public Banner setImageLoader(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public Banner setImages(List<?> list) {
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
        return this;
    }

    public Banner setBannerTitles(List<String> list) {
        titles.clear();
        if (list != null) {
            titles.addAll(list);
        }
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            pager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            // A transformer class that cannot be built throws here, where the library only logs
            // the failure.
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener l) {
        listener = l;
        return this;
    }

    public Banner isAutoPlay(boolean auto) {
        autoPlay = auto;
        return this;
    }

    public Banner setDelayTime(int delay) {
        delayTime = delay;
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        indicatorGravity = gravity;
        return this;
    }

    /** Shows the pages. */
    public Banner start() {
        // The count is just the image count, so swiping stops at the first and last image instead
        // of wrapping round as the library's loop does. Each start call builds a fresh adapter.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                LinearLayout page = new LinearLayout(getContext());
                page.setOrientation(LinearLayout.VERTICAL);
                ImageView image = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page.addView(image, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
                if (imageLoader != null) {
                    imageLoader.displayImage(getContext(), images.get(position), image);
                }
                if (position < titles.size()) {
                    TextView title = new TextView(getContext());
                    title.setText(titles.get(position));
                    page.addView(title);
                }
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnBannerClick(position);
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }
}
