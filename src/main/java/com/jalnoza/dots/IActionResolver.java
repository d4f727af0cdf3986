/*
 * Declares host-side actions (toasts, progress dialogs, network checks, opening URLs, threads) and
 * setters that hand over the global resolver and scene.
 */
package com.jalnoza.dots;

public interface IActionResolver {
    void showToast(String value);
    void showProgressDialog(String value);
    void removeProgressDialog();
    boolean getNetworkState(boolean showDialog);
    String getLanguage();
    void openUrl(String url);
    void openNewThread();
    void setGlobal(IGlobalResolver global);
	void setScene(Scene scene);
	void clickHouseAdsEvent(String pkg);
}
