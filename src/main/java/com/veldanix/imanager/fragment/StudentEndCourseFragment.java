/*
 * Lists a student's finished courses, filtered by subject and date range, and appends further
 * pages when the user pulls up. Callers set the filters through the setters and then call
 * initData. initData either requests rows or, when rows were already loaded, refills the adapter
 * from them. A background task fetches each page, fills or extends the adapter and copies the
 * adapter's rows into data. Tapping a row opens CourseDetailsActivity for that row's arrange id.
 */
package com.veldanix.imanager.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.CourseDetailsActivity;
import com.veldanix.imanager.adapter.student.EndCourseAdapter;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.student.EndCourse;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshListView;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

public class StudentEndCourseFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>
        , AdapterView.OnItemClickListener{
    private PullToRefreshListView mListView;
    private EndCourseAdapter adapter;

    private String subjectName;
    private String stuId;
    private String startDate;
    private String endDate;
    private List<EndCourse> data;

    private User user = SharedPreferencesUtils.getInstance(getActivity()).getUser();

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setStudentUserId(String userId){
        this.stuId = userId;
    }

    public void setSearchDate(String startDate, String endDate){
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.student_end_course_pageritem, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mListView = (PullToRefreshListView) getView().findViewById(R.id.listview);
        // Only pulling from the end triggers a load, which is why onPullDownToRefresh is empty.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        adapter = new EndCourseAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Needs the adapter created in onActivityCreated; the request runs only while nothing is
     * cached.
     */
    public void initData(Context context){
        if(data == null)
            new GetStudentEndCourse(context).execute();
        else
            adapter.setListData(data);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The no-argument task takes getActivity as its context, and PULL_UP makes onSuccess
        // append rather than replace.
        new GetStudentEndCourse().setType(BaseAsyncTask.Type.PULL_UP).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
        // The click position is one ahead of the adapter index, so position 1 maps to adapter item
        // 0.
        intent.putExtra("arrangeId", adapter.getItem(position-1).getArrangeCourseId());
        startActivity(intent);
    }


    /**
     * onConnect sends the stored student id, subject and date range, together with pageIndex and
     * pageSize, to the web service; each result is parsed into EndCourse rows.
     */
    class GetStudentEndCourse extends BaseAsyncTask<Object, Object> {

        public GetStudentEndCourse(Context context){
            super(context);
        }

        public GetStudentEndCourse(){
            // The context is assigned after the implicit super() call.
            this.context = getActivity();
        }

        @Override
        protected ResultMessage onConnect(Object... params) {
            return WebServiceClient.getStudentEndCourseList(stuId, subjectName, startDate, endDate, pageIndex, pageSize);
        }

        @Override
        protected void onSuccess(ResultMessage result) {
            // The list is null until onActivityCreated, so the refresh indicator is stopped only
            // when the list exists.
            if(mListView != null)
                mListView.onRefreshComplete();

            List<EndCourse> page =  JsonParse.parseObject(result, new TypeToken<List<EndCourse>>(){}.getType());
            // A pull-up appends the parsed page to the adapter; any other task type replaces the
            // adapter's whole list with it.
            if(type == Type.PULL_UP)
                adapter.addData(page);
            else
                adapter.setListData(page);
            // data keeps every row the tab has loaded.
            data = adapter.getListData();
        }

        @Override
        protected void onFail(ResultMessage msg) {
            super.onFail(msg);
            // Stops the refresh indicator so a failed pull-up doesn't stay stuck loading.
            if(mListView != null) {
                mListView.onRefreshComplete();
            }
        }
    }
}
