/*
 * Reads nine answer rows on the emergency checklist page and writes them to Global.answer when
 * Next is pressed, then opens ProcedureActivity. Every row is read through getSegmentValue using
 * the group id followed by its yes, fail and na option ids. The rows go into two ordered lists
 * (answer_5 with four entries, answer_6 with two) and three single values (answer_7 to answer_9).
 * Back finishes without saving.
 */
package com.evvadex.sicds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evvadex.sicds.Global;
import com.evvadex.sicds.R;

import java.util.ArrayList;
import java.util.List;

public class EmergencyActivity extends BaseActivity {

    //Object declaration
    Button backButton;
    Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls that follow, or they return null.
        setContentView(R.layout.activity_emergency);

        //init
        backButton = findViewById(R.id.emergencyScreen_back_button);
        nextButton = findViewById(R.id.emergencyScreen_next_button);
        initListener();
    }

    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving happens before the next screen starts, so ProcedureActivity and later
                // screens see these answers in Global.
                setReportData();
                startActivity(new Intent(EmergencyActivity.this,ProcedureActivity.class));
            }
        });
    }


    /**
     * Each press builds new lists, and put replaces earlier entries, so pressing Next again after
     * going back overwrites the stored answers.
     */
    private void setReportData(){
        // The list order is assembly point, closest, contact detail, provision. Readers of
        // answer_5 depend on these positions, so inserting a row shifts the later indices.
        List<String> answerList = new ArrayList<>();

        answerList.add(getSegmentValue(
                R.id.emergencyScreen_assembly_point_segment,
                R.id.emergencyScreen_assembly_point_segment_yes,
                R.id.emergencyScreen_assembly_point_segment_fail,
                R.id.emergencyScreen_assembly_point_segment_na
        ));
        answerList.add(getSegmentValue(
                R.id.emergencyScreen_closest_segment,
                R.id.emergencyScreen_closest_segment_yes,
                R.id.emergencyScreen_closest_segment_fail,
                R.id.emergencyScreen_closest_segment_na
        ));
        answerList.add(getSegmentValue(
                R.id.emergencyScreen_contact_detail_segment,
                R.id.emergencyScreen_contact_detail_segment_yes,
                R.id.emergencyScreen_contact_detail_segment_fail,
                R.id.emergencyScreen_contact_detail_segment_na
        ));
        answerList.add(getSegmentValue(
                R.id.emergencyScreen_provision_segment,
                R.id.emergencyScreen_provision_segment_yes,
                R.id.emergencyScreen_provision_segment_fail,
                R.id.emergencyScreen_provision_segment_na
        ));
        Global.answer.put("answer_5",answerList);

        // answer_6 holds facility kit at index 0 and first aider at index 1.
        List<String> answerList_6 = new ArrayList<>();
        answerList_6.add(getSegmentValue(
                R.id.emergencyScreen_facility_kit_segment,
                R.id.emergencyScreen_facility_kit_segment_yes,
                R.id.emergencyScreen_facility_kit_segment_fail,
                R.id.emergencyScreen_facility_kit_segment_na
        ));
        answerList_6.add(getSegmentValue(
                R.id.emergencyScreen_first_aider_segment,
                R.id.emergencyScreen_first_aider_segment_yes,
                R.id.emergencyScreen_first_aider_segment_fail,
                R.id.emergencyScreen_first_aider_segment_na
        ));

        Global.answer.put("answer_6",answerList_6);
        // Keys answer_7 to answer_9 hold a single value rather than a list, so code reading them
        // must not expect a list.
        Global.answer.put("answer_7",getSegmentValue(
                R.id.emergencyScreen_firefighting_segment,
                R.id.emergencyScreen_firefighting_segment_yes,
                R.id.emergencyScreen_firefighting_segment_fail,
                R.id.emergencyScreen_firefighting_segment_na));
        Global.answer.put("answer_8",getSegmentValue(
                R.id.emergencyScreen_health_safety_segment,
                R.id.emergencyScreen_health_safety_segment_yes,
                R.id.emergencyScreen_health_safety_segment_fail,
                R.id.emergencyScreen_health_safety_segment_na));
        Global.answer.put("answer_9",getSegmentValue(
                R.id.emergencyScreen_amenity_segment,
                R.id.emergencyScreen_amenity_segment_yes,
                R.id.emergencyScreen_amenity_segment_fail,
                R.id.emergencyScreen_amenity_segment_na));
    }
}
