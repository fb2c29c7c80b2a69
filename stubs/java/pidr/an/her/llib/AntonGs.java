package pidr.an.her.llib;

/**
 * Stand-in for the ad configuration library (pidr.an.her.llib, served by no registry). No
 * configuration is fetched, so the server config gives no ad space and AdHelper shows the pro banner.
 */
public class AntonGs {

    public static ServerConfig serverConfig = new ServerConfig();

    public static void init(ANBuilder builder) {
    }

    public static ServerConfig getServerConfig() {
        return serverConfig;
    }

    public static class ServerConfig {
        public String getFb_ad_space_an() {
            return null;
        }
    }
}
