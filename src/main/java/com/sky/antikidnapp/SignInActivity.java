/*
 * Signs a user in with a Google account, a Facebook login or an email and password held by
 * Firebase, then hands the resulting credential to GPSTracksLiveServiceAdapter to sign in to the
 * tracking service. Each login path ends by storing an account name and type through
 * SettingsFragment.setAccountName and calling signIn, which picks the credential by that stored
 * type. The adapter reports back through onSignedIn and then
 * onSynchronizedLiveTrackingUserDataTask, which closes the activity with RESULT_OK. setButtonState
 * rebuilds every button's enabled and visible state from the stored account, the consent checkbox
 * setting and the current Firebase user, and it runs after nearly every state change.
 */
package com.sky.antikidnapp;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.sky.antikidnapp.analytics.AnalyticsApplication;
import com.sky.antikidnapp.common.Activities;
import com.sky.antikidnapp.common.DbLookup;
import com.sky.antikidnapp.common.HelperPermission;
import com.sky.antikidnapp.common.Utility;
import com.sky.antikidnapp.endpoints.model.LiveTrackingDataTO;
import com.sky.antikidnapp.endpoints.model.MapMeFriendTO;
import com.sky.antikidnapp.endpoints.model.MapMeResultTO;
import com.sky.antikidnapp.endpoints.model.MeetingPointTO;
import com.sky.antikidnapp.firebaseLogin.CreateEmailAccountDialog;
import com.sky.antikidnapp.network.GPSTracksLiveServiceAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Only onSignedIn and onSynchronizedLiveTrackingUserDataTask act on adapter results; the other
 * listener callbacks are empty. The dialog callbacks receive the address entered in
 * CreateEmailAccountDialog.
 */
public class SignInActivity extends AppCompatActivity implements 
		GPSTracksLiveServiceAdapter.OnGPSTracksLiveSyncUserDataListener,
		View.OnClickListener, CreateEmailAccountDialog.NoticeDialogListener
 {

	private static final String TAG = "SignInActivity";

	/**
	 * Holds the Google credential only; onLogout and the Facebook and email branches of signIn set
	 * it to null.
	 */
	private GoogleAccountCredential credential;
	/**
	 * Created lazily in signIn, but the Google button replaces it with a new adapter on every
	 * click.
	 */
	private GPSTracksLiveServiceAdapter mGpsTracksLiveService = null;
	/**
	 * Set only by the email sign-in button; an email account that Firebase restores on its own in
	 * onStart does not set it, so onSynchronizedLiveTrackingUserDataTask leaves the screen open.
	 */
	private boolean signInClicked = false;

	private Button mCreateAccount, mSignInButton, mSignOutButton;
	private TextView mResetPassword;
	private CheckBox mCheckBoxEinwilligung;
	private EditText mEmailField, mPasswordField;

	private Tracker mTracker;

	private CallbackManager callbackManager;
	private AccessTokenTracker accessTokenTracker;
	private AccessToken facebookAccessToken;
	/**
	 * Static, so it is shared by all instances; each onCreate overwrites it with the LoginButton's
	 * request code so onActivityResult can route the Facebook result.
	 */
	private static int RC_FB_SIGN_IN;
	private FirebaseUser mFirebaseUser;
	/**
	 * Passed to the adapter in signIn for email accounts; it is cleared here on Firebase sign-out.
	 */
	private String fireBaseToken;
	private FirebaseAuth mAuth;
	private FirebaseAuth.AuthStateListener mAuthListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK has to be initialized before setContentView, because the layout inflates the
		// Facebook LoginButton.
		FacebookSdk.sdkInitialize(this.getApplicationContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sign_in_layout);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
		Utility.changeStatusBarColor(getWindow());

		mCreateAccount = (Button) findViewById(R.id.email_create_account_button);
		mCreateAccount.setOnClickListener(this);
		mEmailField = (EditText) findViewById(R.id.field_email);
		mEmailField.setOnClickListener(this);
		// mutate() gives this field its own drawable, so the tint does not reach other views that
		// share the same background drawable.
		mEmailField.getBackground().mutate().setColorFilter(ContextCompat.getColor(this, R.color.md_blue_300), PorterDuff.Mode.SRC_ATOP);
		mPasswordField = (EditText) findViewById(R.id.field_password);
		mPasswordField.setOnClickListener(this);
		mPasswordField.getBackground().mutate().setColorFilter(ContextCompat.getColor(this, R.color.md_blue_300), PorterDuff.Mode.SRC_ATOP);

		mSignOutButton = (Button) findViewById(R.id.sign_out_button);
		mSignOutButton.setOnClickListener(this);

		mSignInButton = (Button) findViewById(R.id.email_sign_in_button);
		mSignInButton.setOnClickListener(this);

		mResetPassword = (TextView) findViewById(R.id.reset_password);
		mResetPassword.setOnClickListener(this);

		mAuth = FirebaseAuth.getInstance();
		// The listener is registered only between onStart and onStop. Firebase reports the current
		// state on registration, so a user still signed in is picked up again on every start. Each
		// signed-in report stores the email with type ACCOUNT_EMAIL_PASSWORD and runs signIn.
		mAuthListener = new FirebaseAuth.AuthStateListener() {
			@Override
			public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
				FirebaseUser user = firebaseAuth.getCurrentUser();
				if (user != null) {
					// User is signed in
					Log.d(TAG, "onAuthStateChanged:signed_in:" + user.getUid());
					mFirebaseUser = user;
					SettingsFragment.setAccountName(SignInActivity.this, user.getEmail(), "ACCOUNT_EMAIL_PASSWORD");
					signIn();
				} else {
					// User is signed out
					Log.d(TAG, "onAuthStateChanged:signed_out");
					mFirebaseUser = null;
					fireBaseToken = null;
				}
				setButtonState();
			}
		};

		findViewById(R.id.login_google).setOnClickListener(this);
		//Facebook-Login
		final LoginButton loginButton = (LoginButton) findViewById(R.id.facebook_login_button);
		// Clears any permissions set earlier so that exactly these three read permissions are
		// requested.
		loginButton.clearPermissions();
		loginButton.setReadPermissions(Arrays.asList("public_profile", "user_friends", "email"));

		callbackManager = CallbackManager.Factory.create();
		// The Facebook login activity reports under this code. onActivityResult forwards that
		// result to callbackManager, which then calls the callback registered below.
		RC_FB_SIGN_IN = loginButton.getRequestCode();
		// Callback registration
		loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory(AnalyticsApplication.CATEGORY_ACCOUNT)
						.setAction(AnalyticsApplication.ACTION_LOGIN_FACEBOOK)
						.build());

				Log.d(TAG, "Facebook token received");

				// The login only proves a token. A Graph "me" request limited to id, name and
				// email supplies the address that is stored as the account name.
				facebookAccessToken = AccessToken.getCurrentAccessToken();
				GraphRequest request = GraphRequest.newMeRequest(facebookAccessToken, new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						// Clears the stored account first, so a failed request or a profile
						// without an email leaves no account behind.
						SettingsFragment.setAccountName(SignInActivity.this, null, null);
						if (response.getError() == null) {
							String email = object.optString("email");
							String id = object.optString("id");
							String name = object.optString("name");
			
							if(email != null && !email.isEmpty()) {
								credential = null;	// Wenn Facebook-Login, gibt es keinen Google-Cresitial
								SettingsFragment.setAccountName(SignInActivity.this, email, "ACCOUNT_TYPE_FACEBOOK");
								signIn();
							} else {
								Utility.showSnackbar(SignInActivity.this, R.string.auth_failed_facebook, Snackbar.LENGTH_LONG);
								onLogout();
							}
						} else {
							Utility.showSnackbar(SignInActivity.this, R.string.auth_failed_facebook, Snackbar.LENGTH_LONG);
							onLogout();
						}
					}
				});
				Bundle parameters = new Bundle();
				parameters.putString("fields", "id,name,email");
				request.setParameters(parameters);
				request.executeAsync();
			}

			@Override
			public void onCancel() {
				Log.d(TAG, "user cancelled");
				onLogout();
				setButtonState();
			}

			@Override
			public void onError(FacebookException exception) {
				Log.e(TAG, "Error on facebook login: ", exception);
				onLogout();
				setButtonState();
			}
		});

		// Reacts only to a Facebook logout, when the current token becomes null. It clears the
		// stored account and forgets the token; any other token change only refreshes the buttons.
		accessTokenTracker = new AccessTokenTracker() {
			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
				if (currentAccessToken == null) {
					onLogout();
					facebookAccessToken = null;
				}
				setButtonState();
			}
		};

		facebookAccessToken = AccessToken.getCurrentAccessToken();
		setButtonState();

		//Datenschutz
		String info1 = getString(R.string.info_datenschutz1);
		String info2 = getString(R.string.info_datenschutz2) + " ";
		String info3 = getString(R.string.info_datenschutz3);

		// Html.fromHtml below renders the font tag, so only info2 is shown in the highlight
		// colour. The whole label is clickable and opens DataPrivacyActivity.
		String text = info1 + " <font color='#1E88E5'>" + info2 + "</font>" + info3;

		TextView txtDatenschutzHinweis = (TextView) findViewById(R.id.lbl_datenschutz);

		txtDatenschutzHinweis.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
		txtDatenschutzHinweis.setOnClickListener(this);

		mCheckBoxEinwilligung = (CheckBox) findViewById(R.id.checkbox_einwilligung);
		mCheckBoxEinwilligung.setChecked(SettingsFragment.getEinwilligungConnect(SignInActivity.this));
		mCheckBoxEinwilligung.setOnClickListener(this);

		// Set up the analytics tracker
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		// The tracker is assigned last in onCreate. The callbacks that use it run only after a
		// user action, so it is set by then.
		mTracker = application.getDefaultTracker();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Facebook results are matched against the request code before the switch, so that code
		// never reaches the account-picker case.
		if (requestCode == RC_FB_SIGN_IN) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		} else {
			switch (requestCode) {
				// Result of the Google account picker
				case Activities.ACTIVITY_SELECT_ACCOUNT: {
					// Backing out of the picker returns no extras; the progress bar is then hidden
					// and nothing is stored.
					if ((data == null) || (data.getExtras() == null)) {
						hideProgress();
						break;
					}
					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory(AnalyticsApplication.CATEGORY_ACCOUNT)
							.setAction(AnalyticsApplication.ACTION_LOGIN_GOOGLE)
							.build());
					String accountName = data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
					if (accountName != null) {
						SettingsFragment.setAccountName(SignInActivity.this, accountName, "ACCOUNT_TYPE_GOOGLE");
						// credential is the object built in chooseAccount just before the picker
						// was opened, so the chosen name completes that same credential.
						credential.setSelectedAccountName(accountName);
						signIn();
					} else {
						hideProgress();
					}
					break;
				}
			}
		}
		setButtonState();
	}

	/**
	 * Opens the Google account picker for the configured audience.
	 */
	private void chooseAccount() {
		credential = GoogleAccountCredential.usingAudience(this, "server:client_id:CLIENT_ID_PLACEHOLDER.apps.googleusercontent.com");
		startActivityForResult(credential.newChooseAccountIntent(), Activities.ACTIVITY_SELECT_ACCOUNT);
	}

	/**
	 * Signs in to the tracks live service using the credential of the
	 * selected account type. Finishes the activity if no account type is set
	 * or the signin cannot be started.
	 */
	private void signIn() {
		// The stored account type decides what the adapter receives: the Google credential, the
		// Facebook access token or the Firebase token. Callers must store that type with
		// setAccountName before calling this method.
		setButtonState();
		if (mGpsTracksLiveService == null) {
			mGpsTracksLiveService = new GPSTracksLiveServiceAdapter(SignInActivity.this, this);
		}

		if("ACCOUNT_TYPE_GOOGLE".equals(SettingsFragment.getAccountType(SignInActivity.this))) {
			if(credential != null) {
				mGpsTracksLiveService.setCredential(credential);
			}
		} else if("ACCOUNT_TYPE_FACEBOOK".equals(SettingsFragment.getAccountType(SignInActivity.this))){
			this.credential = null;
			mGpsTracksLiveService.setFacebookAccessToken(facebookAccessToken);
		} else if("ACCOUNT_EMAIL_PASSWORD".equals(SettingsFragment.getAccountType(SignInActivity.this))){
			this.credential = null;
			mGpsTracksLiveService.setFirebaseToken(fireBaseToken);
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
		if (!mGpsTracksLiveService.signIn()) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}


	/**
	 * Removes every locally kept trace of an account: the stored name and type, user name, shared
	 * password, Google credential and the friends held in DbLookup. With the name cleared,
	 * setButtonState falls back to the logged-out layout.
	 */
	private void onLogout() {
		SettingsFragment.setAccountName(SignInActivity.this, null, null);
		SettingsFragment.persistUserName(SignInActivity.this, null, true);
		SettingsFragment.persistSharedPassword(SignInActivity.this, null, true);
		credential = null;	// Wird benötigt, damit ein neuer SettingsFragment.getAccountName auch einen neuen Token bekommt.
		DbLookup.removeAllFriends(SignInActivity.this);
	}



	/**
	 * Shows the progress UI for a lengthy operation.
	 */
	private void showProgress() {
		// Both progress helpers also call setButtonState, so they can be called from any callback
		// to refresh the screen.
		ProgressBar progressBar = (ProgressBar) findViewById(android.R.id.progress);
		progressBar.setVisibility(View.VISIBLE);
		setButtonState();
	}

	/**
	 * Hides the progress UI for a lengthy operation.
	 */
	private void hideProgress() {
		ProgressBar progressBar = (ProgressBar) findViewById(android.R.id.progress);
		progressBar.setVisibility(View.GONE);
		setButtonState();
	}

	@Override
	public void onStart() {
		super.onStart();
		mAuth.addAuthStateListener(mAuthListener);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mAuthListener != null) {
			mAuth.removeAuthStateListener(mAuthListener);
		}
	}

	/**
	 * Every control is first reset to a default, then one branch overrides it, checked in order.
	 * Without consent, the Google and Facebook buttons stay disabled even if an account is stored.
	 * For example, with consent given and a stored Facebook account, only the Facebook button
	 * remains enabled, so the user can log out. An email account counts as signed in only while
	 * mFirebaseUser is non-null; only then does the sign-out button replace the sign-in button.
	 */
	private void setButtonState() {
		String accountName = SettingsFragment.getAccountName(SignInActivity.this);
		String accountType = SettingsFragment.getAccountType(SignInActivity.this);

		LoginButton loginFacebook = (LoginButton) findViewById(R.id.facebook_login_button);
		loginFacebook.setEnabled(true);
		Button loginGoogle = (Button) findViewById(R.id.login_google);
		loginGoogle.setEnabled(true);
		loginGoogle.setText(getString(R.string.sign_in_google));
		mSignInButton.setEnabled(true);
		mSignInButton.setVisibility(View.VISIBLE);
		mSignOutButton.setEnabled(false);
		mSignOutButton.setVisibility(View.GONE);
		mCreateAccount.setEnabled(false);
		mResetPassword.setEnabled(false);

		if(!SettingsFragment.getEinwilligungConnect(SignInActivity.this)) {
			loginGoogle.setEnabled(false);
			loginFacebook.setEnabled(false);
			mSignInButton.setEnabled(true);
			mCreateAccount.setEnabled(true);
			mResetPassword.setEnabled(false);
		} else if ("ACCOUNT_TYPE_GOOGLE".equals(accountType) && accountName != null && !accountName.isEmpty()) {
			// The Google button works as a toggle here; the login_google click case logs out when
			// a Google account is stored.
			loginGoogle.setText(getString(R.string.logout));
			loginGoogle.setEnabled(true);
			loginFacebook.setEnabled(false);
			mSignInButton.setEnabled(false);
			mSignOutButton.setEnabled(false);
			mSignOutButton.setVisibility(View.GONE);
			mCreateAccount.setEnabled(false);
			mResetPassword.setEnabled(false);
		} else if ("ACCOUNT_TYPE_FACEBOOK".equals(accountType) && accountName != null && !accountName.isEmpty()) {
			loginGoogle.setEnabled(false);
			loginFacebook.setEnabled(true);
			mSignInButton.setEnabled(false);
			mSignOutButton.setEnabled(false);
			mSignOutButton.setVisibility(View.GONE);
			mCreateAccount.setEnabled(false);
			mResetPassword.setEnabled(false);
		} else if (mFirebaseUser != null && "ACCOUNT_EMAIL_PASSWORD".equals(accountType) && accountName != null && !accountName.isEmpty()) {
			mSignInButton.setEnabled(false);
			mSignInButton.setVisibility(View.GONE);
			mSignOutButton.setEnabled(true);
			mSignOutButton.setVisibility(View.VISIBLE);
			mCreateAccount.setEnabled(false);
			mResetPassword.setEnabled(false);
			loginGoogle.setEnabled(false);
			loginFacebook.setEnabled(false);
		} else {
			mSignInButton.setEnabled(true);
			mSignInButton.setVisibility(View.VISIBLE);
			mSignOutButton.setEnabled(false);
			mSignOutButton.setVisibility(View.GONE);
			mCreateAccount.setEnabled(true);
			mResetPassword.setEnabled(true);
			loginGoogle.setEnabled(true);
			loginFacebook.setEnabled(true);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSignedIn(boolean success) {
		// The flag is reset on every sign-in attempt before user data is synchronized.
		SettingsFragment.persistFlgTokenSentToServer(this, false);
		if (success) {
			// Successful sign-in continues to synchronizing user data; that result arrives in
			// onSynchronizedLiveTrackingUserDataTask.
			mGpsTracksLiveService.synchronizeUserData(true);
		} else {
			hideProgress();
			showSnackbar(R.string.auth_failed);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSynchronizedLiveTrackingUserDataTask(final boolean success, final boolean userNameExists) {
		hideProgress();
		if (success) {
			String authType = SettingsFragment.getAccountType(SignInActivity.this);

			// Google and Facebook logins always close the screen. An email account closes it only
			// after an explicit sign-in click, so a Firebase session restored in onStart stays on
			// this screen with the sign-out button shown.
			if(signInClicked || "ACCOUNT_TYPE_GOOGLE".equals(authType) || "ACCOUNT_TYPE_FACEBOOK".equals(authType)) {
				setResult(RESULT_OK);
				finish();
			}
		} else {
			setResult(RESULT_CANCELED);
			showSnackbar(R.string.auth_failed);
		}
	}

	@Override
	public void onSynchronizeFriendLocationDataTask(List<LiveTrackingDataTO> friendDtoList) {
		//do nothing
	}

	@Override
	public void onRemoveFriendTask(MapMeResultTO result, String friend) {
		//do nothing
	}

	@Override
	public void onSearchFriendTask(MapMeFriendTO mapMeFriendTO, String email) {
		//do nothing
	}

	@Override
	public void onLiveTrackingUpdated(boolean success) {
		//do nothing
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		accessTokenTracker.stopTracking();
	}

	@Override
	public void onMeetingPointCreated(MeetingPointTO meetingPoint) {
		//do nothing
	}

	@Override
	public void onMeetingPointDeleted(boolean success, MeetingPointTO deletedMeetingPoint) {
		//do nothing
	}

	@Override
	public void onMeetingPointSearched(boolean success, List<MeetingPointTO> meetingPointResultList) {
		//do nothing
	}


	/**
	 * Callback für Permission-Request
	 * @param requestCode	requestCode
	 * @param permissions	permissions
	 * @param grantResults	grantResults
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
		switch (requestCode) {
			case Activities.REQUEST_READ_CONTACT: {
				// If request is cancelled, the result arrays are empty.
				if ((grantResults.length <= 0) || (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
					Utility.showMessage(this, R.string.accessPermissionReadContacts);
					showSnackbar(R.string.accessPermissionReadContacts);
				}
				break;
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.email_create_account_button: {
				if(mCheckBoxEinwilligung != null && !mCheckBoxEinwilligung.isChecked()) {
					showSnackbar(R.string.login_info_datenschutz);
				} else {
					DialogFragment newFragment = new CreateEmailAccountDialog();
					// The dialog is pre-filled with whatever has been typed into the email field.
					if(mEmailField != null && mEmailField.getText() != null) {
						((CreateEmailAccountDialog) newFragment).setEmailVorbelegung(mEmailField.getText().toString());
					}
					newFragment.show(getSupportFragmentManager(), "CreateAccount");
				}
				break;
			}
			case R.id.email_sign_in_button: {
				if(mCheckBoxEinwilligung != null && !mCheckBoxEinwilligung.isChecked()) {
					showSnackbar(R.string.login_info_datenschutz);
				} else {
					signInClicked = true;
					signInEmailAndPasswort();
				}
				break;
			}
			case R.id.sign_out_button: {
				signOutFirebase();
				break;
			}
			case R.id.reset_password: {
				if(Utility.verifyEMail(SignInActivity.this, mEmailField)) {
					sendPasswordResetEmail(mEmailField.getText().toString(), getString(R.string.password_reset_message));
				}
				break;
			}
			// Clicking the fields only reminds the user to give consent; typing is not blocked.
			case R.id.field_email: {
				if(mCheckBoxEinwilligung != null && !mCheckBoxEinwilligung.isChecked()) {
					showSnackbar(R.string.login_info_datenschutz);
				}
				break;
			}
			case R.id.field_password: {
				if(mCheckBoxEinwilligung != null && !mCheckBoxEinwilligung.isChecked()) {
					showSnackbar(R.string.login_info_datenschutz);
				}
				break;
			}
			case R.id.login_google: {
				mGpsTracksLiveService = new GPSTracksLiveServiceAdapter(SignInActivity.this, this);

				String permissions[] = new String[]{Manifest.permission.GET_ACCOUNTS};
				// Stops here if GET_ACCOUNTS is not yet granted; the answer arrives in
				// onRequestPermissionsResult.
				if (!HelperPermission.checkPermissions(SignInActivity.this, permissions, Activities.REQUEST_READ_CONTACT)) {
					break;
				}

				String accountName = SettingsFragment.getAccountName(SignInActivity.this);
				String accountType = SettingsFragment.getAccountType(SignInActivity.this);
				if ("ACCOUNT_TYPE_GOOGLE".equals(accountType) && accountName != null && !accountName.isEmpty()) {
					onLogout();
					setButtonState();
				} else {
					// Clearing before choosing removes leftover data of any earlier account, so
					// the new Google login starts from an empty state.
					onLogout();	// Wenn kein Account vorhanden ist, können Daten von alten Accounts noch vorhanden sein, die jetzt gelöscht werden sollen.
					showProgress();
					chooseAccount();
				}
				break;
			}

			case R.id.lbl_datenschutz:
				Intent intent = new Intent(SignInActivity.this, DataPrivacyActivity.class);
				startActivity(intent);
				break;
			case R.id.checkbox_einwilligung:
				CheckBox cb = (CheckBox) v;
				// Consent can only be withdrawn while no account name is stored. For example, with
				// a stored account the box is ticked again and the user is asked to log out first.
				if(cb.isChecked()) {
					SettingsFragment.persistEinwilligungConnect(this, true);
				} else {
					String accountName = SettingsFragment.getAccountName(SignInActivity.this);
					if(accountName == null || accountName.isEmpty()) {
						SettingsFragment.persistEinwilligungConnect(this, false);
					} else {
						cb.setChecked(true);
						showSnackbar(R.string.loggout_first);
					}
				}
				setButtonState();
				break;
		}
	}

	/**
	 * Firebase signs the new user in once creation succeeds. On success a password reset mail is
	 * sent carrying the verification message, so the user sets a real password through that mail.
	 */
	private void createAccount(final String email, final String password) {
		Log.d(TAG, "createAccount:" + email);
		showProgress();

		// [START create_user_with_email]
		mAuth.createUserWithEmailAndPassword(email, password)
				.addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
					@Override
					public void onComplete(@NonNull Task<AuthResult> task) {
						Log.d(TAG, "createUserWithEmail:onComplete:" + task.isSuccessful());
						if (task.isSuccessful()) {
							sendPasswordResetEmail(email, getString(R.string.verify_email_message));
						} else {
							showSnackbar(R.string.auth_failed);
							hideProgress();
						}
					}
				});
		// [END create_user_with_email]
	}

	/**
	 * Used both for new accounts and for the reset link. On success it signs out of Firebase and
	 * shows the message in a dialog. On failure it deletes the currently signed-in Firebase user,
	 * which removes a newly created account whose mail could not be sent.
	 */
	private void sendPasswordResetEmail(String emailAddress, final String confirmMessage) {
		FirebaseAuth auth = FirebaseAuth.getInstance();
		showProgress();
		auth.sendPasswordResetEmail(emailAddress).addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(@NonNull Task<Void> task) {
				if (task.isSuccessful()) {
					Log.d(TAG, "Email sent.");
					hideProgress();
					signOutFirebase();
					showConfirmEmailDialog(confirmMessage);
				} else {
					deleteUser();
				}
			}
		});
	}

	private void signOutFirebase() {
		FirebaseAuth.getInstance().signOut();
		mFirebaseUser = null;
		onLogout();
	}

	private void showConfirmEmailDialog(String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this,  R.style.AppThemeDialog);

		// The dialog cannot be dismissed by tapping outside it; it closes only through the OK
		// button.
		alertDialog.setCancelable(false);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * Progress stays visible until the delete task completes, whether or not the delete succeeds;
	 * with no current user it is hidden at once.
	 */
	private void deleteUser() {
		showProgress();
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
		if (user != null) {
			user.delete().addOnCompleteListener(new OnCompleteListener<Void>() {
				@Override
				public void onComplete(@NonNull Task<Void> task) {
					if (task.isSuccessful()) {
						Log.d(TAG, "User account deleted.");
					}
					hideProgress();
				}
			});
		} else {
			hideProgress();
		}
	}

	private void signInEmailAndPasswort() {
		// An invalid form stops here without showing progress; the validators show their own
		// errors on the fields.
		if (!validateForm()) {
			return;
		}

		String email = mEmailField.getText().toString();
		String password = mPasswordField.getText().toString();
		Log.d(TAG, "signIn:" + email);
		showProgress();

		mAuth.signInWithEmailAndPassword(email, password)
				.addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
					@Override
					public void onComplete(@NonNull Task<AuthResult> task) {
						Log.d(TAG, "signInWithEmail:onComplete:" + task.isSuccessful());

						// A successful sign-in does not continue from here. It continues in the
						// auth state listener, which stores the account and calls signIn.
						if (!task.isSuccessful()) {
							Log.w(TAG, "signInWithEmail:failed", task.getException());
							mEmailField.setError(getString(R.string.auth_failed));
							mPasswordField.setError(getString(R.string.auth_failed));
						} else {
							mTracker.send(new HitBuilders.EventBuilder()
									.setCategory(AnalyticsApplication.CATEGORY_ACCOUNT)
									.setAction(AnalyticsApplication.ACTION_LOGIN_EMAIL_PASSWORD)
									.build());
						}
						setButtonState();
						hideProgress();
					}
				});
	}

	private boolean validateForm() {
		// Both validators always run, so both fields show their errors at the same time instead of
		// one after another.
		boolean valid = true;

		if(!Utility.verifyEMail(SignInActivity.this, mEmailField)) {
			valid = false;
		}

		if(!Utility.verifyPassword(SignInActivity.this, mPasswordField)) {
			valid = false;
		} else {
			mPasswordField.setError(null);
		}
		return valid;
	}

	@Override
	public void onDialogPositiveClick(String emailAddress) {
		String password = null;
		// A UUID string is always 36 characters, so the first loop pass already passes the length
		// check. The user never sees this password; it is replaced through the reset mail sent by
		// createAccount.
		for(int i = 0; i < 10; i++) {
			password = UUID.randomUUID().toString();
			if(password != null && password.length() > 8) {
				break;
			}
		}
		createAccount(emailAddress, password);
	}

	@Override
	public void onDialogNegativeClick(DialogFragment dialog) {

	}

	/**
	 * Uses a white background and black text, with a "Dismiss" action that closes the bar before
	 * its long timeout ends.
	 */
	private void showSnackbar(final int messageId) {
		final Snackbar snackbar = Snackbar.make(SignInActivity.this.findViewById(android.R.id.content), messageId, Snackbar.LENGTH_LONG);
		View snackBarView = snackbar.getView();
		snackBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.White));
		TextView textView = (TextView) snackBarView.findViewById(android.support.design.R.id.snackbar_text);
		textView.setTextColor(ContextCompat.getColor(this, R.color.Black));
		snackbar.setAction("Dismiss", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				snackbar.dismiss();
			}
		});
		snackbar.show();
	}
}
