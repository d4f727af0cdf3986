/*
 * Android implementation of the game's platform interface, wrapping one Activity to open URLs,
 * store pages, email and share intents, show toasts and a progress dialog, read locale, network,
 * device and package data, record policy acceptance, and create or read Firebase dynamic links.
 * Work that touches views or starts activities is posted to the UI thread with runOnUiThread.
 * Results meant for the game are posted to the libGDX thread with Gdx.app.postRunnable. Lifecycle
 * calls and async results go to the IPlatformManager given to setPlatformManager. The lifecycle
 * forwards skip a null manager, but the two dynamic-link callbacks call it directly, so it must be
 * set before those results arrive.
 */
package com.jalnoza.dots;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.jalnoza.dots.interfaces.IEndEvent;
import com.jalnoza.dots.interfaces.IPlatformManager;
import com.jalnoza.dots.interfaces.IPlatformResolver;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.util.HashMap;
import java.util.Locale;

public class PlatformResolver implements IPlatformResolver {
    private Activity mActivity;
    /**
     * Built once in the constructor and shared by showProgressDialog and removeProgressDialog, so
     * a second show on a visible dialog only changes its text.
     */
    private ProgressDialog mProgressDialog;
    private IPlatformManager pIPlatformManager;
    /**
     * Stays null until getInvitationProperties finds a deep link, then is replaced by a new map
     * for each link found.
     */
    private HashMap<String, Object> roomProperties = null;

    public PlatformResolver(Activity activity) {
        this.mActivity = activity;
        mProgressDialog = new ProgressDialog(mActivity);
    }

    @Override
    public void setPlatformManager(IPlatformManager manager) {
        this.pIPlatformManager = manager;
    }

    @Override
    public void onPause() {
        // The pause, destroy and focus calls pass straight through and do nothing while no manager
        // is set.
        if (pIPlatformManager != null) {
            pIPlatformManager.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (pIPlatformManager != null) {
            pIPlatformManager.onDestroy();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (pIPlatformManager != null) {
            pIPlatformManager.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void openNewThread() {
        // Each call starts a fresh thread that nothing joins or keeps, so the manager's newThread
        // work must handle its own hand-off to the game or UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (pIPlatformManager != null) {
                    pIPlatformManager.newThread();
                }
            }
        });
        thread.start();
    }

    @Override
    public void openUrl(final String mUrl) {
        // The intent is started on the UI thread, and any exception, such as no app able to open
        // the URL, is swallowed, so the call then does nothing.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                String url = mUrl;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    mActivity.startActivity(i);
                } catch (Exception e) {}
            }

        });
    }

    @Override
    public void openAppUrl(final String id) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The market scheme opens the store page for the given package id; without a store
                // app the start fails and is ignored.
                String url = "market://details?id=" + id;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    mActivity.startActivity(i);
                } catch (Exception e) {}
            }

        });
    }

    @Override
    public void sendEmail(final String email, final String subject, final String message) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/html");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, message);

                // As in openUrl, a device with no app to send it leaves the call doing nothing.
                try {
                    mActivity.startActivity(emailIntent);
                } catch (Exception e) {}
            }

        });
    }

    @Override
    public String getLanguage() {
        // Returns the locale in Locale.toString form, for example "en_US" for English in the
        // United States, or just "en" when no country is set.
        return mActivity.getResources().getConfiguration().locale.toString();
    }

    @Override
    public void setLanguage(String language, String country) {
        // Locale.setDefault changes the JVM default used for formatting, and updateConfiguration
        // points this context's resource lookups at the new locale. Text already on screen keeps
        // its old strings until it is loaded again.
        Locale locale = new Locale(language, country);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;

        mActivity.getBaseContext().getResources().updateConfiguration(config, null);
    }

    @Override
    public boolean getNetworkState(boolean isShowToast) {
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null and the result is false.
        // Otherwise the network must be both available and connected.
        boolean isConnect = activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();

        // The toast appears only when the device is offline and the caller asked for it; both
        // sides are plain booleans, so the non-short-circuit & gives the same answer as &&.
        if (!isConnect & isShowToast) {
            showToast(Language.INTERNET_CONNECTION);
        }

        return isConnect;
    }

    @Override
    public void showToast(final String message) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void showProgressDialog(final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message is set before show, so calling this while the dialog is already
                // visible just updates its text.
                mProgressDialog.setMessage(message);
                mProgressDialog.show();
            }
        });
    }

    @Override
    public void removeProgressDialog() {
        // Posted after any pending show, and guarded so a dialog that is not showing is left
        // untouched.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }


    @Override
    public void restart() {
        // Starts this package's launcher intent with CLEAR_TOP, which closes activities above it
        // in the task. The process itself keeps running.
        Intent mStartActivity = mActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(mActivity.getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(mStartActivity);
    }

    @Override
    public String getIdDevice() {
        // Joins serial, manufacturer and model with no separator, so serial "ABC1", maker "Acme"
        // and model "X2" give "ABC1AcmeX2".
        return Build.SERIAL + Build.MANUFACTURER + Build.MODEL;
    }

    @Override
    public String getCountry() {
        TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns the ISO country code of the registered mobile network, such as "us", which can
        // be empty when the device has no cellular network.
        return tm.getNetworkCountryIso();
    }

    @Override
    public boolean checkInstallApp(String myBundleId) {
        PackageManager pm = mActivity.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // An app that is not installed throws NameNotFoundException, which is caught.
            // packageInfo then stays null and the method returns false.
            packageInfo = pm.getPackageInfo(myBundleId, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public String getCurrentAppVersion() {
        PackageManager pm = mActivity.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(mActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns this app's own versionName, the same value getVersionName reads.
        return packageInfo.versionName;
    }

    @Override
    public boolean isAcceptedPolicy() {
        // Reads the flag written by showAcceptPopup from this Activity's private preferences, and
        // defaults to false until the user accepts.
        return mActivity.getPreferences(Context.MODE_PRIVATE).getBoolean(AcceptPopup.keyAccept, false);
    }

    @Override
    public void showAcceptPopup(final IEndEvent listener) {
        AcceptPopup acceptPopup = new AcceptPopup();
        acceptPopup.setListener(new AcceptPopup.IAcceptPopupListener() {
            @Override
            public void onPositiveClick() {
                SharedPreferences sharedPreferences = mActivity.getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(AcceptPopup.keyAccept, true);
                // commit writes synchronously, so isAcceptedPolicy already returns true when the
                // listener runs on the game thread.
                editor.commit();

                if (listener != null) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            listener.onEndEvent();
                        }
                    });
                }
            }
        });
        // Back presses and outside touches cannot dismiss the popup, so leaving it depends on the
        // popup's own buttons.
        acceptPopup.setCancelable(false);
        acceptPopup.show(mActivity.getFragmentManager(), "acceptPopup");
    }

    @Override
    public void getInvitationProperties() {
        Utils.printLog("getInvitationProperties");
        // Reads any dynamic link carried by the intent that launched the Activity. The listeners
        // are tied to the Activity, so they are dropped once it stops.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(mActivity.getIntent())
                .addOnSuccessListener(mActivity, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        if (pendingDynamicLinkData != null) {
                            Uri deepLink = pendingDynamicLinkData.getLink();
                            if (deepLink != null) {
                                roomProperties = new HashMap<>();
                                // Each value is concatenated onto "", so a missing parameter turns
                                // into the text "null". For example, "?r=42&m=2" gives room "42",
                                // mode "2" and version "null".
                                roomProperties.put("room", "" + deepLink.getQueryParameter("r"));
                                roomProperties.put("mode", "" + deepLink.getQueryParameter("m"));
                                roomProperties.put("version", "" + deepLink.getQueryParameter("v"));

                                // The runnable reads the field when it runs on the game thread,
                                // not when it is posted.
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        pIPlatformManager.onDynamicLinkDataComplete(roomProperties);
                                    }
                                });
                            }
                        }
                    }
                })
                .addOnFailureListener(mActivity, new OnFailureListener() {
                    // Failures are ignored, so the manager hears nothing when no link can be read.
                    @Override
                    public void onFailure(Exception e) {
                    }
                });
    }

    @Override
    public void generateDynamicLink(String uriPrefix, String link) {
        Utils.printLog("generateDynamicLink");
        // The Android parameters name a fixed package and minimum version code 8, so installs
        // older than that are sent to the store to update before the link opens.
        DynamicLink.Builder dl = FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse(link))
                .setDomainUriPrefix(uriPrefix)
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.jalnoza.dots")
                        .setMinimumVersion(8)
                        .build());

        // The SHORT suffix asks for a brief random path. On failure nothing is posted, so the
        // manager never gets a callback.
        dl.buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT).addOnCompleteListener(mActivity, new OnCompleteListener<ShortDynamicLink>() {
            @Override
            public void onComplete(Task<ShortDynamicLink> task) {
                if (task.isSuccessful()) {

                    // Short link created
                    Uri shortLink = task.getResult().getShortLink();
                    final Uri finalShortLink = shortLink;
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            pIPlatformManager.onDynamicLinkComplete(finalShortLink.toString());
                        }
                    });


                }
            }
        });
    }

    @Override
    public void share(String subject, String message, String title) {
        // The title becomes the chooser's heading.
        final String id = title;
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);

                // Wrapping the intent in a chooser shows the app picker every time, even when a
                // default sharing app is set.
                mActivity.startActivity(Intent.createChooser(sendIntent, id));
            }
        });
    }


    @Override
    public String getVersionName() {
        // Returns null if the package lookup throws. Otherwise it returns the versionName.
        String versionName = null;

        try {
            PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);

            if (pInfo != null) {
                int versionCode = pInfo.versionCode;
                versionName = pInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    @Override
    public String getMarketAppVersion() {
        // Returns an empty string without contacting any store.
        return "";
    }
}
