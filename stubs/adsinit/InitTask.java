// Stand-in for the ads-ready listener: there are no ads to load.
package adsinit;

public class InitTask implements Runnable {

    @Override
    public void run() {
        adsutil.AdsLog.info("Ads stand-in ready: no ads");
    }
}
