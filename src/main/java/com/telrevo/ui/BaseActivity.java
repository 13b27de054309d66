/*
 * Provides the common shell for the SDK's dialog-style screens. onCreate makes the window untitled
 * and transparent, loads the layout by the name a subclass returns, sizes the window, then builds
 * the presenter before calling initViews, so subclasses can already use presenter there. Layouts,
 * views, drawables and animations are all resolved by name at runtime with getIdentifier in the
 * host package. Each created instance is stored in the static currentActivity and added to
 * KxyxSDK's mList. Subclasses supply getLayoutName, initViews and createPresenter, and
 * createPresenter may return null.
 */
package com.telrevo.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

import com.telrevo.KxyxSDK;
import com.telrevo.user.BasePresenter;
import com.telrevo.util.RepeatClickUtil;
import com.telrevo.util.ScreenUtil;
import com.telrevo.util.ToastUtil;
import com.telrevo.view.BaseView;
import com.telrevo.widget.dialog.LoadingDialog;

public abstract class BaseActivity<T extends BasePresenter> extends Activity implements View.OnClickListener, BaseView {

    protected T presenter;

    protected LoadingDialog loadingDialog;

    public static Activity currentActivity;

    /**
     * 无标题、透明背景, 并通过反射禁止点击窗口外部关闭
     */
    private void initWindow() {
        // requestWindowFeature has to run before setContentView, which onCreate calls after this
        // method; requesting a feature after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置对话框背景为透明
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00ffffff));

        // 点空白处不消失
        try {
            // Because the method is reached by reflection, a failed lookup or invoke is only
            // logged, and the window keeps its default outside-touch behaviour.
            Class<?> clazz = Class.forName("android.view.Window");
            Method method = clazz.getMethod("setCloseOnTouchOutside", boolean.class);
            method.invoke(getWindow(), Boolean.valueOf(false));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("invokeClickBlack-error", e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //窗口设置
        initWindow();
        //绑定布局
        int layoutId = this.getResources().getIdentifier(getLayoutName(), "layout", getPackageName());
        setContentView(layoutId);
        //调整宽度
        adjustWindowSize();
        loadingDialog = new LoadingDialog();
        //创建presenter
        presenter = createPresenter();
        //初始化控件
        initViews();
        // Assigned only after views and presenter are set up, so code that reads currentActivity
        // sees a fully initialised screen.
        currentActivity = this;

        KxyxSDK.getInstance().mList.add(this);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void showLoading() {
        loadingDialog.show(this);
    }

    @Override
    public void hideLoading() {
        loadingDialog.cancel();
    }

    protected abstract String getLayoutName();

    /**
     * Resolves the id by name in the host package, then looks it up in this activity's content
     * view.
     */
    protected View findViewByName(String nameStr) {
        return findViewById(getIdByName(nameStr));
    }

    protected int getIdByName(String nameStr) {
        return getResources().getIdentifier(nameStr, "id", getPackageName());
    }

    protected int getDrawableIdByName(String nameStr) {
        return getResources().getIdentifier(nameStr, "drawable", getPackageName());
    }

    /**
     * This is the same lookup as getDrawableIdByName, because shape files are stored under the
     * drawable resource type.
     */
    protected int getShapeIdByName(String nameStr) {
        return getResources().getIdentifier(nameStr, "drawable", getPackageName());
    }

    protected abstract void initViews();

    protected abstract T createPresenter();

    /**
     * Width is a fraction of the display width chosen by orientation, then replaced for particular
     * subclasses by comparing the simple class name. Renaming one of those classes therefore drops
     * its special case. Example: on a landscape display 1920 pixels wide, most screens get 1536,
     * InputeRechargeAmountActivity gets 960, and UnionPayActivity gets the full 1920.
     */
    public void adjustWindowSize() {
        Display disp = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wlp = this.getWindow().getAttributes();
        int type = getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == type) {
            wlp.width = (int) (disp.getWidth() * 0.80);
            wlp.gravity = Gravity.CENTER;
            if (TextUtils.equals(this.getClass().getSimpleName(), "AutoLoginActivity")) {
                wlp.width = (int) (disp.getWidth() * 0.90);
                wlp.gravity = Gravity.TOP;
            } else if (TextUtils.equals(this.getClass().getSimpleName(), "RegisterAgreementActivity")) {
                // The height is set to 80% of the display height only when the display height is
                // above 90% of ScreenUtil's screen height; otherwise wlp.height keeps its current
                // value.
                if (disp.getHeight() > ScreenUtil.getScreenHeight() * 0.9) {
                    wlp.height = (int) (disp.getHeight() * 0.80);
                }
            } else if (TextUtils.equals(this.getClass().getSimpleName(), "InputeRechargeAmountActivity")) {
                wlp.width = (int) (disp.getWidth() * 0.50);
            } else if (TextUtils.equals(this.getClass().getSimpleName(), "UnionPayActivity")) {
                wlp.width = disp.getWidth();
            }
        } else if (Configuration.ORIENTATION_PORTRAIT == type) {
            wlp.width = (int) (disp.getWidth() * 0.9);
            wlp.gravity = Gravity.CENTER;
            if (TextUtils.equals(this.getClass().getSimpleName(), "AutoLoginActivity")) {
                wlp.width = (int) (disp.getWidth() * 0.9);
                wlp.gravity = Gravity.TOP;
            } else if (TextUtils.equals(this.getClass().getSimpleName(), "UnionPayActivity")) {
                wlp.width = disp.getWidth();
            }
        }
        // A dim amount of 0 leaves whatever is behind this window undimmed.
        wlp.dimAmount = 0f;
        this.getWindow().setAttributes(wlp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the presenter whenever the field is null. For a subclass whose createPresenter
        // returns null, this runs again on every resume.
        if (null == presenter) {
            presenter = createPresenter();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (null == presenter) {
            presenter = createPresenter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter = null;
        }
        // The static field is cleared only if it still points to this instance, so destroying an
        // older screen does not drop a newer one.
        if (this == currentActivity) {
            currentActivity = null;
        }
        // Dismisses the loading dialog so it does not outlive the activity.
        hideLoading();
    }

    @Override
    public void onClick(View v) {
        // Here a click only goes through the repeat-click filter; the account screens override
        // onClick and do not call this version.
        if (RepeatClickUtil.isRepeatClick(v.getId())) {
            return;
        }
    }

    /**
     * Used for forward navigation, while overridePushExitAnim is used for going back.
     * overridePendingTransition only affects the startActivity or finish call made just before it.
     */
    public void overridePushEnterAnim() {
        overridePendingTransition(this.getResources().getIdentifier("translate_go_entrance_activity", "anim", this.getPackageName()), this.getResources().getIdentifier("translate_go_exit_activity", "anim", this.getPackageName()));
    }

    public void overridePushExitAnim() {
        overridePendingTransition(this.getResources().getIdentifier("translate_back_entrance_activity", "anim", this.getPackageName()), this.getResources().getIdentifier("translate_back_exit_activity", "anim", this.getPackageName()));
    }
}
