/*
 * Loads two kinds of record pages for a RecordView: offline records through fetchOfflineRecords
 * and pay records through fetchPayRecords. Each kind has a load method and a refresh method. The
 * two make the same repository call but attach different subscribers, so first loads and refreshes
 * are handled separately. Every request runs on the IO scheduler, delivers on the main thread, and
 * stores its Subscription for the inherited cancelAll.
 */
package com.velretia.water.presenter;

import com.velretia.water.data.api.UserService;
import com.velretia.water.data.api.UserServiceImpl;
import com.velretia.water.view.RecordView;
import com.velretia.water.net.model.RecordPageRequest;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OfflinePresenter extends BasePresenter {
    RecordView view;

    private UserService repository;

    public OfflinePresenter(RecordView view) {
        this.view = view;
        // Unlike LoginPresenter, the repository is created eagerly here, so none of the request
        // methods check for null.
        repository = new UserServiceImpl();
    }

    /**
     * Calls the same repository method as refreshOfflineRecords, with "20" fixed as the first
     * argument. For example, loadRecords("3") requests fetchOfflineRecords("20", "3").
     */
    public void loadRecords(String index) {
        Subscription subscription = repository.fetchOfflineRecords("20", index).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OfflineRecordSubscriber(this));
        subscriptions.add(subscription);
    }

    /**
     * Results go to OfflineRecordRefreshSubscriber instead.
     */
    public void refreshOfflineRecords(String count, String bottomID) {
        Subscription subscription = repository.fetchOfflineRecords(count, bottomID).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OfflineRecordRefreshSubscriber(this));
        subscriptions.add(subscription);
    }

    /**
     * The caller builds the whole RecordPageRequest, and this method passes it as given to
     * fetchPayRecords.
     */
    public void queryRecords(RecordPageRequest info) {
        Subscription subscription = repository.fetchPayRecords(info).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PayRecordSubscriber(this));
        subscriptions.add(subscription);
    }

    /**
     * Makes the same repository call as queryRecords. Only the subscriber differs, so refresh
     * results arrive through PayRecordRefreshSubscriber.
     */
    public void refreshRecords(RecordPageRequest info) {
        Subscription subscription = repository.fetchPayRecords(info).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PayRecordRefreshSubscriber(this));
        subscriptions.add(subscription);
    }

}
