package beaparty.server;

/**
 * Stand-in for the chat server's group admin behind the backend: the backend makes the chat groups
 * and rooms it hands out and keeps their members, as a real backend does through the chat server's
 * admin interface. Whatever starts the backend beside the app connects that app's chat server; with
 * nothing connected (the backend run alone) each call does nothing.
 */
public class ChatGroups {

    /** The chat server's side of the link. */
    public interface Server {
        void createGroup(String groupId, String owner, String name) throws Exception;

        void joinGroup(String groupId, String user) throws Exception;

        void leaveGroup(String groupId, String user) throws Exception;

        void createChatRoom(String roomId) throws Exception;
    }

    private static volatile Server server;

    public static void connect(Server chatServer) {
        server = chatServer;
    }

    static void createGroup(String groupId, String owner, String name) throws Exception {
        if (server != null) server.createGroup(groupId, owner, name);
    }

    static void joinGroup(String groupId, String user) throws Exception {
        if (server != null) server.joinGroup(groupId, user);
    }

    static void leaveGroup(String groupId, String user) throws Exception {
        if (server != null) server.leaveGroup(groupId, user);
    }

    static void createChatRoom(String roomId) throws Exception {
        if (server != null) server.createChatRoom(roomId);
    }
}
