/*
 * Holds fixed-size key, secret, payload and further buffers; toBytes serializes the first three
 * back to back into one 192-byte array.
 */
package app.device;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ConnectPacket {
    public byte[] authKey = new byte[32];
    public byte[] authSecret = new byte[32];
    public byte[] payload = new byte[128];
    public byte[] sessionKey = new byte[32];
    public byte[] nonce = new byte[32];

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        // Each write copies exactly the declared length, so a field replaced by a shorter array
        // makes toBytes throw IndexOutOfBoundsException.
        dos.write(authKey, 0, 32);
        dos.write(authSecret, 0, 32);
        dos.write(payload, 0, 128);

        baos.close();
        dos.close();
        return baos.toByteArray();
    }
}
