/*
 * Process-wide static holder for the current user id, token, store and post list.
 */
package com.renretec.manicure.image;

import com.renretec.manicure.entity.PostEntity;
import com.renretec.manicure.entity.StoreInfo;

import java.util.ArrayList;
import java.util.List;

public class SessionCache {

    public static String currentUserId;
    public static String currentToken;
    public static List<PostEntity.Post> posts = new ArrayList<>();
    public static boolean postsLoaded;
    public static StoreInfo currentStore;

    /**
     * Replaces the contents in place, so existing references to posts see the new items; a null
     * argument makes addAll throw.
     */
    public static void setPosts(List<PostEntity.Post> posts_) {
        posts.clear();
        posts.addAll(posts_);
    }
}
