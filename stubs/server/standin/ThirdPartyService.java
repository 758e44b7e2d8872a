package standin;

/** Part of the stand-in server (see StandIn). */
final class ThirdPartyService {

    private ThirdPartyService() {
    }

    static void register() {
    }
}
