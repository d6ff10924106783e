/*
 * Runs the main water screen's calls against EquipmentRepository: uploading online and local
 * orders, checking access, adding equipment and loading the balance. checkAccess and addEquipment
 * refuse to send anything when the WaterActivity behind the view reports offline mode. Access,
 * add-equipment and balance subscriptions are kept in a private list that cancelAll walks. The two
 * uploads are neither scheduled onto IO nor stored.
 */
package com.velretia.water.presenter;

import android.util.Log;
import android.widget.Button;

import com.velretia.water.entity.OnlineOrder;
import com.velretia.water.entity.OrderLocal;
import com.velretia.water.entity.OrderRecord;
import com.velretia.water.data.api.EquipmentRepository;
import com.velretia.water.view.MainView;
import com.velretia.water.net.model.AddEquipmentRequest;
import com.velretia.water.ui.activity.WaterActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WaterPresenter {
    MainView view;
    private EquipmentRepository repository;
    private WaterActivity activity;

    /**
     * This class does not extend BasePresenter, so it keeps its own list and its own cancelAll
     * with the same loop.
     */
    private List<Subscription> subscriptions = new ArrayList<>();

    public WaterPresenter(MainView view) {
        this.view = view;
        repository = new EquipmentRepository();
        // view.getActivity() must return a WaterActivity. Any other type fails this cast, and null
        // passes here but fails later at isOfflineMode.
        activity = (WaterActivity) view.getActivity();
    }

    public void uploadOnlineOrder(OnlineOrder order, final OrderLocal local, final Button button) {
        // Nothing is sent for a null order or an empty order list, and the view then gets no
        // callback. getOrders() must not return null.
        if (order != null && !order.getOrders().isEmpty()) {
            Log.i("uploadprder", order.toString());
            // Subscribed without subscribeOn or observeOn, so the request and the view callback
            // run on the repository observable's own thread. The Subscription is not stored.
            repository.uploadOnlineOrder(order)
                    .subscribe(new OnlineOrderUploadSubscriber(this, local, button));
        }
    }

    public void uploadLocalRecord(OrderRecord.OrderRecordLocal record, final OrderLocal local, final Button button) {
        // Uses the same guard as uploadOnlineOrder, but the reply goes to onUploadRetry through
        // LocalRecordUploadSubscriber.
        if (record != null && !record.getOrders().isEmpty()) {
            Log.i("uploadprder", record.toString());
            repository.uploadOfflineOrder(record)
                    .subscribe(new LocalRecordUploadSubscriber(this, local, button));

        }
    }

    /**
     * Returns false and sends nothing when the activity is offline. Otherwise it returns true as
     * soon as the request is subscribed, so true means only that the check was started.
     */
    public boolean checkAccess(String token, final String mode) {
        if (activity.isOfflineMode()) return false;
        Subscription subscription = repository.checkAccess(token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AccessSubscriber(this, mode));
        subscriptions.add(subscription);
        return true;
    }

    /**
     * Follows the same contract as checkAccess: false means offline mode and no request made.
     */
    public boolean addEquipment(AddEquipmentRequest request) {
        if (activity.isOfflineMode()) return false;
        Subscription subscription = repository.addEquipment(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AddEquipmentSubscriber(this));
        subscriptions.add(subscription);
        return true;
    }

    /**
     * Unlike checkAccess and addEquipment, this is not gated on offline mode.
     */
    public void loadBalance() {
        Subscription subscription = repository.getBalance().subscribeOn(Schedulers
                .io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BalanceSubscriber(this));
        subscriptions.add(subscription);
    }

    /**
     * Unsubscribes each stored subscription that is still active and skips finished ones. The list
     * itself is never cleared, so it keeps growing across calls.
     */
    public void cancelAll() {
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        }
    }


}
