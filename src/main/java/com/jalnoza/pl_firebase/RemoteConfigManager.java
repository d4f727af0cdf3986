/*
 * Sets Remote Config defaults from the caller's map, then fetches and activates server values. It
 * reads every key of that map back as an integer and passes the results to the callback. All of
 * this starts in the constructor, which is the only entry point.
 */
package com.jalnoza.pl_firebase;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.HashMap;
import java.util.Set;

public class RemoteConfigManager {
    private Activity mActivity;
    private IRemoteConfigCallbacks callbacks;
    private FirebaseRemoteConfig remoteConfig;
    private HashMap<String, Object> map;

    public RemoteConfigManager(Activity activity, HashMap<String, Object> values, IRemoteConfigCallbacks iRemoteConfigCallbacks) {
        mActivity = activity;
        callbacks = iRemoteConfigCallbacks;
        map = values;

        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(Utils.TEST_MODE ? 0 : ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(values);

        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            // True when new values were activated; either way the keys are read
                            // and reported.
                            boolean updated = task.getResult();
                            Utils.printLog("*****onSuccess updated: " + updated);

                            HashMap<String, Integer> result = new HashMap<>();
                            Set<String> keys = map.keySet();
                            for(String k: keys) {
                                // Keys with no server value fall back to the defaults set above;
                                // the long is narrowed with an int cast, so only int-range values
                                // pass unchanged.
                                int v = (int) remoteConfig.getLong(k);
                                result.put(k, v);
                            }

                            Utils.printLog(">>>>>>>>>>>>>>>>>>");
                            for(String k: result.keySet()) {
                                Utils.printLog(k + " :: " + result.get(k));
                            }

                            callbacks.fetchCompleted(result);
                        } else {
                            Utils.printLog("-----Fetch failed");
                        }
                    }
                });
    }


}
