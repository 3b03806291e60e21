package com.tellevex.smile.android.app.uitl;

import android.content.Context;

import com.tellevex.smile.android.app.bean.TagAliasBean;

import cn.jpush.android.api.JPushInterface;

/**
 * Applies a TagAliasBean's action to the JPush alias. Each request carries a sequence number, which
 * JPush hands back with its result.
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_DELETE = 3;

    /** The next request's sequence number; callers take it with sequence++. */
    public static int sequence = 1;

    private static final TagAliasOperatorHelper instance = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return instance;
    }

    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getAction() == ACTION_DELETE) {
            JPushInterface.deleteAlias(context, sequence);
        }
    }
}
