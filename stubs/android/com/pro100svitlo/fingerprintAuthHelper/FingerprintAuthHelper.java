// Stand-in for com.pro100svitlo:fingerprintAuthHelper (served by no registry here): the members the app calls,
// over androidx FingerprintManagerCompat, so that the device's part is the platform's fingerprint service.
package com.pro100svitlo.fingerprintAuthHelper;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

public class FingerprintAuthHelper {
    private static final int FINGERPRINT_NOT_RECOGNIZED = -1;

    private final FingerprintManagerCompat manager;
    private final FahListener listener;
    private CancellationSignal cancellationSignal;

    private FingerprintAuthHelper(Context context, FahListener listener) {
        this.manager = FingerprintManagerCompat.from(context);
        this.listener = listener;
    }

    public boolean isHardwareEnable() {
        return manager.isHardwareDetected();
    }

    public boolean canListenByUser() {
        return manager.hasEnrolledFingerprints();
    }

    public void startListening() {
        if (!isHardwareEnable() || !canListenByUser()) {
            listener.onFingerprintListening(false, 0);
            return;
        }
        cancellationSignal = new CancellationSignal();
        manager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                listener.onFingerprintStatus(false, errMsgId, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                listener.onFingerprintStatus(false, helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                listener.onFingerprintStatus(true, 0, "");
            }

            @Override
            public void onAuthenticationFailed() {
                listener.onFingerprintStatus(false, FINGERPRINT_NOT_RECOGNIZED, "Fingerprint not recognized");
            }
        }, null);
        listener.onFingerprintListening(true, 0);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    public static class Builder {
        private final Context context;
        private final FahListener listener;

        public Builder(Context context, FahListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public FingerprintAuthHelper build() {
            return new FingerprintAuthHelper(context, listener);
        }
    }
}
