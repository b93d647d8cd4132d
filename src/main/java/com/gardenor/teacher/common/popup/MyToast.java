/*
 * Shows a notification banner that slides down inside a given ViewGroup and slides back up after a
 * delay or an upward swipe. show attaches the inflated view the first time it sees a parent,
 * measures its height once it has been laid out, and then calls resumeAnimation and
 * scheduleDismiss. The slide works by animating the root view's negative top margin between minus
 * contentHeight and zero. The state field links slideIn, slideOut, resumeAnimation and dismiss:
 * slideIn sets STATE_SHOWN when it starts and STATE_SHOWING when it ends, slideOut sets
 * STATE_HIDING and then STATE_HIDDEN, and a reversal partway through starts from the current
 * offset with a duration in proportion to the distance left.
 */
package com.gardenor.teacher.common.popup;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardenor.afast.systembar.SystemBarHelper;
import com.gardenor.teacher.R;

/**
 * @Title: MyToast
 * @Description: 全局通知 toast
 */
public class MyToast
{
    private String message;
    /**
     * Default delay in milliseconds for showWithType and showMessage; show overwrites it, so those
     * methods then reuse the last duration passed to show.
     */
    private long duration = 2000L;
    private int currentType;
    private Runnable dismissRunnable;
    private ViewGroup parentView;
    private GestureDetector gestureDetector;
    ObjectAnimator animator;

    private View rootView;
    private RelativeLayout contentLayout;
    private TextView messageView;
    private FrameLayout iconContainer;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private Context context;

    public static final int TYPE_SUCCESS=1;
    public static final int TYPE_ERROR=2;
    public static final int TYPE_WARNING=3;
    public static final int TYPE_INFO=4;
    public static final int TYPE_LOADING=5;
    //动画时间
    private static final long ANIMATION_DURATION = 300;
    //动画状态
    private static final int STATE_SHOWING=11;
    private static final int STATE_SHOWN=12;
    private static final int STATE_HIDING=13;
    private static final int STATE_HIDDEN=14;

  //放置面的距离
  private static final int COMPACT_MARGIN_TOP = 5;
  private static final int COMPACT_MARGIN_LEFT = 5;
  private static final int COMPACT_MARGIN_RIGHT = 5;
  private static final int MARGIN_TOP = 12;
  private static final int MARGIN_LEFT = 12;
  private static final int MARGIN_RIGHT = 12;
    private Handler handler;
    /**
     * Starts hidden, so the first resumeAnimation slides the banner in from fully above.
     */
    private int state =STATE_HIDDEN;
    /**
     * Full slide distance: the content's top margin plus its measured height, set after the first
     * layout in a new parent.
     */
    private int contentHeight;

    public MyToast(Context context)
    {
        this.context=context;
        initView(context);
    }
    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context)
    {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_my_toast, null);

        messageView= rootView.findViewById(R.id.tv_text);
        iconContainer= rootView.findViewById(R.id.fl_icon);
        contentLayout= rootView.findViewById(R.id.rl_content);
        // On API levels above 19 the content is pushed down by the status bar height so the text
        // sits below the status bar.
        if(Build.VERSION.SDK_INT>19){
            RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.topMargin= SystemBarHelper.getStatusBarHeight(context);
        }
        rootView.setOnTouchListener(new View.OnTouchListener() {
            int downX;
            int downY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        downX=(int)event.getX();
                        downY=(int)event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        int upX=(int)event.getX();
                        int upY=(int)event.getY();
                        // An upward swipe dismisses when it is more than 30 px and more vertical
                        // than horizontal; e.g. down at y=200, up at y=150 with an x shift of 10
                        // gives 50 > 30 and 50 > 10.
                        if(upY<downY&&Math.abs(downY-upY)>30&&Math.abs(downY-upY)>Math.abs(downX-upX)){
                            dismiss();
                        }
                        break;
                }
                // Returning true consumes every touch on the banner, so touches never reach views
                // underneath it.
                return true;
            }
        });
    }

    /**
     * 设置通知栏的上、左、右距离
     * @param small
     */
    public void setCompactMargins(boolean small)
    {
        // Values are raw pixels, and both branches replace the status-bar top margin set in
        // initView.
        ViewGroup.MarginLayoutParams layoutParams=(ViewGroup.MarginLayoutParams)contentLayout.getLayoutParams();
        if(small)
        {
            layoutParams.topMargin=COMPACT_MARGIN_TOP;
            layoutParams.leftMargin=COMPACT_MARGIN_LEFT;
            layoutParams.rightMargin=COMPACT_MARGIN_RIGHT;
        }else{
            layoutParams.topMargin=MARGIN_TOP;
            layoutParams.leftMargin=MARGIN_LEFT;
            layoutParams.rightMargin=MARGIN_RIGHT;

        }
        contentLayout.setLayoutParams(layoutParams);
    }

    private void updateIcon(int type)
    {
        // TYPE_INFO and unknown types hide the icon; the other types show it.
        if(iconContainer!=null&&iconContainer.getParent()!=null)
        {
            // Visibility only changes while the icon container is attached to a parent.
            iconContainer.setVisibility(View.VISIBLE);
            switch (type){
                case TYPE_SUCCESS:break;
                case TYPE_ERROR:break;
                case TYPE_WARNING:break;
                case TYPE_LOADING:break;
                case TYPE_INFO:
                    iconContainer.setVisibility(View.GONE);
                    break;
                default:
                    iconContainer.setVisibility(View.GONE);
                    break;
            }

        }

    }

    private void setMessage(String message)
    {
        // Null or empty text leaves the previous message on screen.
        if(!TextUtils.isEmpty(message)){
            messageView.setText(message);
        }
    }
    public void show(ViewGroup viewGroup,int type,long duration,String message)
    {
        if(viewGroup!=null)
        {
            currentType=type;
            this.duration=duration;
            this.message=message;
            setMessage(message);
            rootView.setVisibility(View.VISIBLE);
            // Only a new parent gets the view added; repeated calls with the same group skip
            // straight to the animation.
            if(parentView!=viewGroup){
                parentView=viewGroup;
                parentView.addView(rootView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                updateIcon(type);
                // Posting defers the measurement until after layout, when getMeasuredHeight
                // returns the real height and contentHeight can be set.
                contentLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
                        contentHeight=layoutParams.topMargin+contentLayout.getMeasuredHeight();
                        resumeAnimation();
                    }
                });
            }else{
                resumeAnimation();
            }
            // Each show call replaces the pending auto-dismiss, so the full delay restarts from
            // now.
            scheduleDismiss();
        }
    }
    public void showFor(ViewGroup viewGroup,long duration,String message)
    {
        this.show(viewGroup,MyToast.TYPE_INFO,duration,message);
    }
    public void showMessage(ViewGroup viewGroup,String message)
    {
        this.showWithType(viewGroup,MyToast.TYPE_INFO,message);
    }
    public void showWithType(ViewGroup viewGroup,int type,String message)
    {
        // Uses the stored duration, which is 2000 ms until show is called with another value.
        this.show(viewGroup,type,duration,message);
    }

    private void slideIn(int start,final int  end,long duration)
    {
        showAnimator = ValueAnimator.ofInt(start,end);
        showAnimator.setInterpolator(new LinearInterpolator());
        showAnimator.setDuration(duration);
        showAnimator.setTarget(this);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Converts the animated value into an offset from fully shown; with contentHeight
                // 100, value 0 gives topMargin -100 (above the parent) and value 100 gives 0.
                int margin=end-(Integer) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams layoutParams=(ViewGroup.MarginLayoutParams)rootView.getLayoutParams();
                layoutParams.topMargin=-1*margin;
                rootView.setLayoutParams(layoutParams);
                // When the slide reaches full height, setState(STATE_SHOWING) also refreshes the
                // icon and message.
                if((Integer)animation.getAnimatedValue()==contentHeight){
                    setState(STATE_SHOWING);
                }
            }
        });
        showAnimator.start();
        // The state becomes STATE_SHOWN as soon as the slide starts, so dismiss sees this value
        // while the slide-in is still running.
        state=STATE_SHOWN;
    }

    private void slideOut(int start,int end,long duration)
    {
        hideAnimator = ValueAnimator.ofInt(start, end);
        hideAnimator.setInterpolator(new LinearInterpolator());
        hideAnimator.setDuration(duration);
        hideAnimator.setTarget(this);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is used directly as the upward offset, so topMargin runs from
                // -start to -end.
                int margin = (Integer) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
                layout.topMargin = margin*-1;
                rootView.setLayoutParams(layout);
                if ((Integer) animation.getAnimatedValue() == contentHeight) {
                    // On reaching full height, setState hides the root view with GONE.
                    setState(STATE_HIDDEN);
                }
            }
        });
        hideAnimator.start();
        // STATE_HIDING is set as the slide starts, so a show during the slide-out takes the
        // reversal branch of resumeAnimation.
        state=STATE_HIDING;
    }
    /**
     * 根据当前状态开始或继续显示动画.
     */
    private void resumeAnimation() {
        if (state == STATE_HIDDEN) {
            slideIn(0, contentHeight, ANIMATION_DURATION);
        }
        else if (state == STATE_SHOWN) {
            // NO-OP
        }
        else if (state == STATE_SHOWING) {
            // The banner is already fully shown, so only the icon and message are refreshed for
            // the new type and text.
            setState(STATE_SHOWING);
        }
        else if (state == STATE_HIDING) {
            // The value is read before cancel so that the reversal starts from where the slide-out
            // stopped.
            int value = (Integer) hideAnimator.getAnimatedValue();
            hideAnimator.cancel();
            // This reverses from the current offset and keeps the speed constant. For example,
            // with height 100 and hide value 40, the view slides from margin -40 to 0 in
            // 40/100*300 = 120 ms.
            long duration = (long)(((float) value / contentHeight) * ANIMATION_DURATION);
            slideIn(contentHeight-value, contentHeight, duration);
        }
    }
    public void dismiss()
    {
        if (state == STATE_SHOWN) {
            // Reverses a slide-in still in progress; with height 100 and value 60 the banner is at
            // margin -40 and slides up from offset 40 to 100 in 40% of 300 = 120 ms.
            int value = (Integer) showAnimator.getAnimatedValue();
            showAnimator.cancel();
            long duration = (long)(((float) value/ contentHeight) * ANIMATION_DURATION);
            slideOut(contentHeight - value, contentHeight, duration);
        }
        else if (state == STATE_SHOWING) {
            // Fully shown, so the banner slides the whole height up over the full 300 ms.
            slideOut(0, contentHeight, ANIMATION_DURATION);
        }
        else if (state == STATE_HIDING) {
            // NO-OP
        }
    }
    public void removeFromParent(){
        // Requires an earlier show, since parentView is set only there.
        parentView.removeView(rootView);
        parentView=null;
        if (handler != null) {
            // Drops the pending auto-dismiss so it cannot run for a detached view.
            handler.removeCallbacks(dismissRunnable);
        }
    }
    /**
     * 开始自动消失的任务.
     */
    private void scheduleDismiss() {
        if (handler == null) {
            // The handler is created on the first scheduling call and posts to the Looper of that
            // thread.
            handler = new Handler();
        }
        else if (dismissRunnable!= dismissRunnable) {
            handler.removeCallbacks(dismissRunnable);
        }

        // 先取消任务，以重置现有的延迟.
        handler.removeCallbacks(dismissRunnable);

        // 计划被消除，并保持一个引用它，以便它可以取消后，除去.
        dismissRunnable = new Runnable() {
            public void run() {
                dismiss();
            }
        };

        // 最后，发布新的可消除运行进入其重置延迟.
        handler.postDelayed(dismissRunnable, duration);
    }
    /**
     * 设置动画状态.
     * @param state
     */
    private void setState(int state)
    {
        this.state=state;
        if(state==STATE_HIDDEN){
            // GONE also frees the layout space while the banner waits for the next show.
            rootView.setVisibility(View.GONE);
        }else if(state==STATE_SHOWING){
            updateIcon(currentType);
            setMessage(message);
        }
    }

    public void setBackgroundColor2(int color){
        // Colours the parent of the content layout rather than the content layout itself.
        ViewGroup parent = (ViewGroup) contentLayout.getParent();
        parent.setBackgroundColor(color);
    }

    public void setTextColor(int color){
        this.messageView.setTextColor(color);
    }
}
