/*
 * Contract for a view that checks whether to show the bind-phone notice.
 */
package com.telrevo.view;

public interface Releasable {

    void checkBindPhoneNotice();
}
