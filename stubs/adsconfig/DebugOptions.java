// Stand-in for the consent SDK's debug options (none).
package adsconfig;

public class DebugOptions {
}
