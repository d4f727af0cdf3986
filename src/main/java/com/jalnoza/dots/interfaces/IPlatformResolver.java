/*
 * Exposes host platform services the game calls: sharing, opening URLs and apps, locale, device
 * and version info, policy acceptance, network state, toasts, dynamic links, progress dialogs,
 * restart and email. The IPlatformManager given to setPlatformManager receives the platform's
 * callbacks, such as dynamic link results.
 */
package com.jalnoza.dots.interfaces;

public interface IPlatformResolver {
    void onDestroy();
    void onPause();
    void onWindowFocusChanged(boolean hasFocus);

    void setPlatformManager(IPlatformManager activity);
    void share(String title, String body, String meaning);
    void openUrl(String url);
    void openNewThread();
    void openAppUrl(String packageName);
    String getCountry();
    String getLanguage();
    void setLanguage(String lang, String country);
    String getIdDevice();
    String getVersionName();
    boolean isAcceptedPolicy();
    void showAcceptPopup(IEndEvent iEndEvent);
    String getCurrentAppVersion();
    /**
     * The current and market versions both come back as strings, so the caller does any
     * comparison.
     */
    String getMarketAppVersion();
    boolean getNetworkState(boolean withWifi);
    void showToast(final String message);
    boolean checkInstallApp(String packageName);
    void generateDynamicLink(String imageUrl, String text);
    void removeProgressDialog();
    void restart();
    void showProgressDialog(String message);
    void sendEmail(String email, String subjectText, String bodyText);
    void getInvitationProperties();
}
