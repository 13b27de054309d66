/*
 * Manages a single ProgressDialog that shows a custom loading layout with no background dimming.
 * Each show variant first dismisses any previous dialog, then builds and shows a new one and swaps
 * in the inflated layout. The message variant also fills the text and cannot be dismissed with
 * back. cancel dismisses without clearing the reference.
 */
package com.telrevo.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * {@link LoadingDialog}
 * 加载对话框
 */
public class LoadingDialog {
  private ProgressDialog mDialog = null;

  public void show(Context context) {
    cancel();
    mDialog = new ProgressDialog(context);
    mDialog.setCanceledOnTouchOutside(false);
    mDialog.setCancelable(true);
    try{
      if (mDialog != null) {
        mDialog.show();
      }
    }catch (Exception e){
      Log.e("报错",""+e.getMessage());
    }

    //设置内容
    View layout = LayoutInflater.from(context).inflate(context.getResources().getIdentifier(
        "kxyx_dialog_loading", "layout",context.getPackageName()), null);
    // Set after show so it replaces the default layout ProgressDialog installs when first shown.
    mDialog.setContentView(layout);
    //增加Dialog透明度
    WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
    // A dim amount of zero leaves the screen behind the dialog undimmed.
    params.dimAmount = 0.0f;
    mDialog.getWindow().setAttributes(params);
  }

  /**
   * 显示提示信息
   */
  public void show(Context context, String msg) {
    cancel();
    mDialog = new ProgressDialog(context);
    mDialog.setCanceledOnTouchOutside(false);
    mDialog.setCancelable(false);
    try{
      mDialog.show();
    }catch (Exception e){
      Log.e("报错",""+e.getMessage());
    }

    //设置内容
    View layout = LayoutInflater.from(context).inflate(context.getResources().getIdentifier(
        "kxyx_dialog_loading", "layout", context.getPackageName()), null);
    TextView tvLoading = (TextView) layout.findViewById(context.getResources()
        .getIdentifier("tv_loading", "id", context.getPackageName()));
    mDialog.setContentView(layout);
    tvLoading.setText(msg);
    //增加Dialog透明度
    WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
    params.dimAmount = 0.0f;
    mDialog.getWindow().setAttributes(params);
  }

  public void cancel() {
    if (mDialog != null) {
      mDialog.dismiss();
    }
  }
}
