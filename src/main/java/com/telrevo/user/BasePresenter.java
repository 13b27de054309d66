package com.telrevo.user;

/**
 * Base of the screens' presenters: request hands its arguments to execute.
 */
public abstract class BasePresenter {

    public void request(String... msgs) {
        execute(msgs);
    }

    /**
     * Arguments are positional; each subclass documents the order it reads.
     */
    public abstract void execute(String... msgs);
}
