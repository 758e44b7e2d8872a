package standin;

/** Part of the stand-in server (see StandIn). */
final class ChatService {

    private ChatService() {
    }

    static void register() {
    }
}
