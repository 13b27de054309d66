/*
 * Contract for a view that can start polling for unread messages.
 */
package com.telrevo.view;

public interface DismissibleView {

    void startUnreadPolling();
}
