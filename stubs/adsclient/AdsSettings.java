// Stand-in for the ads SDK's settings. It shows no ad.
package adsclient;

public class AdsSettings {
    public static final AdsSettings instance = new AdsSettings();
    public final java.util.Map<String, Boolean> flags = new java.util.HashMap<>();
}
