package pidr.an.her.llib;

/**
 * Stand-in for the ad configuration library's decoder (pidr.an.her.llib, served by no registry).
 * It decodes nothing: the key is returned as it is.
 */
public class ANDecoder {

    public static String decMsg(String msg) {
        return msg;
    }
}
