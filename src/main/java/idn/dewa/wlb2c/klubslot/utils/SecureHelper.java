package idn.dewa.wlb2c.klubslot.utils;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the remembered credentials: the password only AES-encrypted, with the remember-me due date.
 */
public class SecureHelper {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";
    private static final String KEY_SECRET = "SECURE_KEY";
    private static final String KEY_USERNAME = "SECURE_USERNAME";
    private static final String KEY_PASSWORD = "SECURE_PASSWORD";
    private final Context context;

    public SecureHelper(Context context) {
        this.context = context;
    }

    public void secureCredentials(String password, String username) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey());
            byte[] encrypted = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            PreferenceConnector.writeString(context, KEY_USERNAME, username);
            PreferenceConnector.writeString(context, KEY_PASSWORD, Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP)
                    + ":" + Base64.encodeToString(encrypted, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    public String getCredentials(String username) {
        String dueDate = PreferenceConnector.readString(context, "REMEMBER_DUE_DATE", "");
        if (!"".equals(dueDate) && isPast(dueDate)) {
            deleteData();
            return "";
        }
        String stored = PreferenceConnector.readString(context, KEY_PASSWORD, "");
        if ("".equals(stored) || !username.equals(PreferenceConnector.readString(context, KEY_USERNAME, ""))) {
            return "";
        }
        try {
            String[] parts = stored.split(":");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getSecretKey(),
                    new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void updateRememberPref(boolean remember, String dueDate, int expiredTime) {
        PreferenceConnector.writeBoolean(context, "REMEMBER_ME", remember);
        PreferenceConnector.writeString(context, "REMEMBER_DUE_DATE", dueDate);
        PreferenceConnector.writeString(context, "REMEMBER_EXPIRED_TIME", String.valueOf(expiredTime));
    }

    public String setDueDate(int days) {
        Calendar dueDate = Calendar.getInstance();
        dueDate.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(dueDate.getTime());
    }

    public void deleteData() {
        PreferenceConnector.writeString(context, KEY_USERNAME, "");
        PreferenceConnector.writeString(context, KEY_PASSWORD, "");
        PreferenceConnector.writeString(context, "REMEMBER_DUE_DATE", "");
    }

    private boolean isPast(String dueDate) {
        try {
            return new Date().after(new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(dueDate));
        } catch (ParseException e) {
            return true;
        }
    }

    private SecretKey getSecretKey() throws GeneralSecurityException {
        String encoded = PreferenceConnector.readString(context, KEY_SECRET, "");
        if (!"".equals(encoded)) {
            return new SecretKeySpec(Base64.decode(encoded, Base64.NO_WRAP), "AES");
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        SecretKey key = generator.generateKey();
        PreferenceConnector.writeString(context, KEY_SECRET, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP));
        return key;
    }
}
