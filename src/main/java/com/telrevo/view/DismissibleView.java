package com.telrevo.view;

public interface DismissibleView {

    void dismissDialog();
}
