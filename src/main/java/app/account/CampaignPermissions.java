/*
 * Builds the campaign privilege names once, passing each through UserPrivilege.requireName, and
 * keeps them in one shared instance that is created when the class loads. Of these names, only the
 * send privilege has a getter.
 */
package app.account;

public final class CampaignPermissions {
    public static final CampaignPermissions INSTANCE = new CampaignPermissions();

    private final String read;
    private final String write;
    private final String contentWrite;
    private final String copy;
    private final String delete;
    private final String activate;
    private final String send;
    private final String stop;
    private final String restore;

    /**
     * This runs inside the static initializer of INSTANCE. If requireName throws for any name, the
     * exception surfaces as an ExceptionInInitializerError on first use of the class, and every
     * later use of the class fails.
     */
    private CampaignPermissions() {
        this.read = UserPrivilege.requireName("campaign:read");
        this.write = UserPrivilege.requireName("campaign:write");
        this.contentWrite = UserPrivilege.requireName("campaign:content:write");
        this.copy = UserPrivilege.requireName("campaign:copy");
        this.delete = UserPrivilege.requireName("campaign:delete");
        this.activate = UserPrivilege.requireName("campaign:activate");
        this.send = UserPrivilege.requireName("campaign:send");
        this.stop = UserPrivilege.requireName("campaign:stop");
        this.restore = UserPrivilege.requireName("campaign:restore");
    }

    public final String getSend() {
        return this.send;
    }
}
