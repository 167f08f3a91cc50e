/*
 * Shows a login page in a WebView and completes the session from what the server returns, either
 * an OAuth2 redirect URL or an "oauth_token" cookie. onCreate clears cookies, builds the start URL
 * from the "url" extra or the profile's OAuth template, and loads it once the view slides in. When
 * a page finishes loading, wvClient checks it: on the OAuth2 redirect scheme it registers the
 * login and finishes, and on the cookie path it parses the token, stores the ciphered user and
 * token, broadcasts "login-event" and starts UserHandler. Both back navigation and a successful
 * cookie login leave through the slide-to-right animation, whose listener calls back().
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.UserHandler;
import it.zalrotia.mylib.util.Anim;

public class ALoginOAuth extends MSActivity {
	WebView webView;
    /**
     * Assigned to the current instance in onCreate.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

	    super.onCreate(savedInstanceState);

        activity = this;
		setContentView(R.layout.login_oauth);
		// pulizia cookie
        CookieManager.getInstance().removeAllCookie();

		webView = findViewById(R.id.webviewLogin);
        WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
        // Width in pixels; orientation 1 is portrait, and setInitialScale takes a percentage, so a
        // 1080-pixel-wide screen gives 270, a 270% zoom.
        final int size = this.getScreenSize(this, "W");
		if (this.getResources().getConfiguration().orientation == 1) webView.setInitialScale(size / 4);

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // The progress value is 0..100 while Activity.setProgress expects 0..10000, hence
                // the factor of 100.
                setProgress(progress * 100);
            }
        });

		// wvClient is initialised with the fields, before onCreate runs, so it is already set
		// here.
		webView.setWebViewClient(wvClient);

		String slashedUrl;
		// An explicit "url" extra wins; otherwise {APP_NAME} in the profile's OAuth template is
		// replaced with the app name.
		if (!getIntent().hasExtra("url"))
			slashedUrl = Profile.getOAuthURL().replace("{APP_NAME}", Profile.getOAuthAppName());
        else
			slashedUrl = getIntent().getStringExtra("url");

		// A URL not starting with "http" (which also covers "https") is treated as relative: the
		// SSL server URL is cut before its last '/' and the path appended, e.g. "a/b/c" plus "/x"
		// gives "a/b/x".
		if (!slashedUrl.startsWith("http")) {
			slashedUrl = Profile.serverSSLURL().substring(0, Profile.serverSSLURL().lastIndexOf('/')) + slashedUrl;
		}

		Log.i("LOGIN", "Login url: " + slashedUrl);
		final String url = slashedUrl;

        String show = url;

        // Precondition: when isOAuth() is true the URL must contain "oauthtoken", or indexOf
        // returns -1 and substring throws; the label shows only the part before it.
        if (Profile.isOAuth())
			show = show.substring(0, show.indexOf("oauthtoken"));

        ((TextView) findViewById(R.id.urlLogin)).setText(show);

        // Posting defers the slide-in and the load until the view is attached to the window.
        webView.post(new Runnable() {
            @Override
            public void run() {
				Animation a = Anim.slideFromLeft();
                webView.startAnimation(a);
				webView.loadUrl(url);
            }
        });
    }

    /**
     * Pixel size of the default display: "H" returns the height, and any other string returns the
     * width.
     */
    protected int getScreenSize(Context ctx, String dim) {
        Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();

        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        return dim.equals("H") ? screenHeight : screenWidth;
    }

	@Override
	protected void onResume() {
		// Zero transitions leave only the WebView's own slide animations visible.
		overridePendingTransition(0, 0);
		super.onResume();
	}

	public void doClose(View view) { finish(); }

	@Override
	protected void onPause() {
		overridePendingTransition(0, 0);

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		webView.loadUrl("");
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// RESULT_CANCELED is set first; the actual back navigation runs only after the slide-out
		// ends, through backListener.
		this.setResult(RESULT_CANCELED);

		webView.post(new Runnable() {
			@Override
			public void run() {
				Animation a = Anim.slideToRight();
				a.setAnimationListener(backListener);
				webView.startAnimation(a);
			}
		});
	}

	WebViewClient wvClient = new WebViewClient() {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			setTitle(url);
			Log.i("mylib", "onPageStarted: " + url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("mylib", "shouldOverrideUrlLoading: " + url);
			// Only logs; returning the default lets the WebView load every URL itself, so
			// onPageFinished sees each page.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.i("mylib", "onPageFinished: " + url);
			// Persists the cookie store before the cookie is read further down.
			CookieManager.getInstance().flush();

			// OAuth2 path: the finished URL starting with the redirect scheme carries the login
			// data. No return follows, so the cookie block below also runs when isOAuth() is true
			// as well.
			if (Profile.isOAuth2() && url.startsWith(Profile.getOAuthRedirectScheme())) {
				Uri uri = Uri.parse(url);

				Credentials.registerOAuth2Login(ALoginOAuth.this, uri);

				setResult(Activity.RESULT_OK);
				Intent intentOK = new Intent("login-event");
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intentOK);

				new UserHandler(ALoginOAuth.this).execute();

				// Closes the activity held by APreferences if it is still alive; the catch also
				// covers a null reference from getWActivity().
				try {
					Activity a = APreferences.getWActivity().get();

					if (a != null)
						a.finish();
				}
				catch (Exception e) { e.printStackTrace(); }

				finish();
			}

			if (Profile.isOAuth()) {
				// The cookie string has the form "k1=v1; k2=v2"; null means no cookie yet, and the
				// next finished page is checked again.
				String cookie = CookieManager.getInstance().getCookie(url);

				if (cookie == null)
					return;

				String[] keyValuePairs = cookie.split(";");        // key=value

				for (int i = 0; i < keyValuePairs.length; i++) {
					// The limit of 2 keeps any '=' inside the value, e.g. "oauth_token=a=b" gives
					// ["oauth_token", "a=b"]; the key is trimmed because pairs after ';' start
					// with a space.
					String[] keyValue = keyValuePairs[i].split("=", 2);

					if (keyValue.length == 2 && keyValue[0].trim().equalsIgnoreCase("oauth_token")) {
						Log.d("oauth_token", keyValue.toString());

						// An error value looks like "ERR#text": errore[1] is the text after the
						// first '#', and it is required, since a value without '#' makes errore[1]
						// throw.
						if (keyValue[1].startsWith("ERR")) {
							String errore[] = keyValue[1].split("#");

							AlertDialog.Builder alertDiog = new AlertDialog.Builder(ALoginOAuth.this);

							alertDiog.setTitle(R.string.avviso);
							alertDiog.setIcon(R.drawable.outline_report_problem_black_18);
							alertDiog.setMessage(errore[1]);
							alertDiog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});

							// The page is blanked and processing stops; OK on the dialog finishes
							// the activity.
							webView.loadUrl("about:blank");
                            alertDiog.show();

							return;
						}

						// The first-access warning opens the password change screen with the
						// username and token and passes on "fwdClass". No return follows, so the
						// regular login below is stored as well.
						if (keyValue[1].startsWith("WARN_USER_PRIMO_ACCESSO-")) {
							Intent itPwd = new Intent(ALoginOAuth.this, AChangePassword.class);

							// Username between the first and second '#', token after the second:
							// "X#u1#abc" gives start 2, end 4, "u1" and "abc".
							int start = keyValue[1].indexOf("#") + 1;
							int end = keyValue[1].indexOf("#", start);

							itPwd.putExtra("username", keyValue[1].substring(start, end));
							itPwd.putExtra("token", keyValue[1].substring(end + 1));

							if (getIntent().hasExtra("fwdClass"))
								itPwd.putExtra("fwdClass", (Class) getIntent().getExtras().get("fwdClass"));

							Talk.lToast(ALoginOAuth.this, R.string.userCheckOK);

							startActivity(itPwd);
						}

						// Same split as above; quotes are stripped from the token, then both parts
						// are ciphered before going to preferences together with the raw cookie.
						int start = keyValue[1].indexOf("#") + 1;
						int end = keyValue[1].indexOf("#", start);

						String usr = Credentials.cipher(keyValue[1].substring(start, end));
						String token = Credentials.cipher(keyValue[1].substring(end + 1).replace("\"", ""));

						Profile.getPreferences().edit().putString("USR", usr).putString("TOKEN", token).putString("COOKIE", cookie).apply();

						setResult(Activity.RESULT_OK);
						Intent intentOK = new Intent("login-event");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intentOK);

						new UserHandler(ALoginOAuth.this).execute();

						// The slide-out ends in back(), which closes this activity with RESULT_OK
						// already set.
						webView.post(new Runnable() {
							@Override
							public void run() {
								Animation a = Anim.slideToRight();
								a.setAnimationListener(backListener);
								webView.startAnimation(a);
							}
						});

						// Extra registration through ALoginSOL only when the COMUNICAZIONI module
						// is active.
						if (Profile.isModActive(Profile.Module.COMUNICAZIONI))
							ALoginSOL.register(null, ALoginOAuth.this);

						FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ALoginOAuth.this);
						Bundle b = new Bundle();
						b.putString(FirebaseAnalytics.Param.METHOD, "OAUTH");
						mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, b);
					}
				}
			}
		}
	};

	/**
	 * Only onAnimationEnd acts, so back navigation waits for the slide-out to finish.
	 */
	private Animation.AnimationListener backListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			back();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	};

	/**
	 * Calls the superclass handler directly; calling the overridden onBackPressed would start
	 * another animation and never leave.
	 */
	private void back() {
		super.onBackPressed();
	}

}
