package unnamed;

/** Receives a permission result; true when it is done with it. */
public interface PermissionListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
