/*
 * Shows one saved report PDF with its name as the title. The Report arrives as a parcelable intent
 * extra under "INTENT_PARAM_REPORT", put there by ReportListActivity. onCreate finds the views,
 * reads the extra, then loads the file at report.path into the PDFView. The viewer uses a scroll
 * handle, 10 dp gaps between pages and pages fitted to both width and height.
 */
package com.evvadex.sicds.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.evvadex.sicds.R;
import com.evvadex.sicds.models.Report;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;

public class PDFViewActivity extends AppCompatActivity implements View.OnClickListener,
        OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

    /**
     * Read from the launching intent; updateUI uses its name and path, so the activity cannot
     * start without that extra.
     */
    private Report mReport;

    //region UI
    private PDFView m_pdfView;
    private TextView m_tvReportName;

    //endregion

    //region Life Cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview);

        // Order matters: the views must exist and mReport must be set before updateUI reads them.
        initUI();
        initVariable();
        updateUI();
    }
    //endregion

    //region Class Method
    void initVariable() {
        mReport = getIntent().getParcelableExtra("INTENT_PARAM_REPORT");
    }

    void initUI() {
        m_pdfView = (PDFView) findViewById(R.id.vw_pdf_report);
        m_tvReportName = (TextView) findViewById(R.id.tv_report_name);

        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    void updateUI() {
        m_tvReportName.setText(mReport.name);

        m_pdfView.fromFile(new File(mReport.path))
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10) // in dp
                .onPageError(this)
                .pageFitPolicy(FitPolicy.BOTH)
                .load();
    }
    //endregion

    //region OnClickListener
    @Override
    public void onClick(View view) {
        // Only the back label is registered with this listener.
        if (view.getId() == R.id.tv_back) {
            finish();
        }
    }
    //endregion

    //region OnPageChangeListener
    @Override
    public void onPageChanged(int page, int pageCount) {
    }
    //endregion

    //region OnLoadCompleteListener
    @Override
    public void loadComplete(int nbPages) {
        m_pdfView.getDocumentMeta();
    }
    //endregion

    //region OnPageErrorListener
    @Override
    public void onPageError(int page, Throwable t) {
    }
    //endregion
}
