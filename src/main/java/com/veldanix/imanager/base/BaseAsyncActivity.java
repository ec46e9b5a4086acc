/*
 * Keeps a page counter for paged list loading and ties a loading dialog to request callbacks:
 * onStart shows the dialog, while onSuccess and onFail dismiss it, and onFail also shows the
 * message as a toast. Subclasses move to the next page with pageAddSelf before a load-more
 * request, and a failed request whose code equals LOAD_MORE moves the page back.
 */
package com.veldanix.imanager.base;

import android.content.Context;

import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.webservice.RequestCallback;

public class BaseAsyncActivity extends BaseActivity implements RequestCallback {

    public static int LOAD = 0;
    public static int LOAD_MORE = 0xFF;
    private int pageSize = 20;
    private int pageIndex = 1;

    @Override
    public void onStart(int requestCode) {
        showLoadingDialog();
    }

    @Override
    public void onSuccess(int requestCode, ResultMessage msg) {
        dismissLoadingDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onLoading(int requsetCode, int current, int total) {

    }

    @Override
    public void onFail(int requestCode, ResultMessage msg) {
        dismissLoadingDialog();
        ToastUtils.showMsg(this, msg);
        if (requestCode == LOAD_MORE) {
            pageSubSelf();
        }
    }

    public int initPageIndex() {
        pageIndex = 1;
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int pageAddSelf() {
        return ++pageIndex;
    }

    /**
     * Steps back one page but never goes below 0: from 1 it goes to 0, and a value already at or
     * below 0 is set to 0.
     */
    public int pageSubSelf() {
        if (pageIndex <= 0) {
            pageIndex = 0;
        } else {
            pageIndex--;
        }
        return pageIndex;
    }
}
