package com.telrevo.bean;

/**
 * The order's state handed to the game, in ReportBean's shape: err 0 when paid, else the reason
 * in errMsg.
 */
public class PayStateBean extends ReportBean {

    /**
     * checkOrder builds it from the reply's err and msg.
     */
    public PayStateBean(int err, String errMsg) {
        super(err, errMsg);
    }
}
