/*
 * Passes the equipment list fetched by HomePresenter.loadEquipments to the view's onEquipmentList,
 * and any error to onError.
 */
package com.velretia.water.presenter;

import com.velretia.water.net.response.EquipmentListResp;

import rx.Subscriber;

class EquipmentListSubscriber extends Subscriber<EquipmentListResp> {
    final HomePresenter presenter;

    EquipmentListSubscriber(HomePresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(EquipmentListResp resp) {
        deliver(resp);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // No loading indicator is shown or hidden on either path, and completion makes no view
        // call.
        presenter.view.onError(e);
    }

    public void deliver(EquipmentListResp resp) {
        presenter.view.onEquipmentList(resp);
    }
}
