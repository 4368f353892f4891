package app.profile;

/**
 * The version bytes of the ART profile format that each API level reads.
 */
public final class ProfileHeaders {
    public static final byte[] API_24_25 = {'0', '0', '1', 0};
    public static final byte[] API_26 = {'0', '0', '5', 0};
    public static final byte[] API_27 = {'0', '0', '9', 0};
    public static final byte[] API_28_30 = {'0', '1', '0', 0};
    public static final byte[] API_31 = {'0', '1', '5', 0};

    private ProfileHeaders() {}
}
