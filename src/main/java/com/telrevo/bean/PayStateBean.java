package com.telrevo.bean;

/**
 * The order's state handed to the game: err 0 when paid, else the reason in errMsg.
 */
public class PayStateBean {
    private int err;
    private String errMsg;

    public PayStateBean(int err, String errMsg) {
        this.err = err;
        this.errMsg = errMsg;
    }

    @Override
    public String toString() {
        return "PayStateBean{" +
                "err=" + err +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }

    public int getErr() {
        return err;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
