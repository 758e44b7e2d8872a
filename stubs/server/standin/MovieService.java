package standin;

/** Part of the stand-in server (see StandIn). */
final class MovieService {

    private MovieService() {
    }

    static void register() {
    }
}
