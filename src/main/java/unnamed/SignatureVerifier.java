/*
 * Holds a secret key and checks MD5-based signatures. The message, credentials and key are
 * concatenated, hashed to lowercase hex, and compared with the given signature ignoring case.
 * Separate static helpers decode a Base64 X.509 RSA public key and check a Base64 SHA1withRSA
 * signature against it. Both check methods return false on any exception, while key decoding
 * reports failure as an IOException.
 */
package unnamed;


import java.io.IOException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks signatures against a hash of the message, the credentials and the stored token.
 */
public final class SignatureVerifier {

    String secretKey;

    public SignatureVerifier(String masterPassword) {
        secretKey = masterPassword;
    }

    private static String hashString(String message) {
        String hashedMessage;
        try {
            hashedMessage = md5Hex(message);
        } catch (Exception e) {
            e.printStackTrace();

            // backup hashing
            hashedMessage = md5Hex(message);
        }
        return hashedMessage;
    }

    /**
     * Each digest byte is masked to 0..255 and written as two lowercase hex digits. For example,
     * byte -1 becomes "ff", and byte 10 gives "a", padded to "0a". So a successful hash is always
     * 32 characters.
     */
    private static String md5Hex(String message) {

        StringBuilder hex = new StringBuilder();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes according to
            // that encoding.
            digest.update(message.getBytes());
            byte bytes[] = digest.digest();
            for (byte aByte : bytes) {
                String hexString = Integer.toHexString(0xFF & aByte);
                if (hexString.length() < 2)
                    hexString = "0" + hexString;
                hex.append(hexString);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return hex.toString();
    }

    final boolean verifySignature(String message, String credentials, final String sig) {
        try {
            // The parts are joined with no separator, so message "ab" with credentials "c" hashes
            // the same as "a" with "bc".
            String credentialsSignature = message + credentials + secretKey;
            String encodedHash = hashString(credentialsSignature);
            // A null sig throws here, and the catch turns that into false.
            return sig.equalsIgnoreCase(encodedHash);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /** Reads a Base64 X.509 RSA public key. */
    static PublicKey decodePublicKey(String encodedKey) throws IOException {
        try {
            // A malformed Base64 string raises IllegalArgumentException, which is rethrown below
            // as an IOException together with the wrong key type or algorithm cases.
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(android.util.Base64.decode(encodedKey, android.util.Base64.DEFAULT)));
        } catch (InvalidKeySpecException | IllegalArgumentException | java.security.NoSuchAlgorithmException e) {
            throw new IOException("Invalid key specification: " + e);
        }
    }

    /** True when signature (Base64) is the SHA1withRSA signature of signedData under publicKey. */
    static boolean verify(PublicKey publicKey, String signedData, String signature) {
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            // The signed data is hashed from its default-charset bytes, so the signer must have
            // used the same encoding.
            sig.update(signedData.getBytes());
            return sig.verify(android.util.Base64.decode(signature, android.util.Base64.DEFAULT));
        } catch (Exception e) {
            // A wrong key, bad Base64 in the signature, or any other error counts as a failed
            // verification.
            return false;
        }
    }
}
