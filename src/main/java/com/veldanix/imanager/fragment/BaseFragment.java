/*
 * Base fragment that acts as the callback for requests: a request start shows the shared loading
 * dialog, and success or failure dismisses it. A failure also shows the message as a toast. The
 * fragment also keeps a page index and size for paged lists, where pageAddSelf advances the index
 * and a failed LOAD_MORE request steps it back.
 */
package com.veldanix.imanager.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.veldanix.imanager.dialog.LoadingDialog;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.webservice.RequestCallback;

public class BaseFragment extends Fragment implements RequestCallback{
    public static int LOAD = 0x00;
    public static int LOAD_MORE = 0xff;

    private LoadingDialog mLoadingDialog;
    private int pageSize = 20;
    private int pageIndex = 1;
    public boolean isShowFirst = true;

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onStart(int requestCode){
        showLoadingDialog();
    }

    @Override
    public void onSuccess(int requestCode, ResultMessage msg) {
        dismissLoadingDialog();
    }

    @Override
    public void onFail(int requestCode, ResultMessage msg) {
        dismissLoadingDialog();
        ToastUtils.showMsg(getActivity(), msg);
        // Undoes the page advance so a retry asks for the same page again; for example, index 2
        // drops back to 1.
        if(requestCode == LOAD_MORE){
            pageSubSelf();
        }
    }

    @Override
    public void onLoading(int requsetCode, int position, int total) {

    }

    public void showLoadingDialog(){
        // Created lazily once; LoadingDialog counts shows, so every onStart must be matched by
        // onSuccess or onFail for the dialog to close.
        if(mLoadingDialog == null){
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog(){
        if(mLoadingDialog!=null) mLoadingDialog.dismiss();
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

    public int pageAddSelf(){
        return ++ pageIndex;
    }

    public int pageSubSelf(){
        // The index never goes below 0, and at 0 it stays 0.
        if(pageIndex <= 0){
            pageIndex = 0;
            return pageIndex;
        }else {
            return --pageIndex;
        }
    }
}
