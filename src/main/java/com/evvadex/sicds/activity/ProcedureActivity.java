/*
 * Records the choices for six procedure questions and passes control to NoteCommentActivity.
 * Pressing next stores each segment's choice in the shared Global.answer map before starting the
 * next screen, so the answers are in place when that screen builds the report. Back closes the
 * screen without saving anything.
 */
package com.evvadex.sicds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.evvadex.sicds.Global;
import com.evvadex.sicds.R;

public class ProcedureActivity extends BaseActivity{
    Button backButton, nextButton;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_procedure);

        backButton = (Button)findViewById(R.id.procedureScreen_back_button);
        nextButton = (Button)findViewById(R.id.procedureScreen_next_button);

        initListener();

    }

    private void initListener(){
        backButton.setOnClickListener(v -> finish());

        // Answers are written each time next is pressed, replacing earlier values under the same
        // keys, so going back and changing a choice updates the stored answer.
        nextButton.setOnClickListener(v -> {
            setReportData();
            startActivity(new Intent(ProcedureActivity.this, NoteCommentActivity.class));
        });
    }

    /**
     * Each call passes getSegmentValue a segment group id and its yes, fail and n/a option ids.
     * The results are stored under answer_10 through answer_15, in screen order.
     */
    private void setReportData()
    {
        Global.answer.put("answer_10", getSegmentValue(R.id.procedureScreen_incident_segment,
                R.id.procedureScreen_incident_segment_yes,
                R.id.procedureScreen_incident_segment_fail,
                R.id.procedureScreen_incident_segment_na));
        Global.answer.put("answer_11", getSegmentValue(R.id.procedureScreen_trained_segment,
                R.id.procedureScreen_trained_segment_yes,
                R.id.procedureScreen_trained_segment_fail,
                R.id.procedureScreen_trained_segment_na));
        Global.answer.put("answer_12", getSegmentValue(R.id.procedureScreen_security_segment,
                R.id.procedureScreen_security_segment_yes,
                R.id.procedureScreen_security_segment_fail,
                R.id.procedureScreen_security_segment_na));
        Global.answer.put("answer_13", getSegmentValue(R.id.procedureScreen_health_safety_segment,
                R.id.procedureScreen_health_safety_segment_yes,
                R.id.procedureScreen_health_safety_segment_fail,
                R.id.procedureScreen_health_safety_segment_na));
        Global.answer.put("answer_14", getSegmentValue(R.id.procedureScreen_responsibility_segment,
                R.id.procedureScreen_responsibility_segment_yes,
                R.id.procedureScreen_responsibility_segment_fail,
                R.id.procedureScreen_responsibility_segment_na));
        Global.answer.put("answer_15", getSegmentValue(R.id.procedureScreen_voluntary_declaration_segment,
                R.id.procedureScreen_voluntary_declaration_segment_yes,
                R.id.procedureScreen_voluntary_declaration_segment_fail,
                R.id.procedureScreen_voluntary_declaration_segment_na));
    }
}
