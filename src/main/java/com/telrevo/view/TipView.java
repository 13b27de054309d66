package com.telrevo.view;

/**
 * Adds a single prompt method on top of BaseView's loading and toast hooks.
 */
public interface TipView extends BaseView {
    /**
     *  Display information prompt
     * 显示信息提示
     * @param message  Prompt message
     * 信息提示
     */
    void showTip(String message);
}
