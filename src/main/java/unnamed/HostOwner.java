package unnamed;

/** Something other than the activity that owns the host's back handling (never set here). */
public interface HostOwner extends BackPressDispatcher {
}
