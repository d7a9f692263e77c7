package unnamed;

/** A peer in the relay room, as the tunnel reports it. */
public final class PeerInfo {
    public final int peerId;
    public final String name;
    public final String gameName;
    public final String role;

    public PeerInfo(int peerId, String name, String gameName, String role) {
        this.peerId = peerId;
        this.name = name;
        this.gameName = gameName;
        this.role = role;
    }
}
