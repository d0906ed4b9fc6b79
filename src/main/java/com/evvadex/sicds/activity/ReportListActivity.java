/*
 * Lists every report saved in the local database and opens the tapped one in PDFViewActivity. The
 * list is read once in initVariable, so reports added later appear only when this screen is
 * recreated. The tapped Report is passed as a parcelable extra.
 */
package com.evvadex.sicds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evvadex.sicds.R;
import com.evvadex.sicds.adapter.ReportAdapter;
import com.evvadex.sicds.models.Report;
import com.evvadex.sicds.utils.DatabaseManager;

import java.util.List;

public class ReportListActivity extends BaseActivity implements View.OnClickListener {

    //region Class Members
    private List<Report> mReportList;
    private ReportAdapter mReportAdapter;
    //endregion

    //region UI
    private ListView m_lvReport;
    //endregion

    //region Life Cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list);

        initUI();
        initVariable();
        updateUI();
    }
    //endregion

    //region Class Method
    void initUI() {
        m_lvReport = (ListView) findViewById(R.id.lv_report);

        findViewById(R.id.tv_back).setOnClickListener(this);

        // The listener reads mReportAdapter only when a row is tapped, so it can be set here
        // before initVariable creates the adapter.
        m_lvReport.setOnItemClickListener((adapterView, view, position, l) -> goToPDFView(mReportAdapter.getItem(position)));
    }

    void initVariable() {
        DatabaseManager dbManager = new DatabaseManager(this);
        mReportList = dbManager.getAllReports();

        mReportAdapter = new ReportAdapter(mReportList, this);
    }

    void updateUI() {
        m_lvReport.setAdapter(mReportAdapter);
    }

    void goToPDFView(Report report) {
        Intent intent = new Intent(this, PDFViewActivity.class);
        // This key must match the one PDFViewActivity.initVariable reads.
        intent.putExtra("INTENT_PARAM_REPORT", report);
        startActivity(intent);
    }
    //endregion

    //region OnClickListener
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        }
    }
    //endregion
}
