/*
 * Starts the home screen's two requests on EquipmentRepository, messages and the equipment list.
 * Each runs on the IO scheduler, delivers on the Android main thread, and reports through its own
 * subscriber. It does not extend BasePresenter and keeps no Subscription list.
 */
package com.velretia.water.presenter;

import com.velretia.water.data.api.EquipmentRepository;
import com.velretia.water.data.api.EquipmentService;
import com.velretia.water.view.EquipmentView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresenter {
    /**
     * Package-private because MessageSubscriber and EquipmentListSubscriber call presenter.view
     * directly.
     */
    EquipmentView view;
    private EquipmentService repository;

    public HomePresenter(EquipmentView view) {
        this.view = view;
        this.repository = new EquipmentRepository();
    }

    public void loadMessages() {
        repository.listMessages().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MessageSubscriber(this));
    }

    public void loadEquipments() {
        repository.listEquipments().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EquipmentListSubscriber(this));
    }

}
