// Stand-in for the consent SDK's request parameters.
package adsconfig;

public class ConsentRequest {

    public ConsentRequest(DebugOptions debugOptions) {
    }
}
