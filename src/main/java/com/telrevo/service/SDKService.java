/*
 * Keeps a floating logo with a pop-out menu drawn over other apps through WindowManager.
 * onStartCommand builds and adds the view and starts updateRunnable, which each second adds or
 * removes the view according to shouldShowFloat. FloatTouchListener moves the window on drag and
 * toggles the menu on a release that did not move. Any other release snaps the logo to an edge and
 * queues a later dock, half off-screen and half transparent. Each menu entry finishes the
 * activities in KxyxSDK's mList and opens its own screen. All these paths share the window
 * position in layoutParams.
 */
package com.telrevo.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrevo.KxyxSDK;
import com.telrevo.constant.AlignConstants;
import com.telrevo.util.CommonUtil;
import com.telrevo.util.FastClickUtil;
import com.telrevo.util.ScreenUtil;
import com.telrevo.util.SpUtil;
import com.telrevo.ui.account.CustomerServiceCenterActivity;
import com.telrevo.ui.gift.MyGiftBagActivity;
import com.telrevo.ui.mine.UserCenterActivity;
import com.telrevo.ui.pay.GameRechargeActivity;

import java.util.List;

/**
 * 悬浮窗服务。
 */
public class SDKService extends Service {
    /**
     * Set in onStartCommand and cleared in onDestroy, so getInstance returns null before the first
     * start and after destroy.
     */
    private static SDKService instance;
    private LinearLayout menuLayout;
    private RelativeLayout mineLayout, rechargeLayout, giftBagLayout, serviceLayout;
    /**
     * This public static field is replaced each time createFloatView inflates a new layout.
     */
    public static ImageView logoImage;
    public static ImageView closeButton; //关闭按钮
    private WindowManager windowManager; // 窗口管理器
    private WindowManager.LayoutParams layoutParams; // 浮窗的布局参数
    private View floatView;
    private int touchSlop;
    private ActivityManager activityManager;
    /**
     * Holds the short class name of the top activity, refreshed on every pass of the loop in
     * shouldShowFloat.
     */
    private String topClassName;
    /**
     * The full display size, taken in createLayoutParams. It bounds dragging in updatePosition and
     * gives the right edge in toggleMenu.
     */
    private Rect screenRect; //坐标布局
    private boolean menuShown = false;
    private ScaleAnimation scaleAnimation;
    private float downRawX;//ACTION_DOWN时的X坐标
    private float downRawY;//ACTION_DOWN时的Y坐标
    /**
     * Half of screenRect's width and height, used by updatePosition to tell which half of the
     * screen the finger is in.
     */
    private float halfScreenWidthF;
    private float halfScreenHeightF;
    private int iconWidth;//悬浮Logo的宽
    private int iconHeight;//悬浮Logo的高
    private float moveRawX;//ACTION_MOVE时的X坐标
    private float moveRawY;//ACTION_MOVE时的Y坐标
    /**
     * True from a release until the next down or move. HideRunnable docks only while it is still
     * true, so touching the logo again before the delay ends cancels the dock.
     */
    private boolean clickPending = false;
    private float downX;//ACTION_DOWN时的X坐标
    private float downY;//ACTION_DOWN时的Y坐标
    private float upX;//ACTION_UP时的X坐标
    private float upY;//ACTION_UP时的Y坐标
    private boolean firstTouch = true;
    /**
     * Set by snapToEdge from which half holds the logo centre. toggleMenu uses it to keep the
     * expanded or collapsed view flush with the right edge.
     */
    private boolean onRightSide = false;
    /**
     * Static. It becomes alignLeft or alignRight after dockToEdge and is reset to alignCenter on
     * move, snap, start, destroy and after the menu opens. toggleMenu compares it with == against
     * the AlignConstants values, so only those constants may be assigned.
     */
    public static String dockSide = AlignConstants.alignCenter;
    private boolean canShow = true;
    /**
     * Tracks whether floatView is currently added to windowManager, so that addView and removeView
     * are not repeated.
     */
    private boolean attached;
    /**
     * A single dock task reused across releases; only its event is replaced on each release.
     */
    private FloatTouchListener.HideRunnable hideRunnable;

    /**
     * Polls once a second for as long as floatView exists. Exceptions from the visibility check
     * are swallowed, so the poll keeps running.
     */
    Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {

            try {
                setFloatVisible(shouldShowFloat());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // onDestroy removes this callback and nulls floatView, which ends the loop.
            if (floatView != null) {
                floatView.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static SDKService getInstance() {
        return instance;
    }


    /**
     * Acts only when the wanted state differs from attached. For example, visible=true while
     * already attached does nothing.
     */
    private void setFloatVisible(boolean visible) {
        if (floatView == null) {
            return;
        }

        if (visible && !attached && canShow) {
            windowManager.addView(floatView, layoutParams);
            attached = true;
        } else if ((!visible || !canShow) && attached) {
            // On KitKat and later, removeView runs only if the view still has a window, which
            // skips a view the system already detached. attached is cleared in both cases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (floatView.isAttachedToWindow()) {

                    windowManager.removeView(floatView);
                }
            } else {
                windowManager.removeView(floatView);
            }

            attached = false;
        }
    }

    /**
     * 返回悬浮窗是否可显示
     */
    private boolean shouldShowFloat() {
        // 获取当前正在运行的app
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager
                .getRunningAppProcesses();
        // Returns true only when this package's process is foreground or visible and the top
        // activity's short name does not end in one of the four payment names. When a payment
        // screen is on top, the menu is also collapsed. If no process matches, the loop ends and
        // false is returned.
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // The top task is read on every pass, before the package match, so topClassName holds
            // whatever was seen on the last pass.
            topClassName = am.getRunningTasks(1).get(0).topActivity.getShortClassName();
            if (appProcess.processName.equals(getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    // An exception in the name check or menu access is logged, and the float still
                    // counts as shown.
                    try {
                        if (topClassName.endsWith("H5PayActivity")
                                || topClassName.endsWith("WechatPayActivity")
                                || topClassName.endsWith("AuthActivity")
                                || topClassName.endsWith("UnionPayActivity")) {
                            if (menuLayout.getVisibility() == View.VISIBLE) {
                                menuLayout.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("catch", "" + e.toString());
                    }

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each start rebuilds the view through showFloat, so a repeated start replaces the old view.
     * The resets after it return the logo to the undocked left-centre state.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showFloat();
        instance = this;
        clickPending = false;
        //每次拉起service都重置各变量值
        layoutParams.x = 0;
        dockSide = AlignConstants.alignCenter;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // The view is removed first and then the poll is stopped. floatView must be non-null here,
        // which holds once onStartCommand has run.
        instance = null;
        setFloatVisible(false);
        floatView.removeCallbacks(updateRunnable);
        floatView = null;
        hideRunnable = null;
        clickPending = false;
        layoutParams.x = 0;
        dockSide = AlignConstants.alignCenter;
        super.onDestroy();
    }

    private void showFloat() {
        windowManager = (WindowManager) getApplication().getSystemService(
                Context.WINDOW_SERVICE);
        layoutParams = createLayoutParams();
        // With this gravity, x is measured from the left edge and y from the vertical centre. That
        // is why later code clamps y between plus and minus half the screen height.
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;//左居中

        if (attached) {
            // A view still attached from an earlier start is removed before a new one is inflated,
            // so only one float is on screen.
            windowManager.removeView(floatView);
        }

        floatView = createFloatView();
        // The view is added directly here rather than through setFloatVisible, so attached has to
        // be set by hand.
        windowManager.addView(floatView, layoutParams);
        attached = true;

        // 获取ActivityManager
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Drops any poll already queued on this view before posting a new one, so one poll chain
        // runs per view.
        floatView.removeCallbacks(updateRunnable);
        floatView.postDelayed(updateRunnable, 1000);
        // 默认隐藏菜单选项
        menuLayout.setVisibility(View.GONE);

        // x=0 and y=0 put the logo at the left edge, vertically centred.
        layoutParams.x = 0;
        layoutParams.y = 0;

    }

    /**
     * The layout and each id are looked up by resource name through CommonUtil. The method also
     * assigns floatView itself before returning it.
     */
    private View createFloatView() {
        floatView = View.inflate(this,
                CommonUtil.getLayoutResId(this, "kxyx_floatview"), null);
        logoImage = (ImageView) floatView.findViewById(CommonUtil
                .getIdResId(this, "float_logo"));
        menuLayout = (LinearLayout) floatView.findViewById(CommonUtil
                .getIdResId(this, "float_ll_menu"));
        mineLayout = (RelativeLayout) floatView.findViewById(CommonUtil
                .getIdResId(this, "float_rl_mine"));
        rechargeLayout = (RelativeLayout) floatView.findViewById(CommonUtil
                .getIdResId(this, "float_rl_recharge"));
        giftBagLayout = (RelativeLayout) floatView.findViewById(CommonUtil
                .getIdResId(this, "float_rl_giftbag"));
        serviceLayout = (RelativeLayout) floatView.findViewById(CommonUtil
                .getIdResId(this, "float_rl_custom_serve"));
        closeButton = (ImageView) floatView.findViewById(CommonUtil
                .getIdResId(this, "float_iv_close"));

        //悬浮框main UI
        logoImage.setOnTouchListener(new FloatTouchListener());
        //menu-个人中心
        mineLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each menu entry first finishes the SDK's tracked activities. It then opens its
                // screen with NEW_TASK, which is required when starting an activity from a Service
                // context, plus CLEAR_TOP, and finally collapses the menu.
                finishActivities();
                startActivity(new Intent(SDKService.this, UserCenterActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                SDKService.this.toggleMenu();
            }
        });

        //menu-充值中心
        rechargeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivities();
                startActivity(new Intent(SDKService.this, GameRechargeActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                SDKService.this.toggleMenu();
            }
        });

        //menu-我的礼包——>礼包系统
        giftBagLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivities();
                startActivity(new Intent(SDKService.this, MyGiftBagActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                SDKService.this.toggleMenu();
            }
        });

        //menu-客户服务
        serviceLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivities();
                startActivity(new Intent(SDKService.this, CustomerServiceCenterActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                SDKService.this.toggleMenu();
            }
        });
        // The close button only collapses the open menu through the same toggle.
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SDKService.this.toggleMenu();
            }
        });

        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

        // menu动画
        scaleAnimation = new ScaleAnimation(0.3f, 1f, 1f, 1f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setRepeatCount(0);

        return floatView;
    }


    /**
     * Finishes every activity in KxyxSDK's mList; a null or empty list does nothing. The list
     * itself is not cleared here.
     */
    private void finishActivities() {
        if (KxyxSDK.getInstance().mList != null && KxyxSDK.getInstance().mList.size() > 0) {
            for (Activity activity : KxyxSDK.getInstance().mList) {
                activity.finish();
            }
        }

    }

    /**
     * 开/关 菜单
     */
    private void toggleMenu() {
        //开/关menu
        if ("0".endsWith((String) SpUtil.get("IS_UNREAD", "0"))) {
            // A stored flag of "0" (the default) selects the plain logo, and other values select
            // the unread variant. This also replaces a docked left or right icon.
            logoImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("kxyx_float_logo", "drawable", getPackageName())));
        } else {
            logoImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("kxyx_float_logo_unread", "drawable", getPackageName())));
        }
        if (floatView != null) {
            // Restores the full opacity that dockToEdge lowered to 0.5.
            floatView.setAlpha(1f);
        }
        // When collapsing on the right side, the window is moved so the logo alone sits flush
        // against the right edge. The wider expanded view had been shifted left to fit.
        if (menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);


            menuShown = false;

            if (onRightSide) {
                layoutParams.x = screenRect.right - logoImage.getWidth();
                windowManager.updateViewLayout(floatView, layoutParams);
            }
        } else {//显示menu

            menuLayout.setVisibility(View.VISIBLE);
            menuLayout.startAnimation(scaleAnimation);
            menuShown = false;
            floatView.invalidate();
            // The new size is only known after layout, so the position is fixed in a one-shot
            // global-layout listener that removes itself. Example on the right side: a screen
            // width of 1080 from ScreenUtil and a 400-px expanded view give x = 680, keeping the
            // menu on screen.
            floatView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int[] location = new int[2];
                            floatView.getLocationOnScreen(location);
                            int x = location[0];
                            if (onRightSide) {
                                layoutParams.x = ScreenUtil.getScreenWidth()
                                        - floatView.getWidth();
                            } else {
                                layoutParams.x = x;
                            }

                            // For a logo docked left, half the logo width is added to the
                            // on-screen left, undoing dockToEdge's offset. For example, a left of
                            // -60 with a 120-px logo gives x = 0. dockSide is then reset because
                            // the logo is no longer docked.
                            if (dockSide == AlignConstants.alignLeft) {
                                layoutParams.x = x + logoImage.getWidth() / 2;
                            }
                            windowManager.updateViewLayout(floatView,
                                    layoutParams);

                            floatView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);

                            dockSide = AlignConstants.alignCenter;

                        }
                    });
        }
    }

    /**
     * Screen size is read once, when the listener is constructed in createFloatView. The integer
     * halves feed snapToEdge and dockToEdge.
     */
    private class FloatTouchListener implements OnTouchListener {

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        int halfScreenWidth = metrics.widthPixels / 2;
        int halfScreenHeight = metrics.heightPixels / 2;

        /**
         * Docks the logo using the release event it holds, but only if clickPending is still true,
         * meaning no down or move has arrived since that release.
         */
        public class HideRunnable implements Runnable {
            private MotionEvent event;

            public HideRunnable(MotionEvent event) {
                this.event = event;
            }

            @Override
            public void run() {
                if (clickPending) {
                    dockToEdge(event);
                }
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Down records the start point twice: downX/Y for tap detection and downRawX/Y for
            // incremental dragging. Move drags the window and cancels any pending dock. Up either
            // toggles the menu or snaps the logo, then schedules the dock.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 按下时记录初始位置
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = event.getRawX();
                    downY = event.getRawY();
                    clickPending = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    clickPending = false;
                    // 记录位移
                    dockSide = AlignConstants.alignCenter;

                    updatePosition(event);
                    break;
                case MotionEvent.ACTION_UP:
                    snapToEdge(event);
                    firstTouch = false;
                    // 发送hide的延迟消息
                    clickPending = true;
                    // One runnable is shared by all releases. Because its event is swapped below,
                    // a dock that is already queued uses the newest release.
                    if (hideRunnable == null) {
                        hideRunnable = new HideRunnable(event);
                    }
                    // the pending dock follows this release (a copy: the system recycles events)
                    hideRunnable.event = MotionEvent.obtain(event);
                    // The dock is posted five seconds out, and only when
                    // FastClickUtil.isFastClick() returns false.
                    if (!FastClickUtil.isFastClick() && floatView != null) {
                        floatView.postDelayed(hideRunnable,
                                5000);
                    }
                    break;
                default:
                    break;
            }
            // onTouch false 才能触发点击事件
            return true;
        }

        /**
         * 更新Logo 时的位置
         */
        private void updatePosition(MotionEvent event) {

            // Dragging restores the undocked icon and, below, full opacity.
            if ("0".endsWith((String) SpUtil.get("IS_UNREAD", "0"))) {
                logoImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("kxyx_float_logo", "drawable", getPackageName())));
            } else {
                logoImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("kxyx_float_logo_unread", "drawable", getPackageName())));
            }
            moveRawX = event.getRawX();
            moveRawY = event.getRawY();
            floatView.setAlpha(1);
            int defaultBias = 3;
            int iconWidth = logoImage.getWidth();
            // The window moves by the delta since the previous event, because the reference point
            // is advanced at the end. For example, raw x 300 then 310 adds 10 to x.
            layoutParams.x += moveRawX - downRawX;
            layoutParams.y += moveRawY - downRawY;
            //左边越界
            if (moveRawX < halfScreenWidthF) {
                // Clamping applies only on the half the finger is in. With defaultBias 3 and a
                // 90-px logo, a left overshoot sets x = -90/3*2 = -60, leaving a third of the logo
                // visible.
                if (layoutParams.x <= 0) {
                    layoutParams.x = -iconWidth / defaultBias * (defaultBias - 1);
                }
            }

            //右边越界
            if (moveRawX > halfScreenWidthF) {
                // On the right, an x past the screen width becomes the width minus a third of the
                // logo. For example, 1080 and 90 give 1050.
                if (layoutParams.x >= screenRect.right) {
                    layoutParams.x = screenRect.right
                            - iconWidth / defaultBias;
                }
            }

            //上边越界
            if (moveRawY < halfScreenHeightF) {
                // y is relative to the vertical centre, so the limits are plus and minus half the
                // screen height, pulled in by two thirds of the logo width. For example, with 1920
                // and 90, anything below -960 becomes -900.
                if (layoutParams.y <= -screenRect.bottom / 2) {
                    layoutParams.y = -screenRect.bottom / 2 + iconWidth
                            / defaultBias * (defaultBias - 1);
                }
            }

            //下边越界
            if (moveRawY > halfScreenHeightF) {
                if (layoutParams.y >= screenRect.bottom / 2) {
                    layoutParams.y = screenRect.bottom / 2 - iconWidth
                            / defaultBias * (defaultBias - 1);
                }
            }

            windowManager.updateViewLayout(floatView, layoutParams);
            // Advancing the reference point here is what makes the next move incremental.
            downRawX = moveRawX;
            downRawY = moveRawY;
        }

        /**
         * 松开Logo吸附到最近的一侧，此时需要判断menu的位置等
         */
        private void snapToEdge(MotionEvent event) {
            upX = event.getRawX();
            upY = event.getRawY();

            // A release within 1.5 px of the down point on both axes counts as a tap. It only
            // toggles the menu and leaves the window where it is.
            if ((Math.abs(downX - upX) < 1.5
                    && Math.abs(downY - upY) < 1.5)) {

                toggleMenu();
            } else {
                //记录位移
                dockSide = AlignConstants.alignCenter;
                // 收起menu
                if (menuLayout.getVisibility() == View.VISIBLE) {
                    // Collapsing the menu changes the view's size. The one-shot listener then
                    // copies the new on-screen left into x, which takes effect on the next
                    // updateViewLayout.
                    menuLayout.setVisibility(View.GONE);
                    floatView
                            .getViewTreeObserver()
                            .addOnGlobalLayoutListener(
                                    new OnGlobalLayoutListener() {

                                        @Override
                                        public void onGlobalLayout() {
                                            int[] location = new int[2];
                                            floatView.getLocationOnScreen(location);
                                            int x = location[0];
                                            layoutParams.x = x;
                                            floatView
                                                    .getViewTreeObserver()
                                                    .removeOnGlobalLayoutListener(
                                                            this);
                                        }
                                    });
                }

                iconWidth = logoImage.getWidth();
                iconHeight = logoImage.getHeight();

                // The logo's left is the raw point minus the view-local touch point, and half the
                // width is added to get the centre. For example, raw 500, local 20 and width 120
                // give 540.
                float logoCenterX = event.getRawX() - event.getX() + iconWidth
                        / 2;
                float logoCenterY = event.getRawY() - event.getY() + iconHeight
                        / 2;
                // The screen is split into quadrants at its centre. Within each quadrant the logo
                // goes to whichever edge is nearer its centre, setting x for a side edge or y for
                // top or bottom and leaving the other coordinate unchanged. For example, a centre
                // of (100, 300) is top-left and 100 <= 300, so the logo snaps left with x = 0.
                if (logoCenterX <= halfScreenWidth
                        && logoCenterY <= halfScreenHeight) {
                    // 左上角
                    onRightSide = false;
                    if (logoCenterX <= logoCenterY) {
                        //更适合靠左
                        layoutParams.x = 0;
                    } else {
                        // 靠上
                        layoutParams.y = -halfScreenHeight + iconHeight / 2;
                    }
                } else if (logoCenterX <= halfScreenWidth
                        && logoCenterY > halfScreenHeight) {
                    // 左下角
                    onRightSide = false;
                    if (logoCenterX <= screenHeight - logoCenterY) {
                        // 更适合靠左
                        layoutParams.x = 0;
                    } else {
                        // 靠下
                        layoutParams.y = halfScreenHeight - iconHeight / 2;
                    }
                } else if (logoCenterX > halfScreenWidth
                        && logoCenterY <= halfScreenHeight) {
                    // 右上角
                    onRightSide = true;
                    // A right snap puts the whole logo on screen at x = screenWidth - iconWidth.
                    // onRightSide is true for both right quadrants.
                    if (screenWidth - logoCenterX <= logoCenterY) {
                        // 更适合靠右
                        layoutParams.x = screenWidth - iconWidth;
                    } else {
                        // 靠上
                        layoutParams.y = -halfScreenHeight + iconHeight / 2;
                    }
                } else {
                    // 右下角
                    onRightSide = true;
                    if (screenWidth - logoCenterX <= screenHeight - logoCenterY) {
                        // 更适合靠右
                        layoutParams.x = screenWidth - iconWidth;
                    } else {
                        // 靠下
                        layoutParams.y = halfScreenHeight - iconHeight / 2;
                    }
                }

                // 防止越界
                if (layoutParams.x < 0) {
                    layoutParams.x = 0;
                }
                // Together with the check above, this keeps x within 0 to screenWidth - iconWidth.
                // The y checks keep y within plus or minus (halfScreenHeight - iconHeight/2).
                if (layoutParams.x >= screenWidth - iconWidth) {
                    layoutParams.x = screenWidth - iconWidth;
                }

                if (layoutParams.y <= -halfScreenHeight + iconHeight / 2) {
                    layoutParams.y = -halfScreenHeight + iconHeight / 2;
                }
                if (layoutParams.y >= halfScreenHeight - iconHeight / 2) {
                    layoutParams.y = halfScreenHeight - iconHeight / 2;
                }
                windowManager.updateViewLayout(floatView, layoutParams);

            }
        }

        /**
         * Logo吸附到屏幕边缘，半隐藏并变为半透明
         */
        public void dockToEdge(MotionEvent event) {

            // 判断是否可显示
            if (!shouldShowFloat()) {
                // Returning here leaves the logo unmoved when the dock fires while the float
                // should be hidden, for example while a payment screen is on top.
                return;
            }

            //将Logo贴边，如果此时menu打开，收起menu
            if (menuLayout.getVisibility() == View.VISIBLE) {
                menuLayout.setVisibility(View.GONE);
            }

            iconWidth = logoImage.getWidth();
            iconHeight = logoImage.getHeight();
            // Only the horizontal centre matters here. The logo docks to the nearer side with half
            // its width off screen, and y is kept.
            float logoCenterX = event.getRawX() - event.getX() + iconWidth / 2;

            if (floatView != null) {
                // The half transparency lasts until a drag or menu toggle restores full opacity.
                floatView.setAlpha(0.5f);
            }
            String unRead = (String) SpUtil.get("IS_UNREAD", "0");
            // 靠左
            if (logoCenterX <= halfScreenWidth) {
                // For example, a 120-px logo gets x = -60 on the left, or screenWidth - 60 on the
                // right, with the matching left or right icon.
                layoutParams.x = -iconWidth / 2;

                //设置吸附
                dockSide = AlignConstants.alignLeft;

                //设置图标
                if ("0".endsWith(unRead)) {
                    logoImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("kxyx_float_logo_left", "drawable", getPackageName())));
                } else {
                    logoImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("kxyx_float_logo_left_unread", "drawable", getPackageName())));
                }

            } else {
                // 靠右
                layoutParams.x = screenWidth - iconWidth / 2;

                //设置吸附
                dockSide = AlignConstants.alignRight;

                //设置贴边时图标
                if ("0".endsWith(unRead)) {
                    logoImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("kxyx_float_logo_right", "drawable", getPackageName())));
                } else {
                    logoImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("kxyx_float_logo_right_unread", "drawable", getPackageName())));
                }

            }

            // 仅在浮窗仍附加在窗口上时更新布局
            if (floatView != null && windowManager != null && layoutParams != null) {
                // The dock runs seconds after the release, by which time setFloatVisible may have
                // removed the view. Only an attached view is updated.
                if (floatView.isAttachedToWindow()) {
                    windowManager.updateViewLayout(floatView, layoutParams);
                }
            }

        }

    }

    private WindowManager.LayoutParams createLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        // From Android O, app overlay windows must use TYPE_APPLICATION_OVERLAY; older levels use
        // the legacy types.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        layoutParams.format = PixelFormat.RGBA_8888;

        // The window is not focusable and not touch-modal, so key input and touches outside the
        // logo still reach the app underneath. LAYOUT_NO_LIMITS lets x go negative for the
        // half-hidden dock.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        // With WRAP_CONTENT, the window grows and shrinks with the menu, which is why toggleMenu
        // re-positions it after layout.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;


        // The display size is taken once here and used for drag bounds and the right edge.
        screenRect = new Rect(0, 0, windowManager.getDefaultDisplay().getWidth(),
                windowManager.getDefaultDisplay()
                        .getHeight());
        // For example, a 1080x1920 display gives halves of 540.0 and 960.0.
        halfScreenWidthF = screenRect.right / 2f;
        halfScreenHeightF = screenRect.bottom / 2f;

        return layoutParams;
    }

}
