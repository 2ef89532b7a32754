// Stand-in for the listener of com.pro100svitlo:fingerprintAuthHelper (served by no registry here).
package com.pro100svitlo.fingerprintAuthHelper;

public interface FahListener {
    void onFingerprintStatus(boolean isSuccess, int errorCode, CharSequence errText);

    void onFingerprintListening(boolean isListening, long secondsLeft);
}
