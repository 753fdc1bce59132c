/*
 * Derives the purchase-flow string from a product id through StringCipher and a fixed constant.
 */
package app.billing.iab;

import app.util.StringCipher;

public class LicenseKeyHelper {

    public static String decode(String productId) {
        return StringCipher.md5(StringCipher.obfuscateWith(productId, "apm&3lj79GJG%$23dfjnHGPQMBC"));
    }
}
