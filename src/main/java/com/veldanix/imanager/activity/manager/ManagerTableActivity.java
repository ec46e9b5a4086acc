/*
 * Shows one paginated statistics table whose column headers, title, web service call, row type and
 * tap target are all chosen by the type of the SearchMessage passed in the intent extra
 * "searchMessage". onCreate reads that message, initView wires the pull-to-refresh list to a
 * ManagerTableAdapter, and switchWithMsg sets the headers and pull mode. A GetData task then calls
 * loadData from onConnect and parseData from onSuccess, which replaces or appends the adapter's
 * rows. Tapping an area-level summary row opens this same activity again with the message retyped
 * to the matching details type, while tapping a details row opens a per-person or per-item screen.
 */
package com.veldanix.imanager.activity.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.parent.SuggestDetailActivity;
import com.veldanix.imanager.activity.student.MyCoinsActivity;
import com.veldanix.imanager.activity.student.MyEndCourseActivity;
import com.veldanix.imanager.activity.teacher.CourseStatisticsActivity;
import com.veldanix.imanager.activity.teacher.MyCoinDetailsActivity;
import com.veldanix.imanager.activity.teacher.TeachDataActivity;
import com.veldanix.imanager.adapter.manager.ManagerTableAdapter;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.manager.CSStudent;
import com.veldanix.imanager.model.manager.CSStudentDetails;
import com.veldanix.imanager.model.manager.CSTeacher;
import com.veldanix.imanager.model.manager.CSTeacherDetalis;
import com.veldanix.imanager.model.manager.MCoinStatictics;
import com.veldanix.imanager.model.manager.MCoinStaticticsDetails;
import com.veldanix.imanager.model.manager.MSStudentDetails;
import com.veldanix.imanager.model.manager.MSTeacherDetails;
import com.veldanix.imanager.model.manager.ParentSuggestDetails;
import com.veldanix.imanager.model.manager.SearchMessage;
import com.veldanix.imanager.model.manager.StuComplain;
import com.veldanix.imanager.model.manager.StuComplainDetails;
import com.veldanix.imanager.model.manager.TableValues;
import com.veldanix.imanager.model.manager.TeachDataStatictics;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshListView;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.ViewUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

/**
 * 表格顯示活動，根據不同的 searchMessage 的type顯示表格
 */
public class ManagerTableActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * The request this screen was opened with; its type is an R.id value, and every switch in this
     * class branches on it, so it must be set before switchWithMsg, loadData, parseData or
     * onItemClick run.
     */
    private SearchMessage msg;
    /**
     * Four header cells; initTableTitle writes one cell per entry of the chosen string array, so a
     * header array must have at most four entries.
     */
    private TextView[] title = new TextView[4];
    /**
     * Three dividers, one fewer than the header cells; they are passed with the cells and the
     * column count to ViewUtils.setLineView.
     */
    private View[] titleDivider = new View[3];
    private TextView tvTitle;
    private PullToRefreshListView mListView;
    private ManagerTableAdapter adapter;

    /**
     * Order matters here: initView must run before switchWithMsg, because switchWithMsg writes to
     * tvTitle, the adapter (through initTableTitle) and mListView.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_table_layout);

        msg = (SearchMessage) getIntent().getSerializableExtra("searchMessage");

        initView();
        switchWithMsg();
        // The first load is built with the context constructor and no type is set, unlike
        // onRefresh, so parseData only appends if the task's type is PULL_UP and otherwise
        // replaces the list.
        new GetData(this).execute();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.title_tv);
        title[0] = (TextView) findViewById(R.id.title1);
        title[1] = (TextView) findViewById(R.id.title2);
        title[2] = (TextView) findViewById(R.id.title3);
        title[3] = (TextView) findViewById(R.id.title4);
        titleDivider[0] = findViewById(R.id.divider1);
        titleDivider[1] = findViewById(R.id.divider2);
        titleDivider[2] = findViewById(R.id.divider3);

        mListView = (PullToRefreshListView) findViewById(R.id.listview);

        findViewById(R.id.back_iv).setOnClickListener(this);

        adapter = new ManagerTableAdapter(this);
        mListView.setAdapter(adapter);
        // Only a pull from the bottom of the list triggers onRefresh, which loads more rows;
        // switchWithMsg later turns pulling off for the summary types.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The inner ListView's height is set to wrap its content at runtime, whatever height the
        // layout gave it.
        ViewGroup.LayoutParams params = mListView.getRefreshableView().getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mListView.getRefreshableView().setLayoutParams(params);

        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
    }

    /**
     * Sets the headers, the title and the pull mode for the message type; the actual data for each
     * type is fetched in loadData.
     */
    private void switchWithMsg() {
        switch (msg.getType()) {
            // The six area-level summary types (csWithStudent, csWithTeacher, msWithStudent,
            // msWithTeacher, parentSuggest, studentComplain) set the area name as title and
            // disable pulling, so only the first page ever loads for them.
            case R.id.csWithStudent:
                initTableTitle(R.array.csWithStudent);
                tvTitle.setText(msg.getAreaName());
                mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                break;
            // The details types keep PULL_FROM_END for loading more pages, and show "搜索結果" as
            // title when the message carries a keyword, otherwise the area name.
            case R.id.csWithStudentDetails:
                initTableTitle(R.array.csWithStudentDetails);
                if (msg.hasKeyword()) {
                    tvTitle.setText("搜索結果");
                } else {
                    tvTitle.setText(msg.getAreaName());
                }
                break;
            case R.id.csWithTeacher:
                initTableTitle(R.array.csWithTeacher);
                tvTitle.setText(msg.getAreaName());
                mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                break;
            case R.id.csWithTeacherDetails:
                initTableTitle(R.array.csWithTeacherDetails);
                if (msg.hasKeyword()) {
                    tvTitle.setText("搜索結果");
                } else {
                    tvTitle.setText(msg.getAreaName());
                }
                break;
            case R.id.msWithStudent:
                initTableTitle(R.array.msWithStudent);
                tvTitle.setText(msg.getAreaName());
                mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                break;
            case R.id.msWithStudentDetails:
                initTableTitle(R.array.msWithStudentDetails);
                if (msg.hasKeyword()) {
                    tvTitle.setText("搜索結果");
                } else {
                    tvTitle.setText(msg.getAreaName());
                }
                break;
            case R.id.msWithTeacher:
                initTableTitle(R.array.msWithTeacher);
                tvTitle.setText(msg.getAreaName());
                mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                break;
            case R.id.msWithTeacherDetails:
                initTableTitle(R.array.msWithTeacherDetails);
                if (msg.hasKeyword()) {
                    tvTitle.setText("搜索結果");
                } else {
                    tvTitle.setText(msg.getAreaName());
                }
                break;
            case R.id.parentSuggest:
                initTableTitle(R.array.parentSuggest);
                tvTitle.setText(msg.getAreaName());
                mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                break;
            case R.id.parentSuggestDetails:
                initTableTitle(R.array.parentSuggestDetails);
                if (msg.hasKeyword()) {
                    tvTitle.setText("搜索結果");
                } else {
                    tvTitle.setText(msg.getAreaName());
                }
                break;
            case R.id.studentComplain:
                initTableTitle(R.array.studentComplain);
                tvTitle.setText(msg.getAreaName());
                mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                break;
            case R.id.studentComplainDetails:
                initTableTitle(R.array.studentComplainDetails);
                if (msg.hasKeyword()) {
                    tvTitle.setText("搜索結果");
                } else {
                    tvTitle.setText(msg.getAreaName());
                }
                break;
            // teachData keeps the pull mode from initView and always uses the area name, even
            // though loadData sends it a keyword.
            case R.id.teachData:
                initTableTitle(R.array.teachData);
                tvTitle.setText(msg.getAreaName());
                break;
            // An unknown type leaves the headers unset and the pull mode as initView set it.
            default:
                break;
        }
    }

    /**
     * The column count goes to the adapter so each row fills the same number of cells as the
     * header; for example a three-entry array gives setColumn(3) and fills title[0] to title[2],
     * leaving title[3] as it was.
     */
    public void initTableTitle(int res) {
        String[] titleStr = getResources().getStringArray(res);
        adapter.setColumn(titleStr.length);
        ViewUtils.setLineView(title, titleDivider, titleStr.length);
        for (int i = 0; i < titleStr.length; i++) {
            title[i].setText(titleStr[i]);
        }
    }

    /**
     * Picks the web service call for the message type; each call gets the area id and the date
     * range from msg plus the page values supplied by GetData.
     */
    private ResultMessage loadData(int pageIndex, int pageSize) {
        ResultMessage rmsg = null;
        switch (msg.getType()) {
            case R.id.csWithStudent:
                rmsg = WebServiceClient.getCSStudent(msg.getAreaId(), msg.getStartDate(), msg.getEndDate(), pageIndex, pageSize);
                break;
            case R.id.csWithStudentDetails:
                rmsg = WebServiceClient.getCSStudentDetails(msg.getAreaId(), msg.getStartDate(), msg.getEndDate(), msg.getKeyword(), pageIndex, pageSize);
                break;
            case R.id.csWithTeacher:
                rmsg = WebServiceClient.getCSTeacher(msg.getAreaId(), msg.getStartDate(), msg.getEndDate(), pageIndex, pageSize);
                break;
            case R.id.csWithTeacherDetails:
                rmsg = WebServiceClient.getCSTeacherDetails(msg.getAreaId(), msg.getStartDate(), msg.getEndDate(), msg.getKeyword(), pageIndex, pageSize);
                break;
            case R.id.msWithStudent:
                // Student and teacher coin statistics share one call and differ only by the "stu"
                // or "tea" argument; the details calls below do the same and also pass the
                // keyword.
                rmsg = WebServiceClient.getMCoinStatictics(msg.getAreaId(), msg.getStartDate(), msg.getEndDate(),
                        "stu", pageIndex, pageSize);
                break;
            case R.id.msWithStudentDetails:
                rmsg = WebServiceClient.getMSDetails(msg.getAreaId(), msg.getStartDate(), msg.getEndDate(),
                        "stu", msg.getKeyword(), pageIndex, pageSize);
                break;
            case R.id.msWithTeacher:
                rmsg = WebServiceClient.getMCoinStatictics(msg.getAreaId(), msg.getStartDate(), msg.getEndDate(),
                        "tea", pageIndex, pageSize);
                break;
            case R.id.msWithTeacherDetails:
                rmsg = WebServiceClient.getMSDetails(msg.getAreaId(), msg.getStartDate(), msg.getEndDate(),
                        "tea", msg.getKeyword(), pageIndex, pageSize);
                break;
            case R.id.parentSuggest:
                // Parent suggestions and student complaints share the same two calls, told apart
                // by the flag argument, 1 here and 0 for the complaint cases.
                rmsg = WebServiceClient.getStuComplainStaticitcs(msg.getAreaId(), msg.getStartDate(), msg.getEndDate(), 1, pageIndex, pageSize);
                break;
            case R.id.parentSuggestDetails:
                rmsg = WebServiceClient.getStuComplainDetail(msg.getAreaId(), msg.getStartDate(), msg.getEndDate(),
                        msg.getKeyword(), 1, pageIndex, pageSize);
                break;
            case R.id.studentComplain:
                rmsg = WebServiceClient.getStuComplainStaticitcs(msg.getAreaId(), msg.getStartDate(), msg.getEndDate(), 0, pageIndex, pageSize);
                break;
            case R.id.studentComplainDetails:
                rmsg = WebServiceClient.getStuComplainDetail(msg.getAreaId(), msg.getStartDate(), msg.getEndDate(),
                        msg.getKeyword(), 0, pageIndex, pageSize);
                break;
            case R.id.teachData:
                rmsg = WebServiceClient.getTeachDataStatictics(msg.getAreaId(), msg.getStartDate(), msg.getEndDate(), msg.getKeyword(), pageIndex, pageSize);
                break;
            // Any other type returns null as the result.
            default:
                break;
        }
        return rmsg;
    }

    /**
     * Turns the result into a list of the row type that matches the message type, then hands it to
     * the adapter; the row type chosen here must be the one onItemClick casts to.
     */
    private void parseData(BaseAsyncTask.Type t, ResultMessage result) {
        List data = null;
        switch (msg.getType()) {
            case R.id.csWithStudent:
                // A TypeToken subclass keeps the generic element type at runtime, so the JSON
                // array is parsed as List<CSStudent> rather than as untyped objects.
                data = JsonParse.parseObject(result, new TypeToken<List<CSStudent>>() {
                }.getType());
                break;
            case R.id.csWithStudentDetails:
                data = JsonParse.parseObject(result, new TypeToken<List<CSStudentDetails>>() {
                }.getType());
                break;
            case R.id.csWithTeacher:
                data = JsonParse.parseObject(result, new TypeToken<List<CSTeacher>>() {
                }.getType());
                break;
            case R.id.csWithTeacherDetails:
                data = JsonParse.parseObject(result, new TypeToken<List<CSTeacherDetalis>>() {
                }.getType());
                break;
            // Coin statistics come back as one wrapper object holding both lists; the student
            // cases take getStuMbList and the teacher cases take getTeaMbList from the same
            // wrapper type.
            case R.id.msWithStudent:
                MCoinStatictics mss = JsonParse.parseObject(result, MCoinStatictics.class);
                data = mss.getStuMbList();
                break;
            case R.id.msWithStudentDetails:
                MCoinStaticticsDetails mssd = JsonParse.parseObject(result, MCoinStaticticsDetails.class);
                data = mssd.getStuMbList();
                break;
            case R.id.msWithTeacher:
                MCoinStatictics mst = JsonParse.parseObject(result, MCoinStatictics.class);
                data = mst.getTeaMbList();
                break;
            case R.id.msWithTeacherDetails:
                MCoinStaticticsDetails mstd = JsonParse.parseObject(result, MCoinStaticticsDetails.class);
                data = mstd.getTeaMbList();
                break;
            // Both summary types share the StuComplain row type, since loadData fetches them with
            // the same call.
            case R.id.parentSuggest:
            case R.id.studentComplain:
                data = JsonParse.parseObject(result, new TypeToken<List<StuComplain>>() {
                }.getType());
                break;
            case R.id.parentSuggestDetails:
                data = JsonParse.parseObject(result, new TypeToken<List<ParentSuggestDetails>>() {
                }.getType());
                break;
            case R.id.studentComplainDetails:
                data = JsonParse.parseObject(result, new TypeToken<List<StuComplainDetails>>() {
                }.getType());
                break;
            case R.id.teachData:
                data = JsonParse.parseObject(result, new TypeToken<List<TeachDataStatictics>>() {
                }.getType());
                break;
            default:
                break;
        }

        // A pull-up load appends the new page to the rows already shown; any other task type
        // replaces the whole list.
        if (t == BaseAsyncTask.Type.PULL_UP) {
            adapter.addData(data);
        } else {
            adapter.setListData(data);
        }
    }

    /**
     * Registered only on back_iv in initView, so any click that reaches here closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Routes a tapped row by message type: summary rows drill down into this activity, details
     * rows open another screen with ids taken from the row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that ViewUtils.isFastDoubleClick reports as a rapid repeat are ignored, so a double
        // tap starts at most one screen.
        if (!ViewUtils.isFastDoubleClick()) {
            Intent intent = null;
            // Changes for the next screen are made on sm, the value from msg.copy(), rather than
            // on msg, which still describes this screen.
            SearchMessage sm = msg.copy();
            // the pull-to-refresh header occupies position 0
            TableValues tv = adapter.getItem(position - 1);
            switch (msg.getType()) {
                // The drill-down takes the area id and name from the tapped row and switches to
                // the matching details type; the dates and other fields come from msg.copy().
                case R.id.csWithStudent:
                    intent = new Intent(this, ManagerTableActivity.class);
                    sm.setAreaId(tv.getAreaId());
                    sm.setAreaName(tv.getAreaName());
                    sm.setType(R.id.csWithStudentDetails);
                    intent.putExtra("searchMessage", sm);
                    break;
                case R.id.csWithStudentDetails:
                    // The tapped row is cast to CSStudentDetails, the type parseData used for this
                    // message type, and its user id plus the copied date range are sent to the
                    // student screen.
                    intent = new Intent(this, MyEndCourseActivity.class);
                    intent.putExtra("studentId", ((CSStudentDetails) tv).getUserId());
                    intent.putExtra("startDate", sm.getStartDate());
                    intent.putExtra("endDate", sm.getEndDate());
                    break;
                case R.id.csWithTeacher:
                    intent = new Intent(this, ManagerTableActivity.class);
                    sm.setAreaId(tv.getAreaId());
                    sm.setAreaName(tv.getAreaName());
                    sm.setType(R.id.csWithTeacherDetails);
                    intent.putExtra("searchMessage", sm);
                    break;
                case R.id.csWithTeacherDetails:
                    intent = new Intent(this, CourseStatisticsActivity.class);
                    intent.putExtra("teacherId", ((CSTeacherDetalis) tv).getUserId());
                    intent.putExtra("startDate", msg.getStartDate());
                    intent.putExtra("endDate", msg.getEndDate());
                    break;
                case R.id.msWithStudent:
                    intent = new Intent(this, ManagerTableActivity.class);
                    sm.setAreaId(tv.getAreaId());
                    sm.setAreaName(tv.getAreaName());
                    sm.setType(R.id.msWithStudentDetails);
                    intent.putExtra("searchMessage", sm);
                    break;
                case R.id.msWithStudentDetails:
                    // The user id and the remaining coin count from the row are passed, so the
                    // coin screen opens with that balance.
                    intent = new Intent(this, MyCoinsActivity.class);
                    MSStudentDetails mssd = (MSStudentDetails) tv;
                    intent.putExtra("userId", mssd.getUserId());
                    intent.putExtra("coin", mssd.getLeftMb());
                    break;
                case R.id.msWithTeacher:
                    intent = new Intent(this, ManagerTableActivity.class);
                    sm.setAreaId(tv.getAreaId());
                    sm.setAreaName(tv.getAreaName());
                    sm.setType(R.id.msWithTeacherDetails);
                    intent.putExtra("searchMessage", sm);
                    break;
                case R.id.msWithTeacherDetails:
                    intent = new Intent(this, MyCoinDetailsActivity.class);
                    intent.putExtra("teacherId", ((MSTeacherDetails) tv).getUserId());
                    break;
                case R.id.parentSuggest:
                    intent = new Intent(this, ManagerTableActivity.class);
                    sm.setAreaId(tv.getAreaId());
                    sm.setAreaName(tv.getAreaName());
                    sm.setType(R.id.parentSuggestDetails);
                    intent.putExtra("searchMessage", sm);
                    break;
                case R.id.parentSuggestDetails:
                    intent = new Intent(this, SuggestDetailActivity.class);
                    StuComplainDetails sug = (StuComplainDetails) tv;
                    // The complaint id is held as a string and parsed with Integer.valueOf; a
                    // non-numeric id throws NumberFormatException here.
                    int suggestId = Integer.valueOf(sug.getComplainId());
                    intent.putExtra("complainId", suggestId);
                    break;
                case R.id.studentComplain:
                    intent = new Intent(this, ManagerTableActivity.class);
                    sm.setAreaId(tv.getAreaId());
                    sm.setAreaName(tv.getAreaName());
                    sm.setType(R.id.studentComplainDetails);
                    intent.putExtra("searchMessage", sm);
                    break;
                case R.id.studentComplainDetails:
                    intent = new Intent(this, SuggestDetailActivity.class);
                    StuComplainDetails scd = (StuComplainDetails) tv;
                    int scdId = Integer.valueOf(scd.getComplainId());
                    intent.putExtra("complainId", scdId);
                    // Complaint details differ from parent suggestion details only by this extra,
                    // which passes Constant.TYPE_COMPLAIN to the same detail screen.
                    intent.putExtra("type", Constant.TYPE_COMPLAIN);
                    break;
                case R.id.teachData:
                    intent = new Intent(this, TeachDataActivity.class);
                    // The teacher id, name and area come from the row itself, while the date range
                    // comes from this screen's msg.
                    TeachDataStatictics tds = (TeachDataStatictics) tv;
                    intent.putExtra("teacherId", tds.getTeaId());
                    intent.putExtra("teahcerName", tds.getTeacherName());
                    intent.putExtra("areaName", tds.getAreaName());
                    intent.putExtra("startDate", msg.getStartDate());
                    intent.putExtra("endDate", msg.getEndDate());
                    break;
                default:
                    break;
            }
            // Types with no matching case leave intent null, and then nothing is started.
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * Reached only while the list is in PULL_FROM_END mode; the PULL_UP type makes parseData
     * append the next page instead of replacing the rows.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        new GetData().setContext(this).setType(BaseAsyncTask.Type.PULL_UP).execute();
    }


    /**
     * An inner, non-static class, so it can call loadData and parseData and reach mListView and
     * msg of the enclosing activity.
     */
    class GetData extends BaseAsyncTask<Object, Object> {

        public GetData(Context context) {
            super(context);
        }

        public GetData() {
        }

        /**
         * Passes the pageIndex and pageSize fields inherited from BaseAsyncTask to loadData, which
         * picks the service call.
         */
        @Override
        protected ResultMessage onConnect(Object... params) {
            return loadData(pageIndex, pageSize);
        }

        @Override
        protected void onSuccess(ResultMessage result) {
            // The refresh indicator is stopped on both the success and the failure path, so a pull
            // that returns no rows does not leave the footer spinning.
            mListView.onRefreshComplete();
            parseData(type, result);
        }

        /**
         * The parameter named msg hides the activity's msg field inside this method; super.onFail
         * gets the result before the refresh indicator is stopped.
         */
        @Override
        protected void onFail(ResultMessage msg) {
            super.onFail(msg);
            mListView.onRefreshComplete();
        }

    }
}
