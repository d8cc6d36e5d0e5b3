package beaparty.server;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the SMS gateway behind the backend: a message is not sent but written to the
 * server's log (stdout, and the list below), where a test reads it as a person reads the SMS.
 */
public class SmsGateway {

    private static final List<String> LOG = new ArrayList<>();

    static synchronized void send(String zone, String telephone, String text) {
        String line = "SMS to +" + zone + " " + telephone + ": " + text;
        LOG.add(line);
        BackendServer.log(line);
    }

    /** The text of the last SMS logged for this telephone, or null. */
    public static synchronized String lastMessage(String telephone) {
        for (int i = LOG.size() - 1; i >= 0; i--) {
            if (LOG.get(i).contains(" " + telephone + ": ")) return LOG.get(i).substring(LOG.get(i).indexOf(": ") + 2);
        }
        return null;
    }

    /** The verification code in the last SMS logged for this telephone, or null. */
    public static String lastCode(String telephone) {
        String text = lastMessage(telephone);
        Matcher m = Pattern.compile("\\b(\\d{6})\\b").matcher(text == null ? "" : text);
        return m.find() ? m.group(1) : null;
    }
}
