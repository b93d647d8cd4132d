/*
 * Shows a paging image banner that advances itself on a timer. setItems or setItemsWithAdapter
 * installs either an ImagePagerAdapter built from BannerItem image URLs and links, or the caller's
 * own adapter, into the inflated BannerViewPager. A BannerHandler re-posts SCROLL_MSG every
 * scrollInterval milliseconds and calls scrollToNext on each tick, as long as imageCount is
 * positive and canScroll is set. When autoScroll is set, attaching to a window starts this chain
 * and detaching stops it. Each page selection, swiped or automatic, pushes the next advance a full
 * interval away and reports the position reduced to a real item index.
 */
package com.gardenor.teacher.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gardenor.afast.image.ImageLoader;
import com.gardenor.afast.image.ImageOption;
import com.gardenor.afast.image.transform.EmptyTransform;
import com.gardenor.teacher.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 自动滚动Banner控件
 *
 */

public class AutoScrollViewBanner extends RelativeLayout {

    public BannerViewPager viewPager;

    /**
     * Adapter position last selected or scrolled to, not reduced by the item count; scrollToNext
     * advances from it and setItemsWithAdapter resets it to 0.
     */
    private int currentPosition;
    private ImageOption imageOptions;
    public OnChangeListener onChangeListener;
    private OnItemClickListener onItemClickListener;
    private Handler scrollHandler = new BannerHandler(this);
    private static final int SCROLL_MSG = 101;
    /**
     * Static, so the 5000 ms interval is shared by every banner.
     */
    private static long scrollInterval = 5000;
    private boolean autoScroll = true;
    private boolean canScroll = true;
    /**
     * Zero stops advancing in both the handler and scrollToNext; taken from the list size, or from
     * the count argument when a custom adapter is given.
     */
    private int imageCount = 0;
    ImageView.ScaleType bannerScaleType = ImageView.ScaleType.CENTER_CROP;

    public interface BannerItem {
        String getImageUrl();
        String getLink();
    }

    public void setImageOptions(ImageOption imageOptions) {
        this.imageOptions = imageOptions;
    }

    public interface OnChangeListener {
        void onPositionChanged(int position);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public OnChangeListener getOnChangeListener() {
        return onChangeListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String link);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BannerViewPager getViewFlipper() {
        return viewPager;
    }

    /**
     * Holds the banner through a WeakReference, so a queued message does not keep a discarded
     * banner reachable, and once it is collected the chain ends.
     */
    static class BannerHandler extends Handler {
        WeakReference<AutoScrollViewBanner> bannerRef;

        BannerHandler(AutoScrollViewBanner banner) {
            bannerRef = new WeakReference<AutoScrollViewBanner>(banner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AutoScrollViewBanner banner = bannerRef.get();
            // Each tick schedules the next only when this test passes, so a tick that finds
            // canScroll false or no items ends the chain; startAutoScroll, or a page selection
            // with autoScroll set, starts it again.
            if (banner != null && banner.imageCount > 0 && banner.canScroll) {
                bannerRef.get().scrollToNext();
                sendMessageDelayed(obtainMessage(SCROLL_MSG), scrollInterval);
            }
        }
    }

    public AutoScrollViewBanner(Context context) {
        this(context, null);
    }

    /**
     * The height, in pixels, applies to the inner pager rather than to this layout.
     */
    public AutoScrollViewBanner(Context context, int height) {
        this(context);
        LayoutParams viewLP = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        viewPager.setLayoutParams(viewLP);
    }

    public AutoScrollViewBanner(Context context, int widthRatio, int heightRatio) {
        this(context);
        setAspectRatio(widthRatio, heightRatio);
    }

    public AutoScrollViewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        currentPosition = 0;
        LayoutInflater.from(context).inflate(R.layout.view_autoscroll_banner, this, true);
        viewPager = findViewById(R.id.auto_scroll_banner);
        viewPager.setOffscreenPageLimit(5);
        // The loading and error placeholder is img_banner; setImageOptions replaces these options
        // for pages built afterwards.
        imageOptions = new ImageOption.Builder()
                .error(R.drawable.img_banner)
                .loading(R.drawable.img_banner)
                .transform(new EmptyTransform())
                .build();
    }

    public void setAspectRatio(int widthRatio, int heightRatio) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Height follows the screen width, not this view's width: a 1080-pixel screen with ratio
        // 16:9 gives 1080 * 9 / 16 = 607.5, truncated to 607.
        LayoutParams viewLP = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) ((float) screenWidth * heightRatio / widthRatio));
        viewPager.setLayoutParams(viewLP);
    }

    /**
     * Read only on attach, detach and page selection; it does not start or stop a timer that is
     * already running.
     */
    public void setAuto(boolean auto){
        autoScroll = auto;
    }

    /**
     * Setting false ends the chain at its next tick; setting true again does not resume it until
     * startAutoScroll or a page selection.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setBannerScaleType(ImageView.ScaleType scaleType) {
        bannerScaleType = scaleType;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoScroll) {
            stopAutoScroll();
        }
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setItems(List<BannerItem> items) {
        setItemsWithAdapter(items, null, 0);
    }

    public void setItemsWithAdapter(List<BannerItem> items, PagerAdapter adapter, int count) {
        // A non-null list wins and the adapter and count are ignored; with both null nothing
        // changes.
        if (items != null || adapter != null) {
            viewPager.removeAllViews();

            if (items == null) {
                imageCount = count;
                this.adapter = adapter;
            } else {
                imageCount = items.size();
                this.adapter = new ImagePagerAdapter(items);
            }

            currentPosition = 0;
            viewPager.setAdapter(this.adapter);
            // Removed first so repeated calls keep one registration of the listener.
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        public void onPageSelected(final int position) {
            currentPosition = position;
            restartAutoScroll();
            // Only the built-in adapter reports positions: with 4 items, adapter position 2003 is
            // reported as 2003 % 4 = 3.
            if (onChangeListener != null && adapter instanceof AutoScrollViewBanner.ImagePagerAdapter) {
                AutoScrollViewBanner.ImagePagerAdapter imageAdapter = (AutoScrollViewBanner.ImagePagerAdapter) adapter;
                List<BannerItem> items = imageAdapter.items;
                if (items != null && items.size() > 0) {
                    onChangeListener.onPositionChanged(position % items.size());
                }
            }
        }
    };

    class ImagePagerAdapter extends PagerAdapter {

        private List<BannerItem> items;

        public ImagePagerAdapter(List<BannerItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // Several items get 1000 copies so forward paging runs long before the end, e.g. 4
            // items give 4000 pages; a single item gives one page and an empty list gives 0.
            return items == null ? 0 : (items.size() == 1 ? 1 : items.size() * 1000);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the virtual position back to a real item; the click reports this index, not the
            // pager position.
            final int index = position % this.items.size();
            ImageView img = new ImageView(getContext());
            final BannerItem item = this.items.get(index);
            img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AutoScrollViewBanner.this.onItemClickListener != null) {
                        AutoScrollViewBanner.this.onItemClickListener.onItemClick(index, item.getLink());
                    }
                }
            });
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().loadImage(item.getImageUrl(), img, imageOptions);
            container.addView(img, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null) {
                container.removeView((View) object);
            }
        }
    }

    public void startAutoScroll() {
        // Clearing first keeps at most one pending tick however often this is called; unlike
        // restartAutoScroll it does not check autoScroll.
        stopAutoScroll();
        scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(SCROLL_MSG), scrollInterval);
    }

    public void stopAutoScroll() {
        if (scrollHandler != null) {
            scrollHandler.removeMessages(SCROLL_MSG);
        }
    }

    public void restartAutoScroll() {
        // A swipe therefore delays the next automatic advance by a full interval.
        if (scrollHandler != null && autoScroll) {
            scrollHandler.removeMessages(SCROLL_MSG);
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(SCROLL_MSG), scrollInterval);
        }
    }

    public void scrollToNext() {
        if (imageCount > 0 && canScroll) {
            // Wraps at the adapter's count: with 4 items (4000 pages) position 3999 goes back to
            // 0, and with one item it stays at 0.
            currentPosition = (currentPosition + 1) % adapter.getCount();
            viewPager.setCurrentItem(currentPosition, true);
        }
    }

    /**
     * The adapter last installed by setItemsWithAdapter, null until then.
     */
    PagerAdapter adapter;

    public int getTotal() {
        return imageCount;
    }
}
