package com.velretia.water.presenter;

import com.velretia.water.net.response.AddEquipmentResp;

import rx.Subscriber;

/**
 * On error, onAddFailure is called before hideLoading. On success, hideLoading runs only after
 * onNext has delivered the response.
 */
class AddEquipmentSubscriber extends Subscriber<AddEquipmentResp> {
    final WaterPresenter presenter;

    AddEquipmentSubscriber(WaterPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(AddEquipmentResp resp) {
        deliver(resp);
    }

    @Override
    public void onCompleted() {
        presenter.view.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.onAddFailure(e);
        presenter.view.hideLoading();
    }

    public void deliver(AddEquipmentResp resp) {
        presenter.view.onAddEquipment(resp);
    }
}
