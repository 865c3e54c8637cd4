// Stand-in for Facebook login's button (a sign-in service that cannot be reached here): a click opens
// a plain prompt for an e-mail where Facebook's login would be; while logged in, a click logs out.
package com.facebook.login.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stands in for Facebook's login screen with a dialog asking for an e-mail. Its buttons call the
 * registered callback directly, so no activity result is involved. A click while logged in logs
 * out at once.
 */
public class LoginButton extends Button {
    private static final int REQUEST_CODE = 0xFB01;

    private final List<String> permissions = new ArrayList<>();
    private final CharSequence loginText;
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loginText = TextUtils.isEmpty(getText()) ? "Log in with Facebook" : getText();
        updateText();
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccessToken.getCurrentAccessToken() != null) {
                    AccessToken.setCurrentAccessToken(null);
                    updateText();
                } else {
                    showLoginPrompt();
                }
            }
        });
    }

    public void clearPermissions() {
        permissions.clear();
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions.addAll(permissions);
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /**
     * The CallbackManager is ignored here, since the dialog answers without an activity result,
     * unlike the library, which routes the login result through it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    private void updateText() {
        setText(AccessToken.getCurrentAccessToken() != null ? "Log out" : loginText);
    }

    private void showLoginPrompt() {
        final EditText email = new EditText(getContext());
        email.setId(android.R.id.edit);
        email.setHint("E-mail");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        new AlertDialog.Builder(getContext())
                .setTitle("Facebook")
                .setMessage(TextUtils.join(", ", permissions))
                .setView(email)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logIn(email.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    private void logIn(String email) {
        if (email.isEmpty()) {
            callback.onError(new FacebookException("No e-mail address entered"));
            return;
        }
        // The user id is a name-based UUID of the lowercased e-mail, so the same address in any
        // case always yields the same id.
        AccessToken token = new AccessToken("facebook:" + email, UUID.nameUUIDFromBytes(email.toLowerCase().getBytes()).toString());
        AccessToken.setCurrentAccessToken(token);
        updateText();
        callback.onSuccess(new LoginResult(token));
    }
}
