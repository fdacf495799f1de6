/* Stand-in for the Decoder.BASE64Encoder class: standard Base64 text of a byte array. */
package Decoder;

import android.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
