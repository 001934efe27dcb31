/*
 * Offers a test screen that composes flow and action ids and sends them to PegasusUtil as tracking
 * calls. findViews must run before initView, which fills the fields and wires four buttons to
 * onClick. The flow and action counters are static, so every instance of this screen shares them,
 * including instances opened by the next-track button. serverId and errorId start empty for each
 * instance. The error switch changes both the flow id prefix and which PegasusUtil method the
 * track button calls.
 */
package com.milavan.one.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.milavan.one.R;
import com.milavan.one.common.pegasus.PegasusUtil;

public class PegasusTestActivity extends Activity implements View.OnClickListener {

    private static String module = "cnoneapp";

    private static String flowIdPre = "f_";
    /**
     * Static, so a screen started from nextTrack continues numbering where the previous one
     * stopped.
     */
    private static int currentFlowTail = 0;
    private static String actionIdPre = "a_";
    private static int currentActionIdTail = 0;

    /**
     * Example: with the switch on and currentFlowTail at 2 this gives "e_f_2", and with it off it
     * gives "f_2". It reads swError, so it cannot run before findViews.
     */
    private String getFlowId() {
        return (swError.isChecked() ? "e_" : "") + flowIdPre + currentFlowTail;
    }

    /**
     * Example: currentActionIdTail at 3 gives "a_3".
     */
    private String getActionId() {
        return actionIdPre + currentActionIdTail;
    }

    private String serverId = "";
    private String errorId = "";

    EditText moduleView = null;
    EditText flowIdView = null;
    EditText actionIdView = null;
    EditText serverIdView = null;
    EditText errorIdView = null;
    EditText extraView = null;

    /**
     * Picks error or normal tracking in onClick and adds the "e_" prefix to flow ids.
     */
    Switch swError = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pegasus_test);

        // Order matters: initView calls getFlowId, which reads swError, and swError is assigned
        // here.
        findViews();
        initView();
    }


    private void initView() {
        moduleView.setText(module);
        flowIdView.setText(getFlowId());
        actionIdView.setText(getActionId());
        serverIdView.setText(serverId);
        errorIdView.setText(errorId);

        findViewById(R.id.newFlow).setOnClickListener(this);
        findViewById(R.id.newAction).setOnClickListener(this);
        findViewById(R.id.nextTrack).setOnClickListener(this);
        findViewById(R.id.doTrack).setOnClickListener(this);


    }

    private void findViews() {
        moduleView = (EditText) findViewById(R.id.module);
        flowIdView = (EditText) findViewById(R.id.flowid);
        actionIdView = (EditText) findViewById(R.id.actionid);
        serverIdView = (EditText) findViewById(R.id.serverid);
        errorIdView = (EditText) findViewById(R.id.errorCode);


        extraView = (EditText) findViewById(R.id.extra);


        swError = (Switch) findViewById(R.id.swError);
    }

    private void setFlow() {
        flowIdView.setText(getFlowId());
    }

    private void setActionId() {
        actionIdView.setText(getActionId());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.newFlow:
                // A new flow resets the action counter, so the ids go from f_1/a_4 to f_2/a_0.
                currentFlowTail++;
                currentActionIdTail = 0;
                setFlow();
                setActionId();
                break;
            case R.id.newAction:
                currentActionIdTail++;
                setActionId();
                break;
            case R.id.nextTrack:
                // Opens another copy of this screen, and the static counters carry over to it.
                startActivity(new Intent(this, PegasusTestActivity.class));
                break;
            case R.id.doTrack:
                // The flow id is rebuilt on each track, so toggling the switch without pressing
                // newFlow still changes its prefix.
                if (swError.isChecked()) {
                    // Sends a fixed error text and a newly built exception along with the ids.
                    PegasusUtil.trackWithError(getFlowId(), getActionId(), "test error code", getException(), getLinkId());
                } else {
                    // The link id passed here is null when the server id field is empty.
                    PegasusUtil.track(getFlowId(), getActionId(), getLinkId(), "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the server id field rather than the serverId field. Example: "42" gives "link_42".
     */
    private String getLinkId() {
        if (TextUtils.isEmpty(serverIdView.getText().toString())) {
            return null;
        }
        return "link_" + serverIdView.getText().toString();
    }

    /**
     * Returns an IllegalArgumentException with message "error!", used as the sample exception for
     * error tracking.
     */
    private Exception getException() {
        try {
            throw new IllegalArgumentException("error!");
        } catch (Exception exception) {
            return exception;
        }
    }
}
