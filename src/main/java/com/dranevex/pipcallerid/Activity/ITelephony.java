package com.dranevex.pipcallerid.Activity;

/**
 * The platform's hidden telephony binder, as IncomingActivity gets it through getITelephony.
 */
public interface ITelephony {
    /**
     * This is the only method declared, so it is the only call made through this interface.
     */
    void silenceRinger();
}
