/*
 * Handles one screen, login, and finishes at once for any other function_code. The login button
 * checks for empty fields, signs in through DkPlatform.login, delivers the outcome and then
 * finishes. onDestroy delivers a cancel whenever the screen finishes, but deliver removes the
 * callback on first use, so only the first outcome reaches the game.
 */
package com.bridetra.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.util.ResourceUtil;

/**
 * The platform's screens by function_code; 1001 is the login screen. Its outcome goes to the callback of
 * DkPlatform.invokeActivity / dkLoginSupportPreApi.
 */
public class DKContainerActivity extends Activity {

    public static final int FUNCTION_LOGIN = 1001;

    private EditText userNameEdit;
    private EditText passWordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the function_code check, so even a screen that finishes at once follows the
        // game's orientation.
        DkPlatform.applyOrientation(this);
        // A missing extra reads as 0 and finishes the screen. onDestroy then sends the callback
        // code 2 (cancel).
        if (getIntent().getIntExtra("function_code", 0) != FUNCTION_LOGIN) {
            finish();
            return;
        }
        setContentView(ResourceUtil.getLayoutId(this, "dk_container_login"));
        userNameEdit = (EditText) findViewById(ResourceUtil.getId(this, "dk_et_login_user_name"));
        passWordEdit = (EditText) findViewById(ResourceUtil.getId(this, "dk_et_login_pass_word"));
        // Without the pre-fill extras, getStringExtra returns null and the field shows empty.
        userNameEdit.setText(getIntent().getStringExtra(DkPlatform.EXTRA_USER_NAME));
        passWordEdit.setText(getIntent().getStringExtra(DkPlatform.EXTRA_PASS_WORD));
        findViewById(ResourceUtil.getId(this, "dk_btn_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String userName = userNameEdit.getText().toString();
        String passWord = passWordEdit.getText().toString();
        // The user name is checked first, so when both fields are empty only the user name field
        // shows the error.
        EditText empty = userName.length() == 0 ? userNameEdit : passWord.length() == 0 ? passWordEdit : null;
        if (empty != null) {
            empty.setError(getString(ResourceUtil.getStringId(this, "dk_login_error_empty")));
            return;
        }
        // Delivered before finish, so the later cancel in onDestroy finds no callback and is
        // dropped.
        DkPlatform.deliver(getIntent(), DkPlatform.login(userName, passWord));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving without an outcome answers a cancel; after an outcome the callback is already gone.
        if (isFinishing()) {
            DkPlatform.deliver(getIntent(), DkPlatform.outcome(DkPlatform.CODE_CANCEL));
        }
    }
}
