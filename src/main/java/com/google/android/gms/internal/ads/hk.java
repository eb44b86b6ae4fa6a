package com.google.android.gms.internal.ads;

import baractions.DismissAction;
import messagebar.MessageBarBuilder;

/** The notification bar's OK (code 24): hides the bar, whose onHidden then asks for the permission. */
public class hk extends DismissAction {

    public hk(int code, Object host, MessageBarBuilder bar, boolean flag) {
        super(bar, code);
    }
}
