package accountui;

/** A pending account-screen callback; the screen declares one and sets none. */
public class CallbackHolder {
}
