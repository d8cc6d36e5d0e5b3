/*
 * Edits a beacon action that arrives in the intent, then passes it on to the next step for a
 * result. initView sets defaults: trigger near (1), execute flag 1 and radius 30. It also wires
 * the near and leave rows as a two-way choice and maps the range bar's right thumb to a radius of
 * 30, 3 or 1. Confirm sends the edited bean and the isWhereJump mode to EventAddFunctionActivity.
 * When that screen returns OK, onActivityResult copies its returned bean into this screen's result
 * under the key that the mode calls for, then finishes.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.edmodo.rangebar.RangeBar;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.utils.UIUtils;

public class CreateActionActivity extends BaseActivity {

    @Bind(R.id.ll_near_but)
    LinearLayout ll_near_but;
    @Bind(R.id.ll_leave_but)
    LinearLayout ll_leave_but;
    @Bind(R.id.iv_near_but)
    ImageView iv_near_but;
    @Bind(R.id.iv_leave_but)
    ImageView iv_leave_but;
    @Bind(R.id.rangebar)
    RangeBar rangebar;
    @Bind(R.id.tv_two)
    TextView tv_two;
    @Bind(R.id.tv_three)
    TextView tv_three;
    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;

    /**
     * Read from the "beaconActionBean" extra. initView calls setters on it directly, so the
     * starting intent has to carry it.
     */
    private BeaconActionBean action;
    /**
     * Selects the result key in onActivityResult. It is 0 when the extra is absent, which gives a
     * plain OK result with no data.
     */
    private int isWhereJump;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_create_action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            action = (BeaconActionBean) getIntent().getSerializableExtra("beaconActionBean");
            isWhereJump = getIntent().getIntExtra("isWhereJump", 0);
        }
        initView();
    }

    private void initView() {
        tv_tilte.setText(R.string.event_search_function);
        // Thumbs 0 and 2 span the whole bar, matching the default radius of 30 set below. The
        // change listener is attached afterwards, so this call does not run it.
        rangebar.setThumbIndices(0, 2);

        iv_near_but.setSelected(true);
        iv_leave_but.setSelected(false);

        // Near is selected just above, so the trigger starts as 1.
        action.setActionTrigger(iv_near_but.isSelected() ? 1 : 0);
        action.setIsExecute(1);
        action.setActionRadius(30);

        ll_near_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap selects its own row and clears the other so exactly one stays selected.
                // Tapping the row that is already selected keeps the choice.
                iv_near_but.setSelected(true);
                iv_leave_but.setSelected(false);
                // The trigger follows the icon state: near selected gives 1, leave selected gives
                // 0.
                action.setActionTrigger(iv_near_but.isSelected() ? 1 : 0);
            }
        });

        // This mirrors the near row: it selects leave, clears near, and so sets the trigger to 0.
        ll_leave_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_near_but.setSelected(false);
                iv_leave_but.setSelected(true);
                action.setActionTrigger(iv_near_but.isSelected() ? 1 : 0);
            }
        });

        rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                // Only the right thumb decides the radius, and the left thumb is ignored. For
                // example, with the right thumb at index 1 the radius is 3, tv_two is blue and
                // tv_three uses the normal colour.
                if (rightThumbIndex == 2) {
                    action.setActionRadius(30);
                    tv_two.setTextColor(UIUtils.getColor(R.color.action_blue));
                    tv_three.setTextColor(UIUtils.getColor(R.color.action_blue));
                } else if (rightThumbIndex == 1) {
                    action.setActionRadius(3);
                    tv_two.setTextColor(UIUtils.getColor(R.color.action_blue));
                    tv_three.setTextColor(UIUtils.getColor(R.color.action_normal));
                } else {
                    action.setActionRadius(1);
                    tv_two.setTextColor(UIUtils.getColor(R.color.action_normal));
                    tv_three.setTextColor(UIUtils.getColor(R.color.action_normal));
                }
            }
        });

    }

    @OnClick(R.id.btn_confirm)
    public void jump(View view) {
        // The edited bean and the unchanged mode go forward together, so the next screen can
        // return data in the form this screen expects.
        Intent intent = new Intent(UIUtils.getContext(), EventAddFunctionActivity.class);
        intent.putExtra("beaconActionBean", action);
        intent.putExtra("isWhereJump", isWhereJump);
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.ll_back)
    public void goBack(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result is handled. Any other result leaves this screen open so the user can
        // edit again.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            // Modes 1 and 3 relay the returned bean under "actionData", and mode 2 relays it under
            // "beaconActionBean". Any other mode returns OK without data. In each case finish then
            // closes this screen too.
            switch (isWhereJump) {
                case 1:
                case 3:
                    intent.putExtra("actionData", (BeaconActionBean) data.getSerializableExtra("actionData"));
                    setResult(RESULT_OK, intent);
                    break;
                case 2:
                    intent.putExtra("beaconActionBean",
                            (BeaconActionBean) data.getSerializableExtra("beaconActionBean"));
                    setResult(RESULT_OK, intent);
                    break;
                default:
                    setResult(RESULT_OK);
                    break;
            }
            finish();
        }
    }
}
