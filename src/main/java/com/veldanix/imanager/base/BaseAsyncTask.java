/*
 * Runs a network request off the main thread and sends its ResultMessage to onSuccess or onFail,
 * depending on the result code. Tasks built with a context join a static list and share one static
 * loading dialog, which is dismissed only when the last such task finishes. Page numbers live in a
 * static map keyed by the concrete class name, so every instance of one subclass continues the
 * same paging. Subclasses put the request itself in onConnect.
 */
package com.veldanix.imanager.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.AsyncTask;

import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.dialog.LoadingDialog;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.push.PushUtil;
import com.veldanix.imanager.util.LogUtils;
import com.veldanix.imanager.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseAsyncTask<Params, Progress>
        extends AsyncTask<Params, Progress, ResultMessage> {

    /**
     * Holds tasks created through the context constructor whose results are still pending; the
     * no-argument constructor never adds to it, so such tasks neither show nor hold the dialog.
     */
    private static List<BaseAsyncTask> task = new ArrayList<BaseAsyncTask>();
    // page index kept per task class name
    private static Map<String, Integer> pageIndexMap = new ConcurrentHashMap<String, Integer>();

    public enum Type {
        REFRESH, PULL_DOWN, PULL_UP
    }

    private boolean isFinish;
    private boolean isStop;
    protected Context context;
    protected int pageIndex = 1, pageSize = 20;

    private static LoadingDialog dialog;
    protected Type type = Type.REFRESH;
    /**
     * Result codes that count as success; setCodes replaces the whole set.
     */
    private String[] codes = new String[]{Constant.SUCCESS};
    private int timeOut = 10 * 1000;

    public BaseAsyncTask() {
        setType(Type.REFRESH);
    }

    public BaseAsyncTask(Context context) {
        this.context = context;
        task.add(this);

        // The dialog is static; it is rebuilt when the context it was made for (the base of its
        // themed context) differs, because a dialog cannot show in another window.
        if (dialog == null || !((ContextWrapper) dialog.getContext()).getBaseContext().equals(context)) {
            dialog = new LoadingDialog(context);
        }

        if (!dialog.isShowing()) {
            if ((context instanceof Activity)
                    && !((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
    }

    public BaseAsyncTask<Params, Progress> setContext(Context context) {
        this.context = context;
        return this;
    }

    public BaseAsyncTask<Params, Progress> setType(Type type) {
        this.type = type;
        return this;
    }

    public BaseAsyncTask<Params, Progress> setCodes(String... codes) {
        this.codes = codes;
        return this;
    }

    @Override
    protected ResultMessage doInBackground(Params... params) {
        LogUtils.e("class name :" + getClass().getName());
        // Example: the first PULL_UP for a class finds no entry, seeds 1, then moves to 2 and
        // stores 2; a later REFRESH stores 1 again.
        Integer i = pageIndexMap.get(getClass().getName());
        if (i == null) {
            pageIndexMap.put(getClass().getName(), 1);
        }

        pageIndex = pageIndexMap.get(getClass().getName());
        switch (type) {
            case REFRESH:
            case PULL_DOWN:
                pageIndex = 1;
                break;
            case PULL_UP:
                pageIndex = pageIndex + 1;
                break;
        }

        pageIndexMap.put(getClass().getName(), pageIndex);
        ResultMessage msg;
        // When offline, onConnect is skipped and a network-exception result is returned, which
        // reaches onFail unless that code was added through setCodes.
        if (PushUtil.isConnected(context)) {
            msg = onConnect(params);
        } else {
            msg = new ResultMessage(Constant.NET_EXCEPTION);
            msg.setMessage(Constant.NET_EXCEPTION_MSG);
        }
        return msg;
    }

    protected ResultMessage onConnect(Params... params) {
        return null;
    }

    protected void onSuccess(ResultMessage result) {

    }

    @Override
    protected void onPostExecute(ResultMessage msg) {
        isFinish = true;
        if (isStop) {
            return;
        }
        task.remove(this);
        if (dialog != null && task.size() == 0 && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A null result, which the default onConnect returns, is reported as a server exception.
        if (msg == null) {
            msg = new ResultMessage(Constant.SERVER_EXCEPTION);
            msg.setMessage(Constant.SERVER_EXCEPTION_MSG);
        }
        for (String c : codes) {
            if (c.equals(msg.getCode())) {
                onSuccess(msg);
                return;
            }
        }

        // A failed PULL_UP undoes its increment so the next pull-up asks for the same page again;
        // for example, a stored 3 goes back to 2.
        onFail(msg);
        if (type == Type.PULL_UP) {
            pageIndex--;
            pageIndexMap.put(getClass().getName(), pageIndex);
        }
        super.onPostExecute(msg);
    }

    protected void onFail(ResultMessage msg) {
        ToastUtils.showMsg(context, msg);
    }

}
