package com.telrevo.view;

public interface MessageView extends BaseView {

    void showError(String errorMsg);

    void showSuccess();

    void showFailure();

}
