package unnamed;

import java.security.MessageDigest;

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
            hashedMessage = HashUtils.hash(message);
        } catch (Exception e) {
            e.printStackTrace();

            // backup hashing
            hashedMessage = md5Hex(message);
        }
        return hashedMessage;
    }

    private static String md5Hex(String message) {

        StringBuilder hex = new StringBuilder();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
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
            String credentialsSignature = message + credentials + secretKey;
            String encodedHash = hashString(credentialsSignature);
            return sig.equalsIgnoreCase(encodedHash);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }
}
