/*
 * First checklist step: reads three segmented yes/fail/N/A controls into the shared Global.answer
 * map and moves on to the PPE screen. Next stores the answers, then starts that screen without
 * finishing this one, so Back returns here; the back button closes this screen without storing
 * anything.
 */
package com.evvadex.sicds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.evvadex.sicds.Global;
import com.evvadex.sicds.R;

public class ChecklistActivity extends BaseActivity {
    Button backButton;
    Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checklist);

        backButton = (Button)findViewById(R.id.checklistScreen_back_button);
        nextButton = (Button)findViewById(R.id.checklistScreen_next_button);

        initListener();
    }


    /************************************* method from button click ****************************************************/
    private void initListener() {
        backButton.setOnClickListener(v -> {
            finish();
        });

        nextButton.setOnClickListener(v -> {
            setReportData();

            startActivity(new Intent(this, CorrectPPEActivity.class));
        });
    }


    /**
     * Set report data.
     */
    private void setReportData() {
        // The second id passed is the fail button, so a checked fail is stored as NO, and an
        // unanswered control is stored as N/A. The keys are overwritten on each Next.
        Global.answer.put( "answer_1", getSegmentValue(R.id.checklistScreen_hrl_segment, R.id.checklistScreen_hrl_yes, R.id.checklistScreen_hrl_fail, R.id.checklistScreen_hrl_na) );
        Global.answer.put( "answer_2", getSegmentValue(R.id.checklistScreen_training_segment, R.id.checklistScreen_training_yes, R.id.checklistScreen_training_fail, R.id.checklistScreen_training_na) );
        Global.answer.put( "answer_3", getSegmentValue(R.id.checklistScreen_swms_segment, R.id.checklistScreen_swms_yes, R.id.checklistScreen_swms_fail, R.id.checklistScreen_swms_na) );
    }
}
