/*
 * Implements IPlatformResolver with mostly empty or fixed answers, acting as if the policy is
 * accepted and a network is present. Version queries return null, while language, country and
 * device id return an empty string, so callers that use these results must allow for both null and
 * empty values. The only real work is opening links through libGDX's Gdx.net and running the end
 * event at once.
 */
package com.jalnoza.dots.stoppers;

import com.badlogic.gdx.Gdx;
import com.jalnoza.dots.interfaces.IEndEvent;
import com.jalnoza.dots.interfaces.IPlatformManager;
import com.jalnoza.dots.interfaces.IPlatformResolver;

public class PlatformResolverSt implements IPlatformResolver {

    @Override
    public void setPlatformManager(IPlatformManager instance) {

    }

    @Override
    public String getCurrentAppVersion() {
        return null;
    }

    @Override
    public void showAcceptPopup(IEndEvent endEvent) {
        // Runs the callback immediately, with no popup, so flows waiting on acceptance continue; a
        // null endEvent throws NullPointerException.
        endEvent.onEndEvent();
    }

    @Override
    public boolean isAcceptedPolicy() {
        return true;
    }

    @Override
    public String getVersionName() {
        return null;
    }

    @Override
    public String getMarketAppVersion() {
        return null;
    }

    @Override
    public boolean getNetworkState(boolean isWiFi) {
        // Returns true for both the Wi-Fi and the non-Wi-Fi case, whatever the actual connection.
        return true;
    }

    @Override
    public void share(String caption, String title, String description) {

    }

    @Override
    public void openAppUrl(String appID) {
        // Appends appID to the store page address; for appID abc.def the opened address ends with
        // id=abc.def. The libGDX application must be running, since Gdx.net is set up by it.
        Gdx.net.openURI("https://play.google.com/store/apps/details?id=" + appID);
    }

    @Override
    public void openUrl(String url) {
        Gdx.net.openURI(url);
    }

    @Override
    public void sendEmail(String subject, String address, String password) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void setLanguage(String language, String country) {

    }

    @Override
    public String getLanguage() {
        return "";
    }

    @Override
    public String getCountry() {
        return "";
    }

    @Override
    public boolean checkInstallApp(String appID) {
        return false;
    }

    @Override
    public String getIdDevice() {
        return "";
    }

    @Override
    public void showToast(String toastTxt) {

    }

    @Override
    public void restart() {

    }

    @Override
    public void openNewThread() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void removeProgressDialog() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void generateDynamicLink(String gameData, String message) {

    }

    @Override
    public void getInvitationProperties() {

    }

}
