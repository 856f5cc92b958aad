// Stand-in for ShareSDK (MobTech, served from Mob's own repository), which no registry here serves; written from
// the app's calls.
package cn.sharesdk.framework;

/**
 * A share and sign-in platform with its stored authorization. Nothing can authorize here, so the
 * authorization is never valid: the db holds no token and user id.
 */
public abstract class Platform {
    private final PlatformDb db = new PlatformDb();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getToken() != null && db.getUserId() != null;
    }

    /** Forgets the stored authorization. */
    public void removeAccount(boolean removeCookie) {
        db.clear();
    }
}
