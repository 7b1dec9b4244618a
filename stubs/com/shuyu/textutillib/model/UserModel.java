// Stand-in for RichText's (com.shuyu.textutillib, not served by any reachable registry)
// model.UserModel, written from this project's callers: a mentioned user, new UserModel(name, id),
// Serializable so the mention list can travel in an Intent.
package com.shuyu.textutillib.model;

import java.io.Serializable;

public class UserModel implements Serializable {

    private String name;
    private String id;

    public UserModel(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** FeedSpannable reads the mention as user id / user name. */
    public String getUser_id() {
        return id;
    }

    public String getUser_name() {
        return name;
    }
}
