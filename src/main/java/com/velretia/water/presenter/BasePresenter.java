/*
 * Holds the Subscriptions that subclass presenters register, and cancels each one that is still
 * active when cancelAll is called.
 */
package com.velretia.water.presenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class BasePresenter {

    protected List<Subscription> subscriptions = new ArrayList<>();

    public void cancelAll() {
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        }
    }

}
