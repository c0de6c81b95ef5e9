package unnamed;

/** The result of installing one app into one space; success is null while it is still to run. */
public final class InstallResult {
    public static final Companion companion = new Companion();
    /** The boolean extra that BoxInstallActivity returns: some app was installed. */
    public static final String EXTRA_RESULT = "install_result";

    public final String label;
    public final String userName;
    public final Boolean success;
    public final String msg;

    public InstallResult(String label, String userName, Boolean success, String msg) {
        this.label = label;
        this.userName = userName;
        this.success = success;
        this.msg = msg;
    }

    public static final class Companion {
    }
}
