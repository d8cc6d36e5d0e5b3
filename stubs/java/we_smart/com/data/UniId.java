/**
 * Stand-in for the beacon-configuration SDK's UniId: a 16-byte beacon UUID. Text of 32 hex digits,
 * with or without dashes, is valid; toString gives the dashed lower-case form.
 */
package we_smart.com.data;

import java.util.UUID;

public class UniId {

    private final String text;
    private final UUID uuid;

    public UniId(String text) {
        this.text = text == null ? "" : text;
        String hex = this.text.replace("-", "");
        UUID parsed = null;
        if (hex.matches("[0-9a-fA-F]{32}")) {
            parsed = new UUID(Long.parseUnsignedLong(hex.substring(0, 16), 16),
                    Long.parseUnsignedLong(hex.substring(16), 16));
        }
        uuid = parsed;
    }

    public boolean IsValid() {
        return uuid != null;
    }

    /** An invalid id gives back the text it was made from. */
    @Override
    public String toString() {
        return uuid != null ? uuid.toString() : text;
    }
}
