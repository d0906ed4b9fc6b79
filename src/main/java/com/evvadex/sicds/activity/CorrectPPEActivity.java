/*
 * Collects the answers for one checklist page and the free text typed beside them, then saves them
 * in the shared Global.answer map when Next is pressed. Each answer row is read through
 * getSegmentValue, which takes four view ids: the segment group, then its yes, fail and na
 * options. The eight fixed rows are stored as one ordered list. The extra row and its text are
 * stored under separate keys. Back leaves without writing anything.
 */
package com.evvadex.sicds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvadex.sicds.Global;
import com.evvadex.sicds.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Second checklist screen (question 4). It adds the PPE answers to Global, then opens
 * EmergencyActivity.
 */
public class CorrectPPEActivity extends BaseActivity {

    //Object declaration
    Button backButton;
    Button nextButton;
    EditText otherEditText;

    /**
     * The layout must be set before the findViewById calls, or they return null. initListener runs
     * last because its listeners use the fields assigned above.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct_ppe);

        //init
        backButton = findViewById(R.id.correctPPEScreen_back_button);
        nextButton = findViewById(R.id.correctPPEScreen_next_button);
        otherEditText = findViewById(R.id.correctPPEScreen_other_editText);
        initListener();
    }

    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved here. Global keeps whatever an earlier Next press wrote, so
                // going back does not discard answers that were already saved.
                finish();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answers are written before the next screen opens, so they reflect the controls
                // at the moment of the press.
                setReportData();
                startActivity(new Intent(CorrectPPEActivity.this,EmergencyActivity.class));
            }
        });
    }


    /**
     * Each press builds a new list rather than changing the stored one.
     */
    private void setReportData(){
        // The position in this list is the question order: hard hat, safety glasses, footwear,
        // long-sleeved shirt, high visibility, dust, noise, community impact. Adding, removing or
        // reordering a call shifts every later index in "answer_4".
        List<String> answerList = new ArrayList<>();

        // The ids are always passed in the order group, yes, fail, na, which matches the order in
        // every other call.
        answerList.add(getSegmentValue(
                R.id.correctPPEScreen_hard_hat_segment,
                R.id.correctPPEScreen_hard_hat_seg_yes,
                R.id.correctPPEScreen_hard_hat_seg_fail,
                R.id.correctPPEScreen_hard_hat_seg_na
        ));
        answerList.add(getSegmentValue(
                R.id.correctPPEScreen_safety_glasses_segment,
                R.id.correctPPEScreen_safety_glasses_seg_yes,
                R.id.correctPPEScreen_safety_glasses_seg_fail,
                R.id.correctPPEScreen_safety_glasses_seg_na
        ));
        answerList.add(getSegmentValue(
                R.id.correctPPEScreen_safety_footwear_segment,
                R.id.correctPPEScreen_safety_footwear_yes,
                R.id.correctPPEScreen_safety_footwear_fail,
                R.id.correctPPEScreen_safety_footwear_na
        ));
        answerList.add(getSegmentValue(
                R.id.correctPPEScreen_long_sleeved_shirt_segment,
                R.id.correctPPEScreen_long_sleeved_shirt_yes,
                R.id.correctPPEScreen_long_sleeved_shirt_fail,
                R.id.correctPPEScreen_long_sleeved_shirt_na
        ));
        answerList.add(getSegmentValue(
                R.id.correctPPEScreen_hight_visibility_segment,
                R.id.correctPPEScreen_hight_visibility_segment_yes,
                R.id.correctPPEScreen_hight_visibility_segment_fail,
                R.id.correctPPEScreen_hight_visibility_segment_na
        ));
        answerList.add(getSegmentValue(
                R.id.correctPPEScreen_dust_segment,
                R.id.correctPPEScreen_dust_seg_yes,
                R.id.correctPPEScreen_dust_seg_fail,
                R.id.correctPPEScreen_dust_seg_na
        ));
        answerList.add(getSegmentValue(
                R.id.correctPPEScreen_noise_segment,
                R.id.correctPPEScreen_noise_segment_yes,
                R.id.correctPPEScreen_noise_segment_fail,
                R.id.correctPPEScreen_noise_segment_na
        ));
        answerList.add(getSegmentValue(
                R.id.correctPPEScreen_community_impact_segment,
                R.id.correctPPEScreen_community_impact_segment_yes,
                R.id.correctPPEScreen_community_impact_segment_fail,
                R.id.correctPPEScreen_community_impact_segment_na
        ));
        // put replaces the earlier entry. If the user returns to this screen and presses Next
        // again, the newer answers win.
        Global.answer.put("answer_4",answerList);
        // The typed text is stored as it is. An untouched field gives an empty string, not null.
        Global.answer.put("other_text",otherEditText.getText().toString());
        // The extra row is stored under its own key instead of being appended to the list, so the
        // eight indices in answer_4 stay fixed.
        Global.answer.put("answer_4_other",getSegmentValue(
                R.id.correctPPEScreen_other_segment,
                R.id.correctPPEScreen_other_segment_yes,
                R.id.correctPPEScreen_other_segment_fail,
                R.id.correctPPEScreen_other_segment_na
        ));
    }
}
