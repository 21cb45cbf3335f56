/*
 * Shows the interstitial ad when run, but only if one exists and has finished loading; otherwise
 * it does nothing.
 */
package talravex.jan.counterwidgetforandroid.widgets;

class ShowAdRunnable implements Runnable {
    final Widget_2x2_Settings settings;

    ShowAdRunnable(Widget_2x2_Settings obj){
        settings = obj;
    }

    @Override
    public void run() {
        if(settings.interstitialAd != null && settings.interstitialAd.isLoaded()){
            settings.interstitialAd.show();
        }
    }
}
