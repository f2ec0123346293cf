/*
 * Derives an identifier for this install by joining caller-supplied ids, the app's first signing
 * certificate, OS release, device model, manufacturer and the Android ID, then hashing the joined
 * text with SHA-256 into lowercase hex. buildFingerprint drives the flow, taking the certificate
 * text from readSigningCertificate and the digest from sha256Hex. The class keeps no state, and
 * all its methods are static despite the singleton instance.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import androidx.annotation.NonNull;
import kotlin.collections.ArraysKt;

public final class DeviceFingerprint {
    @NonNull
    public static final DeviceFingerprint instance = new DeviceFingerprint();
    private DeviceFingerprint() {
    }

    // SHA-256 over the ids, the app's signing certificate, OS/device info and the Android ID.
    @NonNull
    public static String buildFingerprint(@NonNull Context context, @NonNull String compId, @NonNull String userId) {
        StringBuilder fingerprintBuilder = new StringBuilder();
        // Only the two ids get a "+" separator; every later part is appended directly with nothing
        // between them.
        fingerprintBuilder.append(compId + "+" + userId);
        String signingCertificate = readSigningCertificate(context);
        // A placeholder keeps the hash computable when no certificate can be read.
        if (signingCertificate == null) {
            signingCertificate = "UnknownSignature";
        }
        fingerprintBuilder.append(signingCertificate);
        String osVersionRelease = Build.VERSION.RELEASE;
        fingerprintBuilder.append(osVersionRelease);
        String deviceModel = Build.MODEL;
        fingerprintBuilder.append(deviceModel);
        String osManufacturer = Build.MANUFACTURER;
        fingerprintBuilder.append(osManufacturer);
        // getString can return null, in which case StringBuilder.append adds the text "null".
        String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("Robin", "androidId : " + aid);
        fingerprintBuilder.append(aid);

        return sha256Hex(fingerprintBuilder.toString());
    }

    private static String sha256Hex(String s) {
        String hex;
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hexBuilder = new StringBuilder();
            for (byte b : hash) {
                // Masking with 255 turns the signed byte into 0 to 255, so byte -1 gives "ff" and
                // 10 gives "a", padded below to "0a"; 32 digest bytes yield 64 hex characters.
                String h = Integer.toHexString(b & 255);
                if (h.length() == 1) {
                    hexBuilder.append('0');
                }
                hexBuilder.append(h);
            }
            hex = hexBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // A fixed fallback is returned instead of throwing if the runtime lacks SHA-256.
            hex = "UnknownHash";
        }

        return hex;
    }



    private static String readSigningCertificate(Context context) {
        Signature[] signatures;

        String certStr = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            // API 28 and later read signers from SigningInfo, while older releases use the
            // signatures array; either way only the first signer's toCharsString text is used.
            if (Build.VERSION.SDK_INT >= 28) {
                SigningInfo signingInfo = packageInfo.signingInfo;
                if (signingInfo == null) {
                    return null;
                }
                Signature[] certSignature = packageInfo.signingInfo.getApkContentsSigners();
                if (certSignature == null) {
                    return null;
                }
                Signature signature = (Signature) ArraysKt.firstOrNull(certSignature);
                if (signature == null) {
                    return null;
                }
                certStr = signature.toCharsString();
            } else {
                signatures = packageInfo.signatures;
                if (signatures == null) {
                    return null;
                }
                Signature signature2 = (Signature) ArraysKt.firstOrNull(signatures);
                if (signature2 == null) {
                    return null;
                }
                certStr = signature2.toCharsString();
            }
            return certStr;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
