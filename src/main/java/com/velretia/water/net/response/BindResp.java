/*
 * Reply adding a User to BaseResp's error and msg; user is null until set.
 */
package com.velretia.water.net.response;

import com.velretia.water.entity.User;

public class BindResp extends BaseResp {

    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
