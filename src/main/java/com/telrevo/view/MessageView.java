/*
 * View contract for showing a bound phone, a success state and a countdown.
 */
package com.telrevo.view;

public interface MessageView extends BaseView {

    void showBoundPhone(String phone);

    void showSuccess();

    void startCountdown();

}
