package com.velretia.water.presenter;

import com.velretia.water.net.response.AddEquipmentResp;

import rx.Subscriber;

/**
 * On error, onAccessFailure is called before showLoading. On success, showLoading runs only after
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
        presenter.view.showLoading();
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.onAccessFailure(e);
        presenter.view.showLoading();
    }

    public void deliver(AddEquipmentResp resp) {
        presenter.view.onAddEquipment(resp);
    }
}
