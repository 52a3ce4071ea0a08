/*
 * Wraps an Android context and derives short hashes of the app's own signing signatures.
 * getAppSignatures reads the package's signatures and passes each one, with the package name, to
 * computeHash. computeHash digests them with SHA-256 and keeps an 11-character Base64 prefix. The
 * constructor runs this once and discards the list, so callers that want the hashes call
 * getAppSignatures themselves.
 */
package app.device;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

public class ContextHelper extends ContextWrapper {
  public ContextHelper(Context base) {
    super(base);
    getAppSignatures();
  }

  private static String computeHash(String pkg, String sig) {
    String val = pkg + " " + sig;
    try {
      MessageDigest md = MessageDigest.getInstance("SHA-256");
      md.update(val.getBytes(StandardCharsets.UTF_8));
      // Nine digest bytes are 72 bits, which Base64 turns into exactly 12 characters with no
      // padding, so cutting to 11 characters always succeeds.
      byte[] digest = md.digest();
      // keep the first 9 bytes of the digest
      byte[] encoded = Arrays.copyOfRange(digest, 0, 9);

      // encode into Base64
      String base64Encoded = android.util.Base64.encodeToString(encoded, android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
      // keep the first 11 characters
      var hash = base64Encoded.substring(0, 11);
      String.format("pkg: %s -- hash: %s", pkg, hash);
      return hash;
    } catch (NoSuchAlgorithmException e) {
      // getAppSignatures skips a null result here rather than adding it.
      return null;
    }
  }

  public ArrayList getAppSignatures() {
    ArrayList appSignatures = new ArrayList();
    // A missing package throws before the loop, so the returned list is empty.
    try {
      final String packageName = getPackageName();
      Signature[] signatures = getPackageManager()
        .getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        .signatures;
      for (Signature signature : signatures) {
        String hash = computeHash(packageName, signature.toCharsString());
        if (hash != null) appSignatures.add(String.format("%s", hash));
      }
    } catch (PackageManager.NameNotFoundException e) {
    }
    return appSignatures;
  }
}
