/*
 * Sends logout, WeChat bind and image upload requests through a UserServiceImpl. Each request runs
 * on the IO scheduler, delivers on the main thread, and reports to the PostView through its own
 * subscriber. No Subscription is stored, and the class does not extend BasePresenter, so it has no
 * cancelAll.
 */
package com.velretia.water.presenter;

import com.velretia.water.data.api.UserService;
import com.velretia.water.data.api.UserServiceImpl;
import com.velretia.water.view.PostView;
import com.velretia.water.net.model.WechatBindRequest;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PostPresenter {
    PostView view;
    private UserService repository;

    public PostPresenter(PostView view) {
        this.view = view;
        repository = new UserServiceImpl();
    }

    /**
     * The logout reply goes to onPostLoaded.
     */
    public void logout() {
        repository.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PostSubscriber(this));
    }

    /**
     * info is also handed to BindPostSubscriber, which reads getWxOpenID from it when the reply
     * arrives.
     */
    public void postBind(WechatBindRequest info) {
        if (repository == null) {
            repository = new UserServiceImpl();
        }
        repository.bindWx(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BindPostSubscriber(this, info));
    }

    /**
     * The upload reply goes to onPostResult through FilePostSubscriber, while the logout reply
     * goes to onPostLoaded.
     */
    public void uploadFile(File file) {
        if (repository == null) {
            repository = new UserServiceImpl();
        }
        repository.uploadImage(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilePostSubscriber(this));
    }
}
