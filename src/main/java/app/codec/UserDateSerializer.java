/*
 * Round-trips the cached grant object through Java object serialization and Base64 so that it can
 * be stored as text. serialize passes write failures on as IOException, while deserialize turns
 * every failure into null.
 */
package app.codec;

import com.evmero.protocol.model.datas.UserDateInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

/**
 * Turns the cached server grant into preference text (Java serialization in Base64) and back.
 */
public class UserDateSerializer {

    public static String serialize(UserDateInfo info) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(info);
        }
        // The stream is closed before the bytes are taken, so everything it buffered has been
        // flushed into them.
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /** Returns null for text that is not a serialized UserDateInfo. */
    public static UserDateInfo deserialize(String text) {
        // Bad Base64 raises IllegalArgumentException, a broken stream raises IOException and an
        // unknown class raises ClassNotFoundException, and all three end in null.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(text)))) {
            Object info = in.readObject();
            return info instanceof UserDateInfo ? (UserDateInfo) info : null;
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }
}
